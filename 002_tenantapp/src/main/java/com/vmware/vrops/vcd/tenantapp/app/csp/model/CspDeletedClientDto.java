/*
 * Maps a delete-clients result into a list of succeeded entries and a list of failure entries kept
 * as untyped objects, omitting null lists on output. equals, hashCode and toString cover both
 * lists.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CspDeletedClientDto {

	@JsonProperty("succeeded")
	public List<String> succeeded;
	@JsonProperty("failed")
	public List<Object> failed;

	public List<String> getSucceeded() {
		return succeeded;
	}

	public List<Object> getFailed() {
		return failed;
	}

	public void setSucceeded(final List<String> succeeded) {
		this.succeeded = succeeded;
	}

	public void setFailed(final List<Object> failed) {
		this.failed = failed;
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof CspDeletedClientDto)) return false;
		final CspDeletedClientDto other = (CspDeletedClientDto) o;
		// Asking the other object's canEqual keeps equals symmetric if a subclass overrides
		// canEqual.
		if (!other.canEqual((Object) this)) return false;
		final Object this$succeeded = this.getSucceeded();
		final Object other$succeeded = other.getSucceeded();
		if (this$succeeded == null ? other$succeeded != null : !this$succeeded.equals(other$succeeded)) return false;
		final Object this$failed = this.getFailed();
		final Object other$failed = other.getFailed();
		if (this$failed == null ? other$failed != null : !this$failed.equals(other$failed)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof CspDeletedClientDto;
	}

	public int hashCode() {
		// With both lists null, the hash is (1×59+43)×59+43 = 6061; each non-null list contributes
		// its own hash instead of 43.
		final int PRIME = 59;
		int result = 1;
		final Object $succeeded = this.getSucceeded();
		result = result * PRIME + ($succeeded == null ? 43 : $succeeded.hashCode());
		final Object $failed = this.getFailed();
		result = result * PRIME + ($failed == null ? 43 : $failed.hashCode());
		return result;
	}

	public String toString() {
		return "CspDeletedClientDto(succeeded=" + this.getSucceeded() + ", failed=" + this.getFailed() + ")";
	}
}
