package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseRuntimeException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/**
 * The Class RESTutil.
 */
public class RESTutil {

	/** The Constant log. */
	private static final Log log = LogFactory.getLog(RESTutil.class);
	
	/** The Constant XML_NAMESPACE_SEPERATOR. */
	private static String XML_NAMESPACE_SEPERATOR = "/";
	
	/** The Constant DEFAULTKEYNAME. */
	public static final String DEFAULTKEYNAME = "DEFAULTKEY";
	
	/** The class to uri map. */
	public static HashMap<Class, String> classToUriMap = new HashMap<Class, String>();
	
	/** The class to id field map. */
	public static HashMap<Class, Field> classToIdFieldMap = new HashMap<Class, Field>();

	/**
	 * Checks if is primitive type.
	 *
	 * @param c the c
	 * @return true, if is primitive type
	 */
	public static boolean isPrimitiveType(Class c) {
		// String counts as primitive here alongside the Java primitives and their eight wrappers.
		// A null class throws NullPointerException from isPrimitive().
		return (c.isPrimitive() || Integer.class.equals(c)
				|| Float.class.equals(c) || String.class.equals(c)
				|| Short.class.equals(c) || Long.class.equals(c)
				|| Double.class.equals(c) || Boolean.class.equals(c)
				|| Character.class.equals(c) || Byte.class.equals(c));
	}

	/**
	 * Gets the class name.
	 *
	 * @param name the name
	 * @return the class name
	 */
	public static String getClassName(String name) {
		// Maps the eight primitive keyword names to their wrapper simple names, e.g. "int" becomes
		// "Integer". Any other name, including null, is returned unchanged.
		if ("int".equals(name)) {
			name = Integer.class.getSimpleName();
		} else if ("float".equals(name)) {
			name = Float.class.getSimpleName();
		} else if ("byte".equals(name)) {
			name = Byte.class.getSimpleName();
		} else if ("char".equals(name)) {
			name = Character.class.getSimpleName();
		} else if ("double".equals(name)) {
			name = Double.class.getSimpleName();
		} else if ("short".equals(name)) {
			name = Short.class.getSimpleName();
		} else if ("long".equals(name)) {
			name = Long.class.getSimpleName();
		} else if ("boolean".equals(name)) {
			name = Boolean.class.getSimpleName();
		}
		return name;
	}

	/**
	 * Decode the string using UTF8 URL decoding.
	 * 
	 * @param str the str
	 * @return the decoded string
	 */
	
	public static String decodeOld(String str) {
		// Null is returned as null, and the input is returned undecoded if the "UTF8" charset is
		// not supported. URL decoding turns '+' into a space, so "a+b%20c" becomes "a b c".
		if (str != null) {
			try {
				return URLDecoder.decode(str, "UTF8");
			} catch (UnsupportedEncodingException e) {
				return str;
			}
		} else {
			return str;
		}
	}
	
	/**
	 * To xml element.
	 *
	 * @param element the element
	 * @return the element
	 */
	public static Element toXmlElement(Element element) {
		// A null element gives an empty Response element. A non-null element must have no parent,
		// or JDOM refuses to add it.
		Element apiElement = XMLUtils.getElement("Response", null);
		if(element != null ){
			apiElement.addContent(element);
		}
		return apiElement;
	}
	
	/**
	 * To xml component.
	 *
	 * @param element the element
	 * @return the document
	 */
	public static Document toXmlComponent(Element element) {
		// A null element gives a document whose only content is an empty Component root.
		Document xml = new Document();
		Element component = new Element("Component");
		xml.setRootElement(component);
		if(element != null ){
			component.addContent(element);
		}
		return xml;
	}
	
