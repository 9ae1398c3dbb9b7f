/*
 * Describes one report entity: its name, description and resource id, the id of its hierarchy, a
 * computation policy, and attribute information kept as an XML string. Every member is a plain
 * accessor with no validation.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

public class CbReportEntity extends VCenterBaseObject implements Serializable {

	/**
	 * vRBC entity for storing report entity information.
	 */

	private static final long serialVersionUID = 33554432L;
	/**
	 * Held by reference; the setter stores the given policy object itself.
	 */
	private CbReportEntityComputationPolicy cbReportEntityComputationPolicy;
	private String description;
	/**
	 * Boxed Integer ids stay null until assigned, unlike the primitive int ids in CbReportData.
	 */
	private Integer hierarchyId;
	private Integer id;
	private String name;
	private String resourceId;
	/**
	 * Kept as raw text; nothing here parses it or checks that it is well-formed XML.
	 */
	private String attributeInfoXML;
	
	public CbReportEntityComputationPolicy getCbReportEntityComputationPolicy() {

		return cbReportEntityComputationPolicy;
	}
	
	public String getAttributeInfoXML() {

		return this.attributeInfoXML;
	}	
	
	public String getDescription() {

		return description;
	}

	public Integer getHierarchyId() {

		return hierarchyId;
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

	public void setCbReportEntityComputationPolicy(CbReportEntityComputationPolicy cbReportEntityComputationPolicy) {

		this.cbReportEntityComputationPolicy = cbReportEntityComputationPolicy;
	}
	
	public void setAttributeInfoXML(String attributeInfoXML) {

		this.attributeInfoXML = attributeInfoXML;
	}	
	
	public void setDescription(String description) {

		this.description = description;
	}
	
	public void setHierarchyId(Integer hierarchyId) {

		this.hierarchyId = hierarchyId;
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
