/*
 * Models a chargeable computing resource with a numeric id, name, description, unit, enabled flag,
 * free-text attribute string and a counter detail that supplies its roll-up type. toXmlElement
 * turns it into a ComputingResource element and takes RollUpType from the counter detail. equals
 * and hashCode compare the same six fields, so the two stay consistent for hash-based collections.
 * The enabled flag is left out of both, so two resources that differ only in that flag count as
 * equal. The three public constants hold the names of the id, name and enabled fields as strings.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Model for CbComputingResource domain table object
 * 
 */
@SuppressWarnings("serial")
public class CbComputingResource extends VCenterBaseObject implements Serializable, XMLElement {

	public static final String COMPUTING_RESOURCE_ID = "computingResourceId";

	public static final String COMPUTING_RESOURCE_NAME = "computingResourceName";

	public static final String IS_ENABLED = "isEnabled";

	private int computingResourceId;
	private String computingResourceName;
	private String computingResourceDesc;
	private String computingResourceUnit;
	/**
	 * Defaults to true, so a resource built with the no-arg or name-only constructor starts
	 * enabled. The field is boxed, so setIsEnabled(null) is accepted and isIsEnabled then returns
	 * null.
	 */
	private Boolean isEnabled = true;
	private String cbComputingResourceAttrs;
	/**
	 * Starts as an empty detail object, not null. The full constructor and the setter can still
	 * store null, and getRollUpType handles that case.
	 */
	private CbResourceVcCounterDetail cbResourceVcCounterDetail = new CbResourceVcCounterDetail();

	public CbComputingResource() {
	}

	public CbComputingResource(String computingResourceName) {
		this.computingResourceName = computingResourceName;
	}

	public CbComputingResource(int computingResourceId, String computingResourceName, String computingResourceDesc,
			String computingResourceUnit, boolean isEnabled, CbResourceVcCounterDetail cbResourceVcCounterDetail,
			String cbComputingResourceAttrs) {
		this.computingResourceId = computingResourceId;
		this.computingResourceName = computingResourceName;
		this.computingResourceDesc = computingResourceDesc;
		this.computingResourceUnit = computingResourceUnit;
		this.cbResourceVcCounterDetail = cbResourceVcCounterDetail;
		this.isEnabled = isEnabled;
		this.cbComputingResourceAttrs = cbComputingResourceAttrs;
	}

	public int getComputingResourceId() {
		return this.computingResourceId;
	}

	public void setComputingResourceId(int computingResourceId) {
		this.computingResourceId = computingResourceId;
	}

	public String getComputingResourceName() {
		return this.computingResourceName;
	}

	public void setComputingResourceName(String computingResourceName) {
		this.computingResourceName = computingResourceName;
	}

	public String getComputingResourceDesc() {
		return this.computingResourceDesc;
	}

	public void setComputingResourceDesc(String computingResourceDesc) {
		this.computingResourceDesc = computingResourceDesc;
	}

	public String getComputingResourceUnit() {
		return this.computingResourceUnit;
	}

	public void setComputingResourceUnit(String computingResourceUnit) {
		this.computingResourceUnit = computingResourceUnit;
	}

