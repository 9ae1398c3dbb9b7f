/*
 * Unchecked counterpart of the checked base exception, with the same codes, message key, parameter
 * map and bundle, rendered as either legacy or newer XML. All constructors funnel into the
 * five-argument one, which swaps a null map for an empty one and stores the minor code. No
 * constructor takes the major or vendor code, so those change only through their setters. The
 * message comes from MessageFormatter rather than String.format, and toString prints the legacy
 * layout.
 */
package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.MessageFormatter;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLizable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class VCenterBaseRuntimeException extends RuntimeException implements XMLizable {

	private static final Log log = LogFactory.getLog(VCenterBaseRuntimeException.class);
	
	private int majorErrorCode = 500;
	/**
	 * Overwritten by every constructor, since all of them reach the five-argument one; those given
	 * no code store 0.
	 */
	private int minorErrorCode = 6;
	private String vendorSpecificErrorCode;
	
	private String key;
	private Map<String, String> paramMap;
	private String resourceBundle;
	/**
	 * Set only through setStackTrace; while it is null the legacy trace element stays empty.
	 */
	private String stackTrace;

	public VCenterBaseRuntimeException(String key, String resourceBundle) {
		this(key, null, resourceBundle, null);
	}
	
	public VCenterBaseRuntimeException(String key, String resourceBundle, int minorErrorCode) {
		this(key, null, resourceBundle, null, minorErrorCode);
	}
	
	public VCenterBaseRuntimeException(String key, String resourceBundle, Throwable cause) {
		this(key, null, resourceBundle, cause);
	}
	
	public VCenterBaseRuntimeException(String key, Map<String, String> paramMap, String resourceBundle) {
		this(key, paramMap, resourceBundle, null);
	}
	
	public VCenterBaseRuntimeException(String key, Map<String, String> paramMap, String resourceBundle, Throwable cause) {
		this(key, paramMap, resourceBundle, cause, 0);
	}
	
	/**
	 * A null paramMap becomes Collections.emptyMap(), so formatting always receives a map; the
	 * cause goes to RuntimeException for chaining.
	 */
	public VCenterBaseRuntimeException(String key, Map<String, String> paramMap, String resourceBundle, Throwable cause, int minorErrorCode) {
		super(cause);
		this.key = key;
		if (paramMap == null) {
			this.paramMap = Collections.emptyMap();
		} else {
			this.paramMap = paramMap;	
		}
		this.resourceBundle = resourceBundle;
		this.minorErrorCode = minorErrorCode;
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
		Element errorCodeStackTrace = new Element("errorStackTrace");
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
		return MessageFormatter.format(key, paramMap, resourceBundle);
	}	
	
	@Override
	public String toString() {
		return XMLUtils.xmlAsString(toOldXml());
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
		Element error = XMLUtils.getElement("Error", null);
		error.setAttribute("majorErrorCode", Integer.toString(majorErrorCode));
		error.setAttribute("minorErrorCode", Integer.toString(minorErrorCode));
		if (vendorSpecificErrorCode != null) {
			error.setAttribute("vendorSpecificErrorCode", vendorSpecificErrorCode);
		}
		error.setAttribute("message", getMessage());
		root.addContent(error);
		if (log.isDebugEnabled()) {
			Element stacktrace = XMLUtils.getElement("ErrorStackTrace", stackTrace);
			root.addContent(stacktrace);
		}
		return root;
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

	/**
	 * The only way to set the vendor code on this class, since no constructor takes it.
	 */
	public void setVendorSpecificErrorCode(String vendorSpecificErrorCode) {
		this.vendorSpecificErrorCode = vendorSpecificErrorCode;
	}
	
}
