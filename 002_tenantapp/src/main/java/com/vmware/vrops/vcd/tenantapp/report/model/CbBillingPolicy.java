/*
 * Represents one link between a cost model and a billing policy type, keyed by a two-part id, and
 * renders it as a bare BillingPolicy XML element. The XML carries only the policy-type half of the
 * id. toString builds that element and serializes it through XMLUtils, so printing an instance
 * needs the id to be set.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

/**
 * Model for CbBillingPolicy domain table object
 * 
 */
@SuppressWarnings("serial")
public class CbBillingPolicy extends VCenterBaseObject implements Serializable, XMLElement {

	private CbBillingPolicyId id;
	private String cbBillingPolicyType;
	private CbCostModel cbCostModel;

	public CbBillingPolicy() {
	}

	public CbBillingPolicy(CbBillingPolicyId id, String cbBillingPolicyType, CbCostModel cbCostModel) {
		this.id = id;
		this.cbBillingPolicyType = cbBillingPolicyType;
		this.cbCostModel = cbCostModel;
	}

	public CbBillingPolicy(CbBillingPolicyId id, String cbBillingPolicyType, CbCostModel cbCostModel, Date endTime) {
		this.id = id;
		this.cbBillingPolicyType = cbBillingPolicyType;
		this.cbCostModel = cbCostModel;
	}

	public CbBillingPolicyId getId() {
		return this.id;
	}

	public void setId(CbBillingPolicyId id) {
		this.id = id;
	}

	public String getCbBillingPolicyType() {
		return this.cbBillingPolicyType;
	}

	public void setCbBillingPolicyType(String cbBillingPolicyType) {
		this.cbBillingPolicyType = cbBillingPolicyType;
	}

	public CbCostModel getCbCostModel() {
		return this.cbCostModel;
	}

	public void setCbCostModel(CbCostModel cbCostModel) {
		this.cbCostModel = cbCostModel;
	}

	public Element toXmlElement() {
		// Only the billing policy type id reaches the element; the cost model id and the cost
		// model object are left out. getId() must be non-null here, or this throws
		// NullPointerException.
		String policyTypeId = getId().getBillingPolicyTypeId();
		Element billingPolicyElement = XMLUtils.getElement("BillingPolicy", null);
		// String.valueOf turns a null type id into the text "null" rather than failing.
		billingPolicyElement.setAttribute("id", String.valueOf(policyTypeId));
		return billingPolicyElement;
	}

	/**
	 * Returns null, so callers asking for the older XML form get nothing for this type.
	 */
	public Element toOldXMLElement() {
		// NA
		return null;
	}

	public String toString() {
		return XMLUtils.xmlAsString(toXmlElement());
	}
}
