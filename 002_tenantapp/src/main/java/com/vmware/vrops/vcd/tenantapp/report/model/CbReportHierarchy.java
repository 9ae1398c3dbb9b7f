/*
 * Holds a named hierarchy with a description, a resource id and the list of CbReportEntity entries
 * it contains.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.util.List;

public class CbReportHierarchy extends VCenterBaseObject implements Serializable {

	/**
	 * vRBC entity to store hierarchy information.
	 */

	private static final long serialVersionUID = 18087936L;

	private String description;
	/**
	 * Null until setEntityList runs; the setter keeps the caller's list, so later changes to that
	 * list show here.
	 */
	private List<CbReportEntity> entityList;
	/**
	 * A boxed id, null until assigned.
	 */
	private Integer id;
	private String name;
	private String resourceId;

	public String getDescription() {

		return description;
	}

	public List<CbReportEntity> getEntityList() {

		return entityList;
	}

	public Integer getId() {

		return id;
	}

	public String getName() {

		return name;
	}

	public String getResourceId() {

		return resourceId;
	}

	public void setDescription(String description) {

		this.description = description;
	}
	
	public void setEntityList(List<CbReportEntity> entityList) {

		this.entityList = entityList;
	}

	public void setId(Integer id) {

		this.id = id;
	}

	public void setName(String name) {

		this.name = name;
	}

	public void setResourceId(String resourceId) {

		this.resourceId = resourceId;
	}
}
