/*
 * Checked exception that reuses the base class and differs only in its codes. Constructors given
 * an error code set major code 404, with that code as the minor code and no vendor code. The
 * others keep major code 500 and minor code 0. For example, new VCenterDASBaseException(k, b, 12)
 * renders majorErrorCode 404 and minorErrorCode 12.
 */
package com.vmware.vrops.vcd.tenantapp.report.exception;

import java.util.Map;

public class VCenterDASBaseException extends VCenterBaseException {

	public VCenterDASBaseException(String key, String resourceBundle) {
		super(key, resourceBundle);
	}

	public VCenterDASBaseException(String key, String resourceBundle,
			Throwable cause) {
		super(key, resourceBundle, cause);
	}

	public VCenterDASBaseException(String key, Map<String, String> paramMap,
			String resourceBundle) {
		super(key, paramMap, resourceBundle);
	}
	
	public VCenterDASBaseException(String key, Map<String, String> paramMap,
			String resourceBundle, int errorCode) {
		super(404, errorCode, null, key, paramMap,
				resourceBundle, null);
	}

	public VCenterDASBaseException(String key, Map<String, String> paramMap,
			String resourceBundle, Throwable cause) {
		super(key, paramMap, resourceBundle, cause);
	}

	public VCenterDASBaseException(String key, Map<String, String> paramMap,
			String resourceBundle, Throwable cause, int errorCode) {
		super(404, errorCode, null, key, paramMap, resourceBundle,
				cause);
	}

	public VCenterDASBaseException(String key, String resourceBundle,
			int errorCode) {
		super(404, errorCode, null, key, null, resourceBundle, null);
	}

	public VCenterDASBaseException(String key, String resourceBundle,
			Throwable cause, int errorCode) {
		super(404, errorCode, null, key, null, resourceBundle,
				cause);
	}

}
