/*
 * Maps each application error category to the Spring HttpStatus it is answered with;
 * TenantAppException keeps a constant and calls getStatus on it to choose the response code.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.enums;

import org.springframework.http.HttpStatus;

public enum ErrorCodes {
	BAD_REQUEST(HttpStatus.BAD_REQUEST),
	UNAUTHORIZED(HttpStatus.UNAUTHORIZED),
	FORBIDDEN(HttpStatus.FORBIDDEN),
	NOT_FOUND(HttpStatus.NOT_FOUND),
	INTERNAL_SERVER_ERROR(HttpStatus.INTERNAL_SERVER_ERROR),
	SERVICE_UNAVAILABLE(HttpStatus.SERVICE_UNAVAILABLE);
	private final HttpStatus status;

	ErrorCodes(final HttpStatus status) {
		this.status = status;
	}

	public HttpStatus getStatus() {
		return this.status;
	}
}
