package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * A report entity computed by a cost model; resourceId is the cost model (policy) id.
 */
public class CbReportEntityCostModelPolicy extends CbReportEntityComputationPolicy implements Serializable {

	private static final long serialVersionUID = 20100412L;

	private String resourceId;

	private String name;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
