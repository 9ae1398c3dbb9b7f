/*
 * Names the error categories as fixed strings; TenantAppErrorCodes keys its numeric offsets on
 * these exact values, so callers should pass these constants rather than retyped text.
 */
package com.vmware.vrops.vcd.tenantapp.app;

public final class TenantAppExceptionConstants {
    public static final String DATABASE_EXCEPTION = "Database Exception";
    public static final String AUTHORIZATION_EXCEPTION = "Authorization Exception";
    public static final String REQUEST_PAYLOAD_EXCEPTION = "Request Payload Exception";
    public static final String REST_API_EXCEPTION = "Rest Api Exception";
	public static final String CSP_EXCEPTION = "Csp Exception";
	public static final String UNKNOWN_EXCEPTION = "Unknown Exception";
}
