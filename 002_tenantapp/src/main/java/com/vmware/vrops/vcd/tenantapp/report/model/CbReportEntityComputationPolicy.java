/*
 * Serializable base for how a report entity is computed, adding a description to
 * VCenterBaseObject; CbReportEntityCostModelPolicy extends it with an id and name.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * How a report entity is computed.
 */
public class CbReportEntityComputationPolicy extends VCenterBaseObject implements Serializable {

	private static final long serialVersionUID = 20100411L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
