/*
 * Represents a cost model with a name, description and currency, and keeps its id in the resource
 * id inherited from CbResource. toXmlElement nests a Currency element built from the currency's id
 * and name, and toString serializes that element. Identity is the resource id alone: equals
 * compares it and hashCode derives from it, so two models with the same id but different names are
 * equal.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import org.jdom.Element;

/**
 * Model for cb_cost_model domain table object
 * 
 */

@SuppressWarnings("serial")
public class CbCostModel extends CbResource implements Serializable, XMLElement {

	/**
	 * Fixed serialization version; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 20100408L;

	private String costModelName;
	private String costModelDesc;
	private CbCurrency costModelCurrency;

	public CbCostModel() {
	}

	public CbCostModel(String costModelName) {
		this.costModelName = costModelName;
	}

	public CbCostModel(String costModelName, String costModelDesc, CbCurrency costModelCurrency) {
		this.costModelName = costModelName;
		this.costModelDesc = costModelDesc;
		this.costModelCurrency = costModelCurrency;
	}

	public void setCostModelCurrency(CbCurrency costModelCurrency) {
		this.costModelCurrency = costModelCurrency;
	}

	public CbCurrency getCostModelCurrency() {
		return costModelCurrency;
	}

	public String getCostModelName() {
		return this.costModelName;
	}

	public void setCostModelName(String costModelName) {
		this.costModelName = costModelName;
	}

	public String getCostModelDesc() {
		return this.costModelDesc;
	}

	public void setCostModelDesc(String costModelDesc) {
		this.costModelDesc = costModelDesc;
	}

	public Element toXmlElement() {
		Element costModelElement = XMLUtils.getElement("CostModel", null);
		costModelElement.setAttribute("id", String.valueOf(this.getResourceId()));
		costModelElement.addContent(XMLUtils.getElement("Name", getCostModelName()));
		costModelElement.addContent(XMLUtils.getElement("Description", getCostModelDesc()));

		// The currency must be set before this runs, because its id and name are read without a
		// null check. Only id and name are written here, while CbCurrency's own element also adds
		// Description.
		Element currenyElement = XMLUtils.getElement("Currency", null);
		currenyElement.setAttribute("id", String.valueOf(getCostModelCurrency().getCurrencyId()));
		currenyElement.addContent(XMLUtils.getElement("Name", getCostModelCurrency().getCurrencyName()));
		costModelElement.addContent(currenyElement);

		return costModelElement;
	}

	public Element toOldXMLElement() {
		// NA
		return null;
	}

	public String toString() {
		return XMLUtils.xmlAsString(toXmlElement());
	}

	@Override
	public boolean equals(Object costModel) {
		if (costModel == null) {
			return false;
		}
		if (costModel instanceof CbCostModel) {
			// Compares resource ids only. Two models whose ids are both null are equal, which
			// agrees with hashCode returning 0 for them.
			return Objects.equals(((CbCostModel) costModel).getResourceId(), super.getResourceId());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Derived from the resource id, which is expected to be a UUID
		if (super.getResourceId() != null) {
			// Keeps the low 32 bits of the UUID's upper 64 bits. A non-null id that is not in UUID
			// text form makes UUID.fromString throw IllegalArgumentException, so such a model
			// cannot be hashed.
			return (int) UUID.fromString(super.getResourceId()).getMostSignificantBits();
		} else {
			return 0;
		}
	}
}
