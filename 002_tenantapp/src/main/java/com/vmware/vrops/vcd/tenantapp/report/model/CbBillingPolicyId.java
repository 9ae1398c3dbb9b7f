/*
 * Holds the two-part key of a billing policy record: a cost model id and a billing policy type id,
 * both strings. No equals or hashCode is declared here, so comparing keys depends on what
 * VCenterBaseObject provides.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * Model for composite primary key object.
 * 
 */
@SuppressWarnings("serial")
public class CbBillingPolicyId extends VCenterBaseObject implements Serializable {

	private String costModelId;
	private String billingPolicyTypeId;

	public CbBillingPolicyId() {
	}

	public CbBillingPolicyId(String costModelId, String billingPolicyTypeId) {
		this.costModelId = costModelId;
		this.billingPolicyTypeId = billingPolicyTypeId;
	}

	public String getCostModelId() {
		return this.costModelId;
	}

	public void setCostModelId(String costModelId) {
		this.costModelId = costModelId;
	}

	public String getBillingPolicyTypeId() {
		return this.billingPolicyTypeId;
	}

	public void setBillingPolicyTypeId(String billingPolicyTypeId) {
		this.billingPolicyTypeId = billingPolicyTypeId;
	}

}
