package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * The type of a hierarchy entity, by its numeric id.
 */
public class CbEntityType extends VCenterBaseObject implements Serializable {

	private static final long serialVersionUID = 20100409L;

	private int entityTypeId;

	public int getEntityTypeId() {
		return entityTypeId;
	}

	public void setEntityTypeId(int entityTypeId) {
		this.entityTypeId = entityTypeId;
	}
}
