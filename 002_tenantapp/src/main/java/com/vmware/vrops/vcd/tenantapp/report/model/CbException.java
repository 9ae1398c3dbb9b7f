/*
 * Carries the details of a recorded error: a numeric id, major and minor codes, a message key with
 * its resource bundle, parameters, a stack trace and a vendor code. The parameter map and stack
 * trace are stored as Serializable. The setters cast values into those fields and the getters cast
 * them back, which converts between the typed API and the stored form.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings({ "unchecked", "serial", "rawtypes" })
public class CbException extends VCenterBaseObject {
	
	private Integer exceptionId;
	
	private Integer majorErrorCode;
	
	private Integer minorErrorCode;
	
	// Stored as Serializable. setParamMap casts the given map, so a Map that is not Serializable
	// throws ClassCastException, while null passes through.
	private Serializable paramMap;
	
	private String errorMessageKey;
	
	private String resourceBundleName;
	
	private Serializable stackTrace;
	
	private String vendorErrorCode;

	public String getErrorMessageKey() {
		return this.errorMessageKey;
	}

	public Integer getExceptionId() {
		return this.exceptionId;
	}

	public Integer getMajorErrorCode() {
		return this.majorErrorCode;
	}

	public Integer getMinorErrorCode() {
		return this.minorErrorCode;
	}

	public Map<String,String> getParamMap() {
		return (Map<String,String>) this.paramMap;
	}

	public String getResourceBundleName() {
		return this.resourceBundleName;
	}

	// Cast back to String. Within this class only setStackTrace writes the field, so it holds a
	// String or null.
	public String getStackTrace() {
		return (String) this.stackTrace;
	}

	public String getVendorErrorCode() {
		return this.vendorErrorCode;
	}

	public void setErrorMessageKey(String errorKey) {
		this.errorMessageKey = errorKey;
	}

	public void setExceptionId(Integer exceptionId) {
		this.exceptionId = exceptionId;
	}

	public void setMajorErrorCode(Integer majorErrorCode) {
		this.majorErrorCode = majorErrorCode;
	}

	public void setMinorErrorCode(Integer minorErrorCode) {
		this.minorErrorCode = minorErrorCode;
	}

	public void setParamMap(Map<String,String> paramMap) {
		this.paramMap = (Serializable) paramMap;
	}

	public void setResourceBundleName(String resourceBundleName) {
		this.resourceBundleName = resourceBundleName;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public void setVendorErrorCode(String vendorErrorCode) {
		this.vendorErrorCode = vendorErrorCode;
	}
	
}
