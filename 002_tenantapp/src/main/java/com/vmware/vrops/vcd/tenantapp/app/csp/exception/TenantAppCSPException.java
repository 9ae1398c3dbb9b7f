package com.vmware.vrops.vcd.tenantapp.app.csp.exception;

import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;

/**
 * Failure talking to or validating against the sign-in service. Without an ErrorCodes it stands
 * for INTERNAL_SERVER_ERROR.
 */
public class TenantAppCSPException extends Exception {

	private static final long serialVersionUID = -2165724932711480273L;

	private final ErrorCodes error;

	public TenantAppCSPException(String message) {
		this(message, ErrorCodes.INTERNAL_SERVER_ERROR);
	}

	public TenantAppCSPException(String message, ErrorCodes error) {
		super(message);
		this.error = error;
	}

	public TenantAppCSPException(String message, Exception cause) {
		super(message, cause);
		this.error = ErrorCodes.INTERNAL_SERVER_ERROR;
	}

	public ErrorCodes getError() {
		return error;
	}
}
