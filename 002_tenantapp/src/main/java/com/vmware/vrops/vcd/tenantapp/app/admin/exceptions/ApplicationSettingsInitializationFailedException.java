/*
 * Signals that application settings could not be initialized. It adds nothing to
 * TenantAppAdminException, so it stays unchecked and can be caught either by its own type or
 * together with every other admin failure.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.exceptions;

public class ApplicationSettingsInitializationFailedException extends TenantAppAdminException {

	private static final long serialVersionUID = 7905826059176357667L;

	public ApplicationSettingsInitializationFailedException() {
		super();
	}

	public ApplicationSettingsInitializationFailedException(String message) {
		super(message);
	}

	public ApplicationSettingsInitializationFailedException(Throwable cause) {
		super(cause);
	}

	public ApplicationSettingsInitializationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationSettingsInitializationFailedException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
