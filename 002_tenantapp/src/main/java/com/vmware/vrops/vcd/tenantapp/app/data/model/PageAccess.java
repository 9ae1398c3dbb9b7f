/*
 * Maps the pageaccess table, where each page name has one access flag. The accessors get and set
 * these two fields directly.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "pageaccess")
public class PageAccess {

    /**
     * Whole primary key, so each page has one row and a second save replaces its flag.
     */
    @PrimaryKey
    private String pageName;

    /**
     * A Boolean wrapper that can be null; unboxing a null throws NullPointerException.
     */
    @Column
    private Boolean accessEnabled;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Boolean getAccessEnabled() {
        return accessEnabled;
    }

    public void setAccessEnabled(Boolean accessEnabled) {
        this.accessEnabled = accessEnabled;
    }

}
