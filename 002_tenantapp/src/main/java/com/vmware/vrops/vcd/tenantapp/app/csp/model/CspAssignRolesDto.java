/*
 * Carries a list of IDs together with the organization and service roles to assign to them, mapped
 * to the JSON properties ids, organizationRoles and serviceRoles, with null fields dropped on
 * output. It offers a no-argument constructor with setters as well as an all-fields constructor.
 * equals, hashCode and toString work by value over the three lists.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CspAssignRolesDto {

	@JsonProperty("ids")
	private List<String> ids = null;
	@JsonProperty("organizationRoles")
	private List<OrganizationRole> organizationRoles;
	@JsonProperty("serviceRoles")
	private List<ServiceRole> serviceRoles;

	public CspAssignRolesDto() {
	}

	public List<String> getIds() {
		return ids;
	}

	public List<OrganizationRole> getOrganizationRoles() {
		return organizationRoles;
	}

	public List<ServiceRole> getServiceRoles() {
		return serviceRoles;
	}

	public void setIds(final List<String> ids) {
		this.ids = ids;
	}

	public void setOrganizationRoles(final List<OrganizationRole> organizationRoles) {
		this.organizationRoles = organizationRoles;
	}

	public void setServiceRoles(final List<ServiceRole> serviceRoles) {
		this.serviceRoles = serviceRoles;
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof CspAssignRolesDto)) return false;
		final CspAssignRolesDto other = (CspAssignRolesDto) o;
		// Asking the other object's canEqual keeps equals symmetric if a subclass overrides
		// canEqual.
		if (!other.canEqual((Object) this)) return false;
		final Object this$ids = this.getIds();
		final Object other$ids = other.getIds();
		if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
		final Object this$organizationRoles = this.getOrganizationRoles();
		final Object other$organizationRoles = other.getOrganizationRoles();
		if (this$organizationRoles == null ? other$organizationRoles != null : !this$organizationRoles.equals(other$organizationRoles))
			return false;
		final Object this$serviceRoles = this.getServiceRoles();
		final Object other$serviceRoles = other.getServiceRoles();
		if (this$serviceRoles == null ? other$serviceRoles != null : !this$serviceRoles.equals(other$serviceRoles))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof CspAssignRolesDto;
	}

	public int hashCode() {
		// Each list folds in as result × 59 plus its hash, or 43 when null. An empty ids list,
		// whose hash is 1, with null roles gives ((1×59+1)×59+43)×59+43 = 211440.
		final int PRIME = 59;
		int result = 1;
		final Object $ids = this.getIds();
		result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
		final Object $organizationRoles = this.getOrganizationRoles();
		result = result * PRIME + ($organizationRoles == null ? 43 : $organizationRoles.hashCode());
		final Object $serviceRoles = this.getServiceRoles();
		result = result * PRIME + ($serviceRoles == null ? 43 : $serviceRoles.hashCode());
		return result;
	}

	public String toString() {
		return "CspAssignRolesDto(ids=" + this.getIds() + ", organizationRoles=" + this.getOrganizationRoles() + ", serviceRoles=" + this.getServiceRoles() + ")";
	}

	/**
	 * Assigns the given list references directly, so later changes to those lists show through
	 * this object.
	 */
	public CspAssignRolesDto(final List<String> ids, final List<OrganizationRole> organizationRoles, final List<ServiceRole> serviceRoles) {
		this.ids = ids;
		this.organizationRoles = organizationRoles;
		this.serviceRoles = serviceRoles;
	}
}
