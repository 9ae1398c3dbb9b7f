/*
 * Wraps a single integer count behind hand-written accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

public class ResourceCount {

    /**
     * The field is capitalised, but bean tools see the property as count through the accessors.
     */
    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
