package com.vmware.vrops.vcd.tenantapp.app.csp.model;

/**
 * A service role is sent in the same shape as a CspRole.
 */
public class ServiceRoles extends CspRole {
    public ServiceRoles(String name) {
        super(name);
    }
}