	/**
	 * Adds the attributes to output element.
	 *
	 * 
	 * @param xmlNameSpace the xml name space
	 * @return the document
	 */
	public static Document addAttributesToAPIElement(Element element, String responseStatusValue, String isNumCpuValid,String xmlNameSpace ) {
		// A root named Response (ignoring surrounding whitespace) is changed in place. Any other
		// element, or null, is detached and wrapped in a new Response. Existing status and
		// isValidLicense attributes are never overwritten.
		Element modifiedElement = null;
		if(element != null && element.getName().trim().equals("Response")){
			setAttributesInResponseElement(element, responseStatusValue, isNumCpuValid);
			modifiedElement = element;
		}
		else{
			modifiedElement = formNewXmlElement("Response",element);
			setAttributesInResponseElement(modifiedElement, responseStatusValue, isNumCpuValid);
		}
		
		//set name space
		if(xmlNameSpace != null) {
			// A namespace with no prefix becomes the default namespace. It is applied to the whole
			// subtree and replaces each element's own namespace.
			Namespace nameSpace = Namespace.getNamespace(xmlNameSpace);
			if(log.isDebugEnabled()) {
				log.debug("Setting the nameSpace to: " + nameSpace.getURI() + " for element: " + modifiedElement.getName());
			}
			setNameSpace(modifiedElement, nameSpace);
		} else {
			if(log.isDebugEnabled()) {
				log.debug("Not setting the nameSpace");
			}
		}
		
		//add schema declaration
		addXmlSchemaNameSpace(modifiedElement);
		
		// Add to document
		Document doc = new Document();
		doc.setRootElement(modifiedElement);
		return doc;
	}
	
	/**
	 * Adds the attributes to output.
	 *
	 * @param doc the doc
	 * @param componentIdValue the component id value
	 * @param responseStatusValue the response status value
	 * @param isNumCpuValid the is num cpu valid
	 * @return the document
	 */
	public static Document addAttributesToOutput(Document doc, String componentIdValue, String responseStatusValue, String isNumCpuValid) {
		
		// A null document, or one with no root, is returned as it is.
		if (doc == null) {
			return doc;
		}
		if(log.isDebugEnabled()) {
			log.debug("Adding attributes to the follwing doc: "+ XMLUtils.xmlAsString(doc) );
		}
	
		// The root is detached so it can be wrapped or re-rooted. In every later path the passed
		// document is left without a root, so callers must use the returned document.
		Element element = doc.detachRootElement();
		Element modifiedElement = null;
		if (element == null) {
			return doc;
		}
		
		// Normalises the output to Response > Components > Component. A root with any other name
		// is re-rooted unchanged and gets no attributes.
		if(element.getName().trim().equals("Response")){
			addAttributesToResponse(element, componentIdValue, responseStatusValue, isNumCpuValid);
			modifiedElement = element;
		}
		else if(element.getName().trim().equals("Components")){
			addAttributesToComponents(element, componentIdValue, responseStatusValue, isNumCpuValid);
			
			//create element response using element
			modifiedElement = formNewXmlElement("Response",element);
		}
		else if(element.getName().trim().equals("Component")){
			addAttributesToComponent(element, componentIdValue, responseStatusValue, isNumCpuValid);
			
			//create element response using element
			modifiedElement = formNewXmlElement("Components",element);
			// Wrapping in Components before Response gives Response/Components/Component, not the
			// reverse.
			modifiedElement = formNewXmlElement("Response",modifiedElement);
		}
		else {
			modifiedElement = element;
		}
		
		// Add to document
		doc = new Document();
		doc.setRootElement(modifiedElement);
		return doc;
	}
	
	/**
	 * Adds the attributes to response.
	 *
	 * @param element the element
	 * @param componentIdValue the component id value
	 * @param responseStatusValue the response status value
	 * @param isNumCpuValid the is num cpu valid
	 */
	private static void addAttributesToResponse(Element element,
			String componentIdValue, String responseStatusValue,
			String isNumCpuValid) {
		
		// JDOM's getChild returns only the first Components child with no namespace. Later
		// Components children, or ones in a namespace, get no attributes.
		if(element != null && element.getName().trim().equals("Response") ){
			Element components = element.getChild("Components");
			if(components != null){
				addAttributesToComponents(components, componentIdValue, responseStatusValue, isNumCpuValid);
			}
		}
		
	}
	
