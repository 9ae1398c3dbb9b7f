package com.vmware.vrops.vcd.tenantapp.app.csp.model;

/**
 * An organization role is sent in the same shape as a CspRole.
 */
public class OrganizationRole extends CspRole {
    public OrganizationRole(String name) {
        super(name);
    }
}
