/*
 * Serializable bean holding an org id and an environment string through hand-written getters and
 * setters.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.io.Serializable;

public class CspPropertiesDto implements Serializable {

	/**
	 * A fixed version id keeps serialized forms compatible across recompiles.
	 */
	private static final long serialVersionUID = 4049692851858755014L;

	private String vropsOrgId;
	private String env;

	public String getVropsOrgId() {
		return vropsOrgId;
	}
	public void setVropsOrgId(String vropsOrgId) {
		this.vropsOrgId = vropsOrgId;
	}
	public String getEnv() {
		return env;
	}
	public void setEnv(String env) {
		this.env = env;
	}

}
