package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * A recurring bill: resourceId may hold several ids separated by commas. recurrence is "MONTHLY"
 * or weekly; start and end say whether the period is the previous one ("PREVIOUS").
 */
@EnableAutoConfiguration
@Table(value = "billschedule")
@Data
public class BillSchedule {

    @PrimaryKey
    private String id;

    @Column
    private Long timestamp;

    @Column
    private String title;

    @Column
    private String policyId;

    @Column
    private String resourceId;

    @Column
    private Integer startDay;

    @Column
    private Integer endDay;

    @Column
    private Integer runDay;

    @Column
    private String recurrence;

    @Column
    private String start;

    @Column
    private String end;

    @Column
    private Boolean calculateStorageOnVM;
}