	/**
	 * Adds the attributes to components.
	 *
	 * @param element the element
	 * @param componentIdValue the componentid value
	 * @param responseStatusValue the response status value
	 * @param isNumCpuValid the is num cpu valid
	 */
	private static void addAttributesToComponents(Element element,
			String componentIdValue, String responseStatusValue,
			String isNumCpuValid) {
		
		// Every direct child is passed on, and children not named Component are ignored one level
		// down. Only attributes change, so the list is not modified while it is walked.
		if(element != null && element.getName().trim().equals("Components") ){
			List<Element> componentList = element.getChildren();
			Element component = null;
			if(componentList != null){
				for(int i=0;i<componentList.size();i++){
					component = componentList.get(i);
					addAttributesToComponent(component, componentIdValue,responseStatusValue, isNumCpuValid);
				}
			}
		}
		
	}
	
	/**
	 * Adds the attributes to component.
	 *
	 * @param element the element
	 * @param componentIdValue the component id value
	 * @param responseStatusValue the response status value
	 * @param isNumCpuValid the is num cpu valid
	 */
	private static void addAttributesToComponent(Element element,
			String componentIdValue, String responseStatusValue,
			String isNumCpuValid) {
		
		if(element != null && element.getName().trim().equals("Component") ){
			// An attribute already present wins, and a null value is never written. These names
			// are lower case, unlike status and isValidLicense on Response.
			if(element.getAttribute("componentid") == null && componentIdValue != null){
				element.setAttribute("componentid", componentIdValue);
			}
			if(element.getAttribute("responsestatus") == null && responseStatusValue != null){
				element.setAttribute("responsestatus", responseStatusValue);
			}
			if(element.getAttribute("validcpustatus") == null && isNumCpuValid != null){
				element.setAttribute("validcpustatus", isNumCpuValid);
			}
		}
		
	}

	/**
	 * Sets the attributes in response element.
	 *
	 * @param element the element
	 * @param responseStatusValue the response status value
	 * @param isNumCpuValid the is num cpu valid
	 */
	private static void setAttributesInResponseElement(Element element,
			String responseStatusValue, String isNumCpuValid) {
		if(element != null && element.getName().trim().equals("Response") ){
			// Response uses its own attribute names, and isNumCpuValid is stored under
			// isValidLicense.
			if(element.getAttribute("status") == null && responseStatusValue != null){
				element.setAttribute("status", responseStatusValue);
			}
			if(element.getAttribute("isValidLicense") == null && isNumCpuValid != null){
				element.setAttribute("isValidLicense", isNumCpuValid);
			}
		}
		
	}
	
	/**
	 * Form new xml element.
	 *
	 * @param name the name
	 * @param element the element
	 * @return the element
	 */
	public static Element formNewXmlElement(String name, Element element) {
		// The element is detached from its current parent first, because JDOM will not add content
		// that still has a parent. A null element gives an empty element.
		Element newElement = new Element(name);
		if(element != null) {
			Content content = element.detach();
			if(content != null) {
				newElement.addContent(content);
			}
		}
		return newElement;
	}
	
	/**
	 * Form XMLizable exception.
	 *
	 * @param ex the ex
	 * @return the XMLizable
	 */
	public static XMLizable formXMLizableException(Exception ex){
		// The two base exception types are returned as they are, cast to XMLizable. Any other
		// exception becomes a generic VCenterBaseException carrying its full stack trace text. A
		// null ex throws NullPointerException at printStackTrace.
		if(ex instanceof VCenterBaseException || ex instanceof VCenterBaseRuntimeException) {
			return (XMLizable)ex;
		} else {
			//get stacktrace
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			
			//create vcenter base exception
			VCenterBaseException ve = new VCenterBaseException("vcenter.facade.generic.error", "vCenterCBErrorMessages");
			ve.setStackTrace(sw.toString());
			
			return ve;
		}
	}
	
	/**
	 * Gets the document from input xml.
	 *
	 * @param xmlString the xml string
	 * @return the document from input xml
	 * @throws InvalidXmlException the invalid xml exception
	 */
	public static Document getDocumentFromInputXml(String xmlString) throws InvalidXmlException {
		// Null input gives null instead of an exception. Both parse and I/O failures become
		// InvalidXmlException, with the raw input under "xml_input".
		if(xmlString != null) {
			try {
				return XMLUtils.getXMLDocumentFromString(xmlString);
			} catch(JDOMException e) {
				throw new InvalidXmlException(e.getMessage(), "vcenter.facade.invalid.input", Collections.singletonMap("xml_input", xmlString), "vCenterCBErrorMessages", e);
			} catch(IOException e) {
				throw new InvalidXmlException(e.getMessage(), "vcenter.facade.invalid.input", Collections.singletonMap("xml_input", xmlString), "vCenterCBErrorMessages", e);
			}
		}
		return null;
	}
	
