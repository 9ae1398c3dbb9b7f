package com.vmware.vrops.vcd.tenantapp.app.csp.exception;

import com.fasterxml.jackson.annotation.JsonInclude;

import org.springframework.http.HttpStatus;

import lombok.Getter;

/**
 * The JSON error body. The app error code is left out when there is none.
 */
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TenantAppExceptionSchema {

	private final HttpStatus status;

	private final String message;

	private final Integer tenantAppErrorCode;

	public TenantAppExceptionSchema(HttpStatus status, String message) {
		this(status, message, null);
	}

	public TenantAppExceptionSchema(HttpStatus status, String message, Integer tenantAppErrorCode) {
		this.status = status;
		this.message = message;
		this.tenantAppErrorCode = tenantAppErrorCode;
	}
}
