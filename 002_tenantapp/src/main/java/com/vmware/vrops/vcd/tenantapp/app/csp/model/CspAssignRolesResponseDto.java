/*
 * Receives the failures list from a role-assignment response and leaves it out of JSON when null.
 * equals, hashCode and toString depend on that one list.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CspAssignRolesResponseDto {

	@JsonProperty("failures")
	private List<Failure> failures;

	public CspAssignRolesResponseDto() {
	}

	public List<Failure> getFailures() {
		return failures;
	}

	public void setFailures(final List<Failure> failures) {
		this.failures = failures;
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof CspAssignRolesResponseDto)) return false;
		final CspAssignRolesResponseDto other = (CspAssignRolesResponseDto) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$failures = this.getFailures();
		final Object other$failures = other.getFailures();
		if (this$failures == null ? other$failures != null : !this$failures.equals(other$failures)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof CspAssignRolesResponseDto;
	}

	/**
	 * With one field, the hash is 59 plus the list's hash, or 102 when failures is null; an empty
	 * list gives 60.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $failures = this.getFailures();
		result = result * PRIME + ($failures == null ? 43 : $failures.hashCode());
		return result;
	}

	public String toString() {
		return "CspAssignRolesResponseDto(failures=" + this.getFailures() + ")";
	}

	/**
	 * Stores the given list reference as is; the no-argument constructor leaves failures null.
	 */
	public CspAssignRolesResponseDto(final List<Failure> failures) {
		this.failures = failures;
	}
}