	public Boolean isIsEnabled() {
		return this.isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getCbComputingResourceAttrs() {
		return this.cbComputingResourceAttrs;
	}

	public void setCbComputingResourceAttrs(String cbComputingResourceAttrs) {
		this.cbComputingResourceAttrs = cbComputingResourceAttrs;
	}

	public CbResourceVcCounterDetail getCbResourceVcCounterDetail() {
		return cbResourceVcCounterDetail;
	}

	public void setCbResourceVcCounterDetail(CbResourceVcCounterDetail cbResourceVcCounterDetail) {
		this.cbResourceVcCounterDetail = cbResourceVcCounterDetail;
	}

	/**
	 * Child order is fixed: Name, Description, Unit, RollUpType, Enabled, then the attribute
	 * string as Attributes.
	 */
	public Element toXmlElement() {
		Element resourceElement = XMLUtils.getElement("ComputingResource", null);
		resourceElement.setAttribute("id", String.valueOf(getComputingResourceId()));
		resourceElement.addContent(XMLUtils.getElement("Name", getComputingResourceName()));
		resourceElement.addContent(XMLUtils.getElement("Description", getComputingResourceDesc()));
		resourceElement.addContent(XMLUtils.getElement("Unit", getComputingResourceUnit()));
		// getRollUpType yields null when no counter detail is attached.
		resourceElement.addContent(XMLUtils.getElement("RollUpType", getRollUpType()));
		resourceElement.addContent(XMLUtils.getElement("Enabled", isIsEnabled()));
		resourceElement.addContent(XMLUtils.getElement("Attributes", getCbComputingResourceAttrs()));

		return resourceElement;
	}

	/**
	 * Throws instead of returning null as CbBillingPolicy does, so callers must not ask this type
	 * for the older XML form.
	 */
	public Element toOldXMLElement() {
		// Not implemented
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads the statistic roll-up type from the counter detail. The null check covers a detail
	 * replaced with null through the full constructor or the setter.
	 */
	private String getRollUpType() {
		if (cbResourceVcCounterDetail != null) {
			return cbResourceVcCounterDetail.getVcStatRollupType();
		}
		return null;
	}

	/**
	 * Folds attrs, counter detail, description, id, name and unit in that order with multiplier
	 * 31, and null fields add 0. The fields match those in equals. The counter detail adds its own
	 * hashCode. Example: with id 5 and every other field null, the running result goes 31, 961,
	 * 29791, 923526, 28629306 and ends at 887508486.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result =
				prime * result + ((cbComputingResourceAttrs == null) ? 0 : cbComputingResourceAttrs.hashCode());
		result =
				prime * result
				+ ((cbResourceVcCounterDetail == null) ? 0 : cbResourceVcCounterDetail.hashCode());
		result =
				prime * result
				+ ((computingResourceDesc == null) ? 0 : computingResourceDesc.hashCode());
		result = prime * result + computingResourceId;
		result =
				prime * result
				+ ((computingResourceName == null) ? 0 : computingResourceName.hashCode());
		result =
				prime * result
				+ ((computingResourceUnit == null) ? 0 : computingResourceUnit.hashCode());
		return result;
	}

	/**
	 * Requires exactly the same runtime class, so an instance of a subclass never equals a
	 * CbComputingResource. After that, all six fields must match, two nulls count as equal, and
	 * the counter detail is compared with its own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CbComputingResource other = (CbComputingResource) obj;
		if (cbComputingResourceAttrs == null) {
			if (other.cbComputingResourceAttrs != null) {
				return false;
			}
		} else if (!cbComputingResourceAttrs.equals(other.cbComputingResourceAttrs)) {
			return false;
		}
		if (cbResourceVcCounterDetail == null) {
			if (other.cbResourceVcCounterDetail != null) {
				return false;
			}
		} else if (!cbResourceVcCounterDetail.equals(other.cbResourceVcCounterDetail)) {
			return false;
		}
		if (computingResourceDesc == null) {
			if (other.computingResourceDesc != null) {
				return false;
			}
		} else if (!computingResourceDesc.equals(other.computingResourceDesc)) {
			return false;
		}
		if (computingResourceId != other.computingResourceId) {
			return false;
		}
		if (computingResourceName == null) {
			if (other.computingResourceName != null) {
				return false;
			}
		} else if (!computingResourceName.equals(other.computingResourceName)) {
			return false;
		}
		if (computingResourceUnit == null) {
			if (other.computingResourceUnit != null) {
				return false;
			}
		} else if (!computingResourceUnit.equals(other.computingResourceUnit)) {
			return false;
		}
		return true;
	}
}
