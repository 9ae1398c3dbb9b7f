/*
 * Contract for report objects that expose a numeric type, an id and a name.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

public interface Entity {
    int getEntityType();
    String getEntityId();
    String getEntityName();
}
