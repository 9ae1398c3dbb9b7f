/*
 * Ties each role constant to the role string that toString returns, such as "vrops:admin".
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.enums;

public enum CspRoles {
	TENANT_APP_VROPS_ADMIN("vrops:admin"),
	TENANT_APP_VROPS_TENANT("vrops:user"),
	TENANT_APP_SRE("tenantapp:sre");
	private final String name;

	 CspRoles(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
