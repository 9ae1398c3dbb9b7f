/*
 * Maps the defaultpolicyconfig table, which records a policy's name and creator at a creation
 * time. A policy can hold several rows that differ only in creationTimeMillis, and reads within
 * one policy return them oldest first. Accessors simply get and set the fields.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.cql.Ordering;
import org.springframework.data.cassandra.core.cql.PrimaryKeyType;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "defaultpolicyconfig")
public class DefaultPolicyConfiguration {

    /**
     * Partition key, so every row for one policyId lives together and queries address it.
     */
    @PrimaryKeyColumn(ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String policyId;

    @Column()
    private String policyName;

    /**
     * Clustering column with explicit ascending order: rows sort by this value, and a repeated
     * policyId and time overwrites.
     */
    @PrimaryKeyColumn(ordinal = 1, type = PrimaryKeyType.CLUSTERED, ordering = Ordering.ASCENDING)
    private long creationTimeMillis;

    @Column()
    private String createdBy;


    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }

    public void setCreationTimeMillis(long creationTimeMillis) {
        this.creationTimeMillis = creationTimeMillis;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
