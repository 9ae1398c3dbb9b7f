/*
 * Checked exception over the base class whose error-code constructors set major code 400 with the
 * given minor code; the others keep 500 and minor code 0.
 */
package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;

import java.util.Map;

public class VropsException extends VCenterBaseException {

	public VropsException(String key, Map<String, String> paramMap,
			String resourceBundle) {
		super(key, paramMap, resourceBundle);
	}
 
	/**
	 * Builds the parameter map from one key/value pair through CommonUtils.getParamMap before
	 * delegating.
	 */
	public VropsException(String key, String paramKey, String paramValue,
			String resourceBundle) {
		super(key, CommonUtils.getParamMap(paramKey, paramValue),
				resourceBundle);
	}

	public VropsException(String key, Map<String, String> paramMap,
			String resourceBundle, Throwable cause,
			int errorCode) {
		super(400, errorCode, null,
				key, paramMap, resourceBundle, cause);
	}
	
	public VropsException(String key, Map<String, String> paramMap,
			String resourceBundle, int errorCode) {
		super(400, errorCode, null,
				key, paramMap, resourceBundle, null);
	}
}
