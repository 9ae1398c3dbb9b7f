/*
 * Maps a bill to one row of the Cassandra bills table; Lombok @Data supplies the accessors that
 * Spring Data uses, and each annotated field below becomes a column.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * A generated bill, one row per bill id. Metering, policy, resources and the detail lists are
 * kept as JSON text.
 */
@EnableAutoConfiguration
@Table(value = "bills")
@Data
public class Bill {

    /**
     * The id alone is the primary key, so a Cassandra write of a Bill with an existing id replaces
     * that row.
     */
    @PrimaryKey
    private String id;

    @Column
    private String title;

    @Column
    private String resourceId;

    @Column
    private String policyId;

    @Column
    private String policyName;

    @Column
    private String description;

    @Column
    private String pricingModel;

    @Column
    private String resourceName;

    @Column
    private String resourceType;

    @Column
    private String parentId;

    @Column
    private String hierarchy;

    /**
     * Boxed Long, Double and Boolean columns stay null when a value is missing, where primitive
     * fields would read as zero or false.
     */
    @Column
    private Long timestamp;

    @Column
    private Long startTime;

    @Column
    private Long endTime;

    @Column
    private Double totalPrice;

    @Column
    private Boolean calculateStorageOnVM;

    @Column
    private String metering;

    @Column
    private String policy;

    @Column
    private String resources;

    @Column
    private String meteringDetails;

    @Column
    private String subResourcesMetering;

    @Column
    private String oVdcBills;
}
