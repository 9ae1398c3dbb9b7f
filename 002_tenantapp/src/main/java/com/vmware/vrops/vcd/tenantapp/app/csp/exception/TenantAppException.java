package com.vmware.vrops.vcd.tenantapp.app.csp.exception;

import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;

import org.springframework.http.HttpStatus;

/**
 * Carries the HTTP status (through ErrorCodes) and the app error code that ExceptionInterceptor
 * answers with. An app error code of 0 means none.
 */
public class TenantAppException extends Exception {

	private static final long serialVersionUID = 4718320572631784915L;

	private final ErrorCodes error;

	private final int tenantAppErrorCode;

	public TenantAppException(String message, ErrorCodes error) {
		this(message, error, 0);
	}

	public TenantAppException(String message, ErrorCodes error, int tenantAppErrorCode) {
		super(message);
		this.error = error;
		this.tenantAppErrorCode = tenantAppErrorCode;
	}

	public ErrorCodes getError() {
		return error;
	}

	public HttpStatus getStatus() {
		return error.getStatus();
	}

	public int getTenantAppErrorCode() {
		return tenantAppErrorCode;
	}
}
