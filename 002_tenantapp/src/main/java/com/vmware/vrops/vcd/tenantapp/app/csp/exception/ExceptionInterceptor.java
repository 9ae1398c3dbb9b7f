/*
 * Turns exceptions raised while handling requests into TenantAppExceptionSchema bodies.
 * TenantAppException keeps its own HTTP status and message, while failed argument validation
 * becomes a 400 whose message joins all validation errors.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.exception;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * Global exception handler for Tenant app. This handler intercepts all the exceptions described and
 * convert them into a defined schema that is sent to the end user.
 */
@ControllerAdvice
public class ExceptionInterceptor extends ResponseEntityExceptionHandler {

	@ExceptionHandler(value = {TenantAppException.class})
	public final ResponseEntity handleTenantAppExceptions(TenantAppException ex) {
		TenantAppExceptionSchema exception;
		// An error code of 0 counts as absent, so the body is built without a code.
		if (ex.getTenantAppErrorCode() != 0) {
			exception = new TenantAppExceptionSchema(ex.getStatus(), ex.getMessage(), ex.getTenantAppErrorCode());
		} else {
			exception = new TenantAppExceptionSchema(ex.getStatus(), ex.getMessage());
		}
		return new ResponseEntity(exception, ex.getStatus());
	}

	/**
	 * Overrides the base class handler; the incoming status and headers are not used, and the
	 * response is always 400. Errors "a is required" and "b is too short" give "a is required. b
	 * is too short. ", trailing space included.
	 */
	protected ResponseEntity<Object> handleMethodArgumentNotValid(
			MethodArgumentNotValidException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
		StringBuilder sb = new StringBuilder();
		ex.getBindingResult().getAllErrors().forEach(error -> {
			sb.append(error.getDefaultMessage()).append(". ");
		});
		return new ResponseEntity(new TenantAppExceptionSchema(HttpStatus.BAD_REQUEST, sb.toString()), HttpStatus.BAD_REQUEST);
	}
}
