/*
 * Holds the general, organization and service scope sets as a Jackson-mapped bean that leaves null
 * fields out when serialized. Equality and hashing compare all three fields by value and treat two
 * nulls as equal. The canEqual check lets a subclass that overrides it refuse equality from either
 * side.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AllowedScopes {

	/**
	 * The fields are public as well as exposed through accessors; the lists start null, so they
	 * are omitted from JSON until set.
	 */
	@JsonProperty("generalScopes")
	public List<String> generalScopes = null;
	@JsonProperty("organizationScopes")
	public OrganizationScopes organizationScopes;
	@JsonProperty("servicesScopes")
	public List<ServicesScope> servicesScopes = null;

	public List<String> getGeneralScopes() {
		return generalScopes;
	}

	public OrganizationScopes getOrganizationScopes() {
		return organizationScopes;
	}

	public List<ServicesScope> getServicesScopes() {
		return servicesScopes;
	}

	public void setGeneralScopes(final List<String> generalScopes) {
		this.generalScopes = generalScopes;
	}

	public void setOrganizationScopes(final OrganizationScopes organizationScopes) {
		this.organizationScopes = organizationScopes;
	}

	public void setServicesScopes(final List<ServicesScope> servicesScopes) {
		this.servicesScopes = servicesScopes;
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AllowedScopes)) return false;
		final AllowedScopes other = (AllowedScopes) o;
		// Asking the other object's canEqual keeps equals symmetric when one side is a subclass
		// that overrides canEqual.
		if (!other.canEqual((Object) this)) return false;
		final Object this$generalScopes = this.getGeneralScopes();
		final Object other$generalScopes = other.getGeneralScopes();
		if (this$generalScopes == null ? other$generalScopes != null : !this$generalScopes.equals(other$generalScopes))
			return false;
		final Object this$organizationScopes = this.getOrganizationScopes();
		final Object other$organizationScopes = other.getOrganizationScopes();
		if (this$organizationScopes == null ? other$organizationScopes != null : !this$organizationScopes.equals(other$organizationScopes))
			return false;
		final Object this$servicesScopes = this.getServicesScopes();
		final Object other$servicesScopes = other.getServicesScopes();
		if (this$servicesScopes == null ? other$servicesScopes != null : !this$servicesScopes.equals(other$servicesScopes))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof AllowedScopes;
	}

	public int hashCode() {
		// Each field folds in as result × 59 plus its hash, or 43 when null. With all three null
		// this is ((1×59+43)×59+43)×59+43 = 357642.
		final int PRIME = 59;
		int result = 1;
		final Object $generalScopes = this.getGeneralScopes();
		result = result * PRIME + ($generalScopes == null ? 43 : $generalScopes.hashCode());
		final Object $organizationScopes = this.getOrganizationScopes();
		result = result * PRIME + ($organizationScopes == null ? 43 : $organizationScopes.hashCode());
		final Object $servicesScopes = this.getServicesScopes();
		result = result * PRIME + ($servicesScopes == null ? 43 : $servicesScopes.hashCode());
		return result;
	}

	/**
	 * Renders nested values through their own toString, so null fields appear as "null".
	 */
	public String toString() {
		return "AllowedScopes(generalScopes=" + this.getGeneralScopes() + ", organizationScopes=" + this.getOrganizationScopes() + ", servicesScopes=" + this.getServicesScopes() + ")";
	}
}
