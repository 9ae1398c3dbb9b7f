/*
 * Describes a billing policy type with a name, description and expression, and renders it as a
 * BillingPolicy XML element with those three as children. The id has no field of its own: it is
 * kept in the resource id inherited from CbResource, and getBillingPolicyTypeId and
 * setBillingPolicyTypeId only read and write that value. toString serializes the XML form through
 * XMLUtils.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Model for cb_billing_policy_type domain table object
 * 
 */

@SuppressWarnings("serial")
public class CbBillingPolicyType extends CbResource implements Serializable, XMLElement {

	/**
	 * Fixed serialization version; changing it makes forms serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 20100409L;

	private String billingPolicyTypeName;
	private String billingPolicyTypeDesc;
	private String billingPolicyTypeExpr;

	public CbBillingPolicyType() {
	}

	public CbBillingPolicyType(String billingPolicyTypeId, String billingPolicyTypeName) {
		// The type id goes into the inherited resource id, so code working through CbResource sees
		// the same value.
		this.setResourceId(billingPolicyTypeId);
		this.billingPolicyTypeName = billingPolicyTypeName;
	}

	public CbBillingPolicyType(String billingPolicyTypeId, String billingPolicyTypeName, String billingPolicyTypeDesc,
			String billingPolicyTypeExpr) {
		this.setResourceId(billingPolicyTypeId);
		this.billingPolicyTypeName = billingPolicyTypeName;
		this.billingPolicyTypeDesc = billingPolicyTypeDesc;
		this.billingPolicyTypeExpr = billingPolicyTypeExpr;
	}

	public String getBillingPolicyTypeId() {
		return this.getResourceId();
	}

	public void setBillingPolicyTypeId(String billingPolicyTypeId) {
		this.setResourceId(billingPolicyTypeId);
	}

	public String getBillingPolicyTypeName() {
		return this.billingPolicyTypeName;
	}

	public void setBillingPolicyTypeName(String billingPolicyTypeName) {
		this.billingPolicyTypeName = billingPolicyTypeName;
	}

	public String getBillingPolicyTypeDesc() {
		return this.billingPolicyTypeDesc;
	}

	public void setBillingPolicyTypeDesc(String billingPolicyTypeDesc) {
		this.billingPolicyTypeDesc = billingPolicyTypeDesc;
	}

	public void setBillingPolicyTypeExpr(String billingPolicyTypeExpr) {
		this.billingPolicyTypeExpr = billingPolicyTypeExpr;
	}

	public String getBillingPolicyTypeExpr() {
		return this.billingPolicyTypeExpr;
	}

	public Element toXmlElement() {
		Element billingPolicyElement = XMLUtils.getElement("BillingPolicy", null);
		// Uses the same element name and id attribute as CbBillingPolicy, then adds Name,
		// Description and Expression children in that order. A null id becomes the text "null".
		billingPolicyElement.setAttribute("id", String.valueOf(getBillingPolicyTypeId()));
		billingPolicyElement.addContent(XMLUtils.getElement("Name", getBillingPolicyTypeName()));
		billingPolicyElement.addContent(XMLUtils.getElement("Description", getBillingPolicyTypeDesc()));
		billingPolicyElement.addContent(XMLUtils.getElement("Expression", getBillingPolicyTypeExpr()));

		return billingPolicyElement;
	}

	/**
	 * Returns null because this type has no older XML form.
	 */
	public Element toOldXMLElement() {
		// NA
		return null;
	}

	public String toString() {
		return XMLUtils.xmlAsString(toXmlElement());
	}
}
