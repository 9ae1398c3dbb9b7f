/*
 * Checked exception that carries an HTTP-style major code (500 by default), a numeric minor code,
 * an optional vendor code, and a message key with a parameter map and resource bundle, and renders
 * itself as XML. Every constructor funnels into the five-argument one, which turns a null
 * parameter map into an empty one and stores the minor code. The seven-argument form then
 * overrides the major and vendor codes. getMessage builds the text, and both XML renderings
 * (toOldXml and the toXml/getErrorElement pair) embed it, so each rendering also logs the message
 * inputs.
 */
package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLizable;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class VCenterBaseException extends Exception implements XMLizable,
		Serializable {

	private static final long serialVersionUID = 3062784522621063725L;

	private static final Log log = LogFactory
			.getLog(VCenterBaseException.class);

	/**
	 * Stays 500 unless the seven-argument constructor or setMajorErrorCode changes it.
	 */
	private int majorErrorCode = 500;
	/**
	 * Every constructor reaches the five-argument one, which assigns this field, so the initial 6
	 * is always replaced; constructors that take no code store 0.
	 */
	private int minorErrorCode = 6;
	private String vendorSpecificErrorCode;

	private String key;
	private Map<String, String> paramMap;
	private String resourceBundle;
	/**
	 * A text stack trace supplied through setStackTrace, separate from the Throwable's own trace;
	 * it is null until set.
	 */
	private String stackTrace;

	public VCenterBaseException(String key, String resourceBundle) {
		this(key, null, resourceBundle, null);
	}

	public VCenterBaseException(String key, String resourceBundle, int errorCode) {
		this(key, null, resourceBundle, null, errorCode);
	}

	public VCenterBaseException(String key, String resourceBundle,
			Throwable cause) {
		this(key, null, resourceBundle, cause);
	}

	public VCenterBaseException(String key, Map<String, String> paramMap,
			String resourceBundle) {
		this(key, paramMap, resourceBundle, null);
	}

	public VCenterBaseException(String key, Map<String, String> paramMap,
			String resourceBundle, Throwable cause) {
		this(key, paramMap, resourceBundle, cause, 0);
	}

	/**
	 * Single point where state is set: a null paramMap becomes Collections.emptyMap(), and the
	 * cause is handed to Exception for chaining.
	 */
	public VCenterBaseException(String key, Map<String, String> paramMap,
			String resourceBundle, Throwable cause, int errorCode) {
		super(cause);
		this.key = key;
		if (paramMap == null)
			this.paramMap = Collections.emptyMap();
		else
			this.paramMap = paramMap;
		this.resourceBundle = resourceBundle;
		this.minorErrorCode = errorCode;
	}

	/**
	 * Delegates first so the key, map, bundle and minor code are set, then overrides the major
	 * code and the vendor code, which no other constructor sets.
	 */
	public VCenterBaseException(int majorErrorCode, int minorErrorCode, String vendorSpecificErrorCode, String key,
			Map<String, String> paramMap, String resourceBundle, Throwable cause) {
		this(key, paramMap, resourceBundle, cause, minorErrorCode);
		this.majorErrorCode = majorErrorCode;
		this.vendorSpecificErrorCode = vendorSpecificErrorCode;
	}

	@Override
	public Document toOldXml() {

		String errorMessage = getMessage();
		Document doc = new Document();
		Element responseElement = new Element("Response");
		Element componentsElement = new Element("Components");
		Element componentElement = new Element("Component");
		componentElement.setAttribute("responsestatus", "error");
		Element errorCode = new Element("errorCode");
		errorCode.setText(Integer.toString(minorErrorCode));
		Element errorMessageElement = new Element("errorMessage");
		errorMessageElement.setText(errorMessage);
		Element errorCodeStackTrace = new Element("ErrorStackTrace");
		if (stackTrace != null) {
			errorCodeStackTrace.setText(stackTrace);
		}
		doc.setRootElement(responseElement);
		componentElement.addContent(errorCode);
		componentElement.addContent(errorMessageElement);
		componentElement.addContent(errorCodeStackTrace);
		componentsElement.addContent(componentElement);
		responseElement.addContent(componentsElement);
		return doc;
	}

	@Override
	public String getMessage() {
		log.info("key:" + key + " paramMap:" + paramMap + " resourceBundle:" + resourceBundle);
		return String.format(key, paramMap, resourceBundle);
	}

	@Override
	public String toString() {
		return XMLUtils.xmlAsString(toXml());
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	@Override
	public Map<String, String> getRESTDescriptions() {
		return null;
	}

	@Override
	public String getRESTId() {
		return "0";
	}

	@Override
	public List<String> getXMLizable() {
		return null;
	}

	@Override
	public Element toXml() {
		Element root = XMLUtils.getElement("Response", null);
		Element error = getErrorElement();
		root.addContent(error);
		if (log.isDebugEnabled()) {
			Element stacktrace = XMLUtils.getElement("ErrorStackTrace",
					stackTrace);
			root.addContent(stacktrace);
		}
		return root;
	}

	/**
	 * Carries all codes and the message as attributes, and writes the vendor attribute only when
	 * set; for example, a 404/7 error without a vendor code gives majorErrorCode="404",
	 * minorErrorCode="7" and message.
	 */
	public Element getErrorElement() {
		Element error = XMLUtils.getElement("Error", null);
		error.setAttribute("majorErrorCode",
				Integer.toString(majorErrorCode));
		error.setAttribute("minorErrorCode",
				Integer.toString(minorErrorCode));
		if (vendorSpecificErrorCode != null) {
			error.setAttribute("vendorSpecificErrorCode",
					vendorSpecificErrorCode);
		}
		error.setAttribute("message", getMessage());
		Element extraInfo = getExtraInfoElement();
		if (extraInfo != null) {
			error.addContent(extraInfo);
		}
		return error;
	}

	/**
	 * Hook for subclasses; returning null means getErrorElement adds no child under Error.
	 */
	public Element getExtraInfoElement() {
		return null;
	}

	public Map<String, String> getParamMap() {
		return this.paramMap;
	}

	public int getMajorErrorCode() {
		return majorErrorCode;
	}

	public void setMajorErrorCode(int majorErrorCode) {
		this.majorErrorCode = majorErrorCode;
	}

	public int getMinorErrorCode() {
		return minorErrorCode;
	}

	public void setMinorErrorCode(int minorErrorCode) {
		this.minorErrorCode = minorErrorCode;
	}

	public String getVendorSpecificErrorCode() {
		return vendorSpecificErrorCode;
	}

	public String getErrorKey() {
		return key;
	}
	
	public String getResourceBundle() {
		return resourceBundle;
	}
}
