/*
 * Models one entity placed in a hierarchy by pairing a CbEntity with its CbHierarchy, and exposes
 * it through the Entity interface used by the usage calculator. Identity comes from the resource
 * id inherited from CbResource: equals, hashCode and getEntityId all read it, so a hash set keeps
 * one object per id. Name and type come from the wrapped CbEntity, but a display name, when set,
 * takes the place of the name.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.Entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class CbHierarchicalEntity extends CbResource implements Entity, Serializable {

	private CbEntity cbEntity;
	private CbHierarchy cbHierarchy;
	private String entityDisplayName;

	/**
	 * Starts as an empty set, so getCbReports returns null only after setCbReports(null); the
	 * setter keeps the caller's set itself.
	 */
	private Set<CbReport> cbReports = new HashSet<CbReport>(0);

	public CbHierarchicalEntity() {
	}

	public CbHierarchicalEntity(CbEntity cbEntity, CbHierarchy cbHierarchy) {
		this.cbEntity = cbEntity;
		this.cbHierarchy = cbHierarchy;
	}

	public CbHierarchicalEntity(int createdBy, int resourceTypeId,
			CbEntity cbEntity, CbHierarchy cbHierarchy) {
		super(createdBy, resourceTypeId);
		this.cbEntity = cbEntity;
		this.cbHierarchy = cbHierarchy;
	}

	public CbEntity getCbEntity() {
		return this.cbEntity;
	}

	public void setCbEntity(CbEntity vrOpsResourceMetadata) {
		this.cbEntity = vrOpsResourceMetadata;
	}

	public CbHierarchy getCbHierarchy() {
		return this.cbHierarchy;
	}

	public void setCbHierarchy(CbHierarchy reportHierarchy) {
		this.cbHierarchy = reportHierarchy;
	}

	public String getEntityDisplayName() {
		return this.entityDisplayName;
	}

	public void setEntityDisplayName(String entityDisplayName) {
		this.entityDisplayName = entityDisplayName;
	}

	public Set<CbReport> getCbReports() {
		return this.cbReports;
	}

	public void setCbReports(Set<CbReport> report) {
		this.cbReports = report;
	}

	@Override
	public boolean equals(Object cbHierarchicalEntity) {
		if (cbHierarchicalEntity == null)
			return false;

		if (cbHierarchicalEntity instanceof CbHierarchicalEntity) {
			CbHierarchicalEntity that = (CbHierarchicalEntity) cbHierarchicalEntity;

			// Only the entity ids are compared, so two objects whose ids are both null count as
			// equal.
			return Objects.equals(this.getEntityId(), that.getEntityId());
		} else
			return false;
	}

	@Override
	public int hashCode() {

		if (getEntityId() != null) {
			// The id must be in UUID form or UUID.fromString throws IllegalArgumentException; the
			// cast keeps the low 32 bits of the high half, so 123e4567-e89b-12d3-... gives
			// 0xe89b12d3.
			return (int) UUID.fromString(getEntityId()).getMostSignificantBits();
		}

		return 0;
	}

	@Override
	public String getEntityId() {
		return getResourceId();
	}

	@Override
	public String getEntityName() {
		if (this.entityDisplayName != null) {
			return this.entityDisplayName;
		} else {
			// Without a display name, cbEntity must be set, or this throws NullPointerException.
			return this.cbEntity.getEntityName();
		}
	}

	@Override
	public int getEntityType() {
		return this.cbEntity.getCbEntityType().getEntityTypeId();
	}

}
