/*
 * Composite key pairing a computing resource id with one attribute name. equals and hashCode are
 * based on those two values, so the key can be used in maps and sets.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

/**
 * Model for composite primary key object.
 * 
 */
public class CbComputingResourceAttrId extends VCenterBaseObject {

	private static final long serialVersionUID = -6914058988888071010L;
	private int computingResourceId;
	private String computingResourceAttr;

	public CbComputingResourceAttrId() {
	}

	public CbComputingResourceAttrId(int computingResourceId, String computingResourceAttr) {
		this.computingResourceId = computingResourceId;
		this.computingResourceAttr = computingResourceAttr;
	}

	public int getComputingResourceId() {
		return this.computingResourceId;
	}

	public void setComputingResourceId(int computingResourceId) {
		this.computingResourceId = computingResourceId;
	}

	public String getComputingResourceAttr() {
		return this.computingResourceAttr;
	}

	public void setComputingResourceAttr(String computingResourceAttr) {
		this.computingResourceAttr = computingResourceAttr;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Uses instanceof instead of a class check, so a subclass instance holding the same two
		// values also compares equal.
		if (!(other instanceof CbComputingResourceAttrId)) {
			return false;
		}
		CbComputingResourceAttrId castOther = (CbComputingResourceAttrId) other;

		// The attribute names match when they are the same reference, which covers both being
		// null, or when both are non-null and equal. A null on only one side never matches.
		return (this.getComputingResourceId() == castOther.getComputingResourceId())
				&& ((this.getComputingResourceAttr() == castOther.getComputingResourceAttr())
						|| ((this.getComputingResourceAttr() != null) && (castOther.getComputingResourceAttr() != null) && (this
										.getComputingResourceAttr().equals(castOther.getComputingResourceAttr()))));
	}

	public int hashCode() {
		// Example: id 3 with a null attribute gives 37*17+3 = 632, then 37*632+0 = 23384.
		int result = 17;

		result = (37 * result) + this.getComputingResourceId();
		result = (37 * result) + ((getComputingResourceAttr() == null) ? 0 : this.getComputingResourceAttr().hashCode());
		return result;
	}

}
