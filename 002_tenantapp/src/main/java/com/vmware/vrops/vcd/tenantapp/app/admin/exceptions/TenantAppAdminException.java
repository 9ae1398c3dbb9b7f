/*
 * Base unchecked exception for the tenant app's admin side. Because it extends RuntimeException,
 * methods may throw it without declaring it, and each constructor only forwards its arguments to
 * the matching RuntimeException constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.exceptions;

public class TenantAppAdminException extends RuntimeException{

	private static final long serialVersionUID = 7636180468949000953L;

	public TenantAppAdminException() {
		super();
	}

	public TenantAppAdminException(String message) {
		super(message);
	}

	public TenantAppAdminException(Throwable cause) {
		super(cause);
	}

	public TenantAppAdminException(String message, Throwable cause) {
		super(message, cause);
	}

	public TenantAppAdminException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
