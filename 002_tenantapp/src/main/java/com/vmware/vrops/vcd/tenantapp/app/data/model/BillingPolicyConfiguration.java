/*
 * Cassandra mapping of one policy assignment, with a compound key of organization and policy.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.cql.PrimaryKeyType;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * The pricing policy assigned to an organization; one row per organization and policy.
 */
@EnableAutoConfiguration
@Table(value = "billingpolicyconfig")
@Data
public class BillingPolicyConfiguration {

    /**
     * Partition key: all policy rows of one organization sit in one partition and can be read
     * together by organization id.
     */
    @PrimaryKeyColumn(ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String organizationId;

    /**
     * Clustering key: within an organization, rows are ordered and made unique by policyId, so
     * writing the same pair again replaces the row.
     */
    @PrimaryKeyColumn(ordinal = 1, type = PrimaryKeyType.CLUSTERED)
    private String policyId;

    @Column()
    private String policyType;

    @Column()
    private String createdBy;
}
