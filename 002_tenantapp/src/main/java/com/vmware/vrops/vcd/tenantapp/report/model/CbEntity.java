/*
 * Models a chargeable entity with an id, a type, a name, a description and a set of
 * hierarchical-entity links. It reports its type as a number through the usage calculator's Entity
 * interface. getEntityType reads that number from the attached CbEntityType, so the type must be
 * set before the call.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.Entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Model for cb_entity domain table object
 * 
 */
@SuppressWarnings("serial")
public class CbEntity extends VCenterBaseObject implements Serializable, Entity {

	private String entityId;
	private CbEntityType cbEntityType;
	private String entityName;
	private String entityDesc;
	/**
	 * Starts as an empty set so callers can add to it without a null check. The four-argument
	 * constructor and the setter store the given set reference, which may be null.
	 */
	private Set<CbHierarchicalEntity> cbHierarchicalEntities = new HashSet<CbHierarchicalEntity>(0);

	public CbEntity() {
	}

	/**
	 * Neither constructor sets entityId; it has to be assigned with setEntityId.
	 */
	public CbEntity(CbEntityType cbEntityType, String entityName) {
		this.cbEntityType = cbEntityType;
		this.entityName = entityName;
	}

	public CbEntity(CbEntityType cbEntityType, String entityName, String entityDesc,
			Set<CbHierarchicalEntity> cbHierarchicalEntities) {
		this.cbEntityType = cbEntityType;
		this.entityName = entityName;
		this.entityDesc = entityDesc;
		this.cbHierarchicalEntities = cbHierarchicalEntities;
	}

	public String getEntityId() {
		return this.entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public CbEntityType getCbEntityType() {
		return this.cbEntityType;
	}
	
	@Override
	public int getEntityType(){
		// Throws NullPointerException when no CbEntityType is attached, which is the case after
		// the no-arg constructor.
		return this.getCbEntityType().getEntityTypeId();
	}

	public void setCbEntityType(CbEntityType cbEntityType) {
		this.cbEntityType = cbEntityType;
	}

	public String getEntityName() {
		return this.entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityDesc() {
		return this.entityDesc;
	}

	public void setEntityDesc(String entityDesc) {
		this.entityDesc = entityDesc;
	}

	public Set<CbHierarchicalEntity> getCbHierarchicalEntities() {
		return this.cbHierarchicalEntities;
	}

	public void setCbHierarchicalEntities(
			Set<CbHierarchicalEntity> cbHierarchicalEntities) {
		this.cbHierarchicalEntities = cbHierarchicalEntities;
	}

}
