package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.model.CbReportConfiguration;

import java.io.Serializable;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Utility class to convert XML Strings to XML Elements
 */
public final class ReportingXMLUtils {
	

	/**
	 * Static helpers only, so this class cannot be instantiated.
	 */
	private ReportingXMLUtils() {
	}
	


	/**
	 * This method uses the input to construct a
	 * configuration element.
	 * @param reportConfiguration
	 * @param updatedReportConfiguration
	 * @param removeConfigFromRoot
	 * @return Configuration element if input is not empty else returns an empty element.
	 */
	public static Element constructConfigurationElement(final CbReportConfiguration reportConfiguration,
			final Serializable updatedReportConfiguration, final boolean removeConfigFromRoot) {
    	// A non-null updatedReportConfiguration always wins over the stored one, and its
    	// toString() text is what gets parsed. With neither present, an empty Configuration
    	// element results.
    	String configuration="";   	
    	if (reportConfiguration!=null && reportConfiguration.getReportConfiguration()!=null) {
    		configuration=String.valueOf(reportConfiguration.getReportConfiguration());
    	} 
    	if(updatedReportConfiguration!=null){ 
    		configuration=String.valueOf(updatedReportConfiguration);
    	} 

    	
		Element configurationElement = constructElementFromString(configuration, "Configuration", removeConfigFromRoot);
		return configurationElement;
	}

	/**
	 * This method converts configuration in string format to an XMLElement.
	 * @param xmlString
	 * @param elementNameIfXmlStringIsEmpty
	 * @param detachFromRoot
	 * @return the parsed root element, or an empty element with the given name if the string is empty or cannot be parsed
	 */
	public static Element constructElementFromString(final String xmlString,
			final String elementNameIfXmlStringIsEmpty,
			final boolean detachFromRoot) {
		Element element;
		
		if(CommonUtils.isEmpty(xmlString)) {
			element = new Element(elementNameIfXmlStringIsEmpty);
		} else {
			// The header is added here, so the input must be a bare fragment with no declaration
			// of its own.
			String completeXmlString = ReportingConstants.XML_HEADER + xmlString;
			try {
				Document document = XMLUtils.getXMLDocumentFromString(completeXmlString);
                element = document.getRootElement();
                // Detaching lets the caller add the element to another parent. Without it, the
                // element stays attached to the parsed document.
                if(detachFromRoot){ 
                	document.removeContent(element);
                } 
			} catch(Exception e) {
				// Any parse failure quietly gives an empty element with the fallback name, and the
				// error is not logged.
				element = new Element(elementNameIfXmlStringIsEmpty);
			}
		}
		return element;
	}
}
