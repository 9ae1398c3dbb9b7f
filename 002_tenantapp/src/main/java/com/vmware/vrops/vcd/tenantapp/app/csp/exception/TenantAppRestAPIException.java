package com.vmware.vrops.vcd.tenantapp.app.csp.exception;

import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;

/**
 * Failure of an outgoing REST call, with the status it maps to.
 */
public class TenantAppRestAPIException extends Exception {

	private static final long serialVersionUID = 3390318795621432567L;

	private final ErrorCodes error;

	public TenantAppRestAPIException(String message, ErrorCodes error) {
		super(message);
		this.error = error;
	}

	public ErrorCodes getError() {
		return error;
	}
}
