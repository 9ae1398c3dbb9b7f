package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * A cost model (pricing policy) named by a report; resourceId is the policy id.
 */
public class CbReportCostModel extends CbResource implements Serializable {

	private static final long serialVersionUID = 20100410L;

	private String name;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