	/**
	 * Gets the API element from input xml document.
	 *
	 * @param xml the xml
	 * @return the api element from input xml document
	 * @throws InvalidXmlException the invalid xml exception
	 */
	public static Element getAPIElementFromInputXmlDocument(Document xml) throws InvalidXmlException {
		// The root is detached in both outcomes, so the passed document has no root afterwards. A
		// root other than Request raises InvalidXmlException.
		if(xml == null) {
			return null;
		}
		Element element = xml.detachRootElement();
		if(element.getName().trim().equals("Request")){
			return element;
		} else {
			//throw error
			throw new InvalidXmlException(null, "vcenter.request.element.not.found", null, Constants.getVCenterCommonsErrorMessageBundle(), null);	
		}
	}
	
	/**
	 * Gets the name space from input xml.
	 *
	 * @param doc the doc
	 * @return the name space from input xml
	 * @throws InvalidXmlException the invalid xml exception
	 */
	public static String getNameSpaceFromInputXml(Document doc) throws InvalidXmlException {
		if(doc == null) {
			return null;
		}
		// JDOM gives an element with no namespace an empty URI, not null.
		Namespace nameSpace = doc.getRootElement().getNamespace();
		if(nameSpace != null) {
			return nameSpace.getURI();
		}
		return null;
	}

	/**
	 * Gets the version from input xml.
	 *
	 * @param doc the doc
	 * @return the version from input xml
	 * @throws InvalidXmlException the invalid xml exception
	 */
	public static String getVersionFromInputXml(Document doc) throws InvalidXmlException {
		if(doc == null) {
			return null;
		}
		// The version is the last '/'-separated segment of the root namespace URI. For example,
		// "a/b/2.0/" loses its trailing slash and yields "2.0". A URI with no slash is returned
		// whole.
		Namespace nameSpace = doc.getRootElement().getNamespace();
		String nameSpaceStr = nameSpace.getURI();
		if(!CommonUtils.isEmpty(nameSpaceStr)){
			//if ends with forward slash
			if(nameSpaceStr.trim().endsWith(XML_NAMESPACE_SEPERATOR)){
				nameSpaceStr = nameSpaceStr.substring(0, nameSpaceStr.length() - 1);
			}
			
			String[] strTokens = nameSpaceStr.split(XML_NAMESPACE_SEPERATOR);
			if(strTokens.length > 0){
				return strTokens[strTokens.length - 1];
			}
		}
		
		return null;
	}
	
	/**
	 * Removes the name space.
	 *
	 * @param doc the doc
	 */
	public static void removeNameSpace(Document doc){
		// Strips the namespace from the root and every descendant element. Attributes and extra
		// namespace declarations are left as they are.
		if(doc == null) {
			return;
		}
		Element element = doc.getRootElement();
		setNameSpace(element, Namespace.NO_NAMESPACE);
	}
	
	/**
	 * Sets the name space.
	 *
	 * @param element the element
	 * @param nameSpace the name space
	 */
	@SuppressWarnings("unchecked")
	private static void setNameSpace(Element element, Namespace nameSpace){
		// Recurses once per tree level and overwrites whatever namespace each element had.
		if(element == null) {
			return;
		}
		element.setNamespace(nameSpace);
		List<Element> childList = element.getChildren();
		if(childList != null && CollectionUtils.isNotEmpty(childList)) {
			for(Element child : childList) {
				setNameSpace(child, nameSpace);
			}
		}
	}
	
	/**
	 * Declares the XML schema instance namespace on the element.
	 *
	 * @param element the element
	 */
	private static void addXmlSchemaNameSpace(Element element){
		// Only declares the xsi prefix on this element; no attribute here uses it.
		if(element != null) {
			Namespace nameSpace = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			element.addNamespaceDeclaration(nameSpace);
		}
	}
}
