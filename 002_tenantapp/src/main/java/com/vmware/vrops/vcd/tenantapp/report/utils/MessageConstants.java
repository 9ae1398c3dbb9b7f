/*
 * Holds string keys for the error-message bundle and the placeholder names used when formatting
 * those messages. They are meant to be passed to MessageFormatter as the key, the bundle name or
 * paramMap keys.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

public class MessageConstants {

	// Resource bundle keys for error messages
	public static final String VCENTER_FACADE_GENERIC_ERROR = "vcenter.facade.generic.error";
	public static final String VCENTER_FACADE_NO_SUCH_METHOD = "vcenter.facade.no.such.method";
	public static final String VCENTER_FACADE_PARAM_STACKTRACE = "vcenter_facade_stacktrace";
	/**
	 * Bundle base name handed to ResourceBundle.getBundle, which searches for it with a locale
	 * suffix such as _en_US.
	 */
	public static final String CORE_RESOURCE_BUNDLE = "vCenterCBErrorMessages";
	public static final String CB_INVALID_LICENSE = "vcenter.chargeback.cb.invalid.license";
	public static final String VCENTER_FACADE_INVALID_INPUT = "vcenter.facade.invalid.input";
	public static final String VCENTER_FACADE_INVALID_NAMESPACE = "vcenter.facade.invalid.namespace";
	public static final String VCENTER_FACADE_VERSION_MISSING = "vcenter.facade.version.missing";

	// Placeholder names used in message templates
	public static final String VCENTER_FACADE_API_XML_INPUT = "xml_input";
	/**
	 * These go into paramMap as keys and are matched as {api_version} in a template: a key
	 * api_version with value 2 turns {api_version} into 2.
	 */
	public static final String VCENTER_FACADE_API_VERSION = "api_version";
	public static final String VCENTER_FACADE_XML_NAMESPACE = "xml_namespace";
	
}
