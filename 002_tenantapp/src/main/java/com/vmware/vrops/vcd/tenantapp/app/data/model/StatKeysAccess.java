/*
 * Maps the statkeysaccess table, which has one row per resource type holding its accesses as a
 * single string.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "statkeysaccess")
public class StatKeysAccess {

    /**
     * Whole primary key, so a repeated resourceType overwrites the earlier accesses value.
     */
    @PrimaryKey
    private String resourceType;

    /**
     * Held as one text value rather than a collection column, so Cassandra sees no structure
     * inside it.
     */
    @Column
    private String accesses;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getAccesses() {
        return accesses;
    }

    public void setAccesses(String accesses) {
        this.accesses = accesses;
    }
}
