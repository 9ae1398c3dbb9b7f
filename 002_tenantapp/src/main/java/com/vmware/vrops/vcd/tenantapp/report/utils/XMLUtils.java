package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Parent;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Static helpers for building, printing and querying JDOM trees with XPath; the class is not meant
 * to be instantiated.
 */
public final class XMLUtils {
    private XMLUtils() {
    };

    public static final Log log = LogFactory.getLog(XMLUtils.class);
    /**
     * Read each time a formatted outputter is built, so changing it alters all later formatted
     * output.
     */
    public static String INDENT = "  ";

    public static String xmlAsString(Document doc) {
        return XMLUtils.xmlAsString(doc, true);
    }

    /**
     * On an IOException the error is logged and an empty string is returned instead of throwing.
     */
    public static String xmlAsString(Document doc, boolean toFormat) {
        Writer w = new StringWriter();
        String xmlString = "";
        try {
            if (toFormat) {
                XMLUtils.printXML(doc, w);
            } else {
                XMLUtils.printUnformattedXML(doc, w);
            }
            xmlString = w.toString();
            if (log.isDebugEnabled()) {
                log.debug("xmlAsString doc: " + xmlString);
            }
        } catch (IOException e) {
            log.error("IO Exception in xmlAsString", e);
        }
        return xmlString;
    }

    /**
     * Always indented; unlike the Document overload there is no unformatted option.
     */
    public static String xmlAsString(Element element) {
        Writer w = new StringWriter();
        String xmlString = "";
        try {
            XMLUtils.printXML(element, w);
            xmlString = w.toString();
            if (log.isDebugEnabled()) {
                log.debug("xmlAsString doc: " + xmlString);
            }
        } catch (IOException e) {
            log.error("IO Exception in xmlAsString", e);
        }
        return xmlString;
    }

    public static void printXMLToConsole(Element elem) {
        try {
            XMLUtils.printXML(elem, new PrintWriter(System.out));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null element writes a one-item list holding an empty string, so callers get an empty
     * result instead of the outputter being handed null.
     */
    public static void printXML(Element elem, Writer out) throws IOException {
        XMLOutputter o = getFormattedXmlOutputter();
        if (elem == null) {
            o.output(Collections.singletonList(""), out);
        } else {
            o.output(elem, out);
        }
    }

    private static XMLOutputter getXmlOutputter() {
        XMLOutputter o = new CBMXMLOutputter();
        return o;
    }

    /**
     * The changed Format only takes effect once it is passed back through setFormat.
     */
    private static XMLOutputter getFormattedXmlOutputter() {
        XMLOutputter o = new CBMXMLOutputter();
        Format newFormat = o.getFormat();
        newFormat.setIndent(INDENT);
        o.setFormat(newFormat);
        return o;
    }

    public static void printXML(Document doc, OutputStream out) throws IOException {
        XMLOutputter o = getFormattedXmlOutputter();
        o.output(doc, out);
    }

    public static void printXML(Document doc, Writer out) throws IOException {
        XMLOutputter o = getFormattedXmlOutputter();
        o.output(doc, out);
    }

    public static void printUnformattedXML(Document doc, Writer out) throws IOException {
        XMLOutputter o = getXmlOutputter();
        o.output(doc, out);
    }

    /**
     * Null or empty text leaves the element with no content at all, rather than an empty text
     * node.
     */
    public static Element getElement(String name, String text) {
        Element element = new Element(name);
        if (!CommonUtils.isEmpty(text)) {
            element.setText(text);
        }
        return element;
    }

    /**
     * Any non-null object is converted with String.valueOf; if that gives an empty string, no text
     * is set.
     */
    public static Element getElement(String name, Object object) {
        Element element = new Element(name);
        if (object != null) {
            String text = String.valueOf(object);
            if (!CommonUtils.isEmpty(text)) {
                element.setText(text);
            }
        }
        return element;
    }

    /**
     * Passes no value XPath, so every id maps to null and only the key set matters.
     */
    public static Set<Integer> getElementIds(XPath nodeXPath, XPath idXPath, Document document)
            throws JDOMException {
        return getElementIdValueMap(nodeXPath, idXPath, null, document).keySet();
    }

    /**
     * Nodes whose id evaluates to empty are skipped. A duplicate id keeps the value of the last
     * matching node. A non-numeric id or value throws NumberFormatException out of this method. A
     * missing value is stored as null.
     */
    public static Map<Integer, Double> getElementIdValueMap(XPath nodeXPath, XPath idXPath, XPath valueXPath,
            Document document) throws JDOMException {
        Map<Integer, Double> idValueMap = new HashMap<Integer, Double>();
        List<Element> nodes = nodeXPath.selectNodes(document);
        if (nodes != null) {
            for (Element resourceNode : nodes) {
                String idString = idXPath.valueOf(resourceNode);
                if (!CommonUtils.isEmpty(idString)) {
                    Integer id = Integer.valueOf(idString);
                    Double value = null;
                    if (valueXPath != null) {
                        String valueString = valueXPath.valueOf(resourceNode);
                        if (!CommonUtils.isEmpty(valueString)) {
                            value = Double.valueOf(valueString);
                        }
                    }
                    idValueMap.put(id, value);
                }
            }
        }
        return idValueMap;
    }

    /**
     * Each selected node must be an Element. Id and value are both mandatory, so a node lacking
     * either one aborts the whole map with InvalidXmlException.
     */
    public static Map<Integer, String> getElementIdValueStringMap(XPath nodeXPath, XPath idXPath, XPath valueXPath,
            Element parentElement) throws InvalidXmlException {
        Map<Integer, String> idValueMap = new HashMap<Integer, String>();
        List<Object> nodes = getElementList(nodeXPath, parentElement);
        if (nodes != null) {
            for (Object resourceNode : nodes) {
                int id = extractMandatoryElementNumValue(idXPath, (Element) resourceNode);
                String value = null;
                if (valueXPath != null) {
                    value = extractMandatoryElementValue(valueXPath, (Element) resourceNode);
                }
                idValueMap.put(Integer.valueOf(id), value);
            }
        }
        return idValueMap;
    }

    /**
     * The whole file is read into a string before parsing.
     */
    public static Document getXMLDocumentFromFile(String fileName) throws JDOMException, IOException {
        return XMLUtils.getXMLDocumentFromString(CommonUtils.getContents(fileName));
    }

    public static Document getXMLDocumentFromString(String xmlString) throws JDOMException, IOException {
        SAXBuilder builder = SAXBuilderFactory.create();
        return builder.build(new StringReader(xmlString));
    }

    /**
     * Adds an element to the XML
     * @param parentElement Parent Element
     * @param elementName Name of the child element that needs to be added
     * @param elementValue Text content of the added child element
     * @return the added Element
     */
    public static Element addElement(Element parentElement, String elementName, String elementValue) {
        // Null or empty text adds no text node; the child is still appended to the end of the
        // parent.
        Element element = new Element(elementName);
        if (!CommonUtils.isEmpty(elementValue)) {
            element.addContent(elementValue);
        }
        parentElement.addContent(element);
        return element;
    }

    /**
     * Adds an element with an attribute to the XML
     * @param parentElement Parent Element
     * @param elementName Name of the child element that needs to be added
     * @param attributeName the name of the attribute to be set
     * @param attributeVal the attribute value
     * @return the added Element
     */
    public static Element addElement(Element parentElement, String elementName, String attributeName, String attributeVal) {
        Element element = new Element(elementName);
        // The attribute is set only if both name and value are non-empty; otherwise a bare element
        // is still added.
        if (!CommonUtils.isEmpty(attributeName) && !CommonUtils.isEmpty(attributeVal)) {
            Attribute attribute = new Attribute(attributeName, attributeVal);
            element.setAttribute(attribute);
        }
        parentElement.addContent(element);
        return element;
    }

    /**
     * Adds an element with CDATA content to the XML
     * @param parentElement Parent Element
     * @param elementName Name of the child element that needs to be added
     * @param elementValue Text content of the added child element
     * @return the added Element
     */
    public static Element addElementWithCDATAContent(Element parentElement, String elementName, String elementValue) {
        Element element = new Element(elementName);
        // CDATA keeps markup characters in the value from being escaped; an empty value adds no
        // CDATA section.
        if (!CommonUtils.isEmpty(elementValue)) {
            element.addContent(new CDATA(elementValue));
        }
        parentElement.addContent(element);
        return element;
    }

    /**
     * Extract a mandatory element's value. Throws exception if the element is
     * not found.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @return Value of the element
     * @throws InvalidXmlException if the element is not found.
     */
    public static String extractMandatoryElementValue(XPath xpath, Element parentElement) throws InvalidXmlException {
        return extractElementValue(xpath, parentElement, true, null);
    }

    /**
     * Extract a mandatory element's value. Throws exception if the element is
     * not found or not a number.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @return Value of the element
     * @throws InvalidXmlException if the element is not found or not a number.
     */
    public static int extractMandatoryElementNumValue(XPath xpath, Element parentElement)
            throws InvalidXmlException {
        // The default of 0 is never returned, because a mandatory miss throws before the default
        // could be used.
        return extractElementNumValue(xpath, parentElement, true, 0);
    }

    /**
     * Extracts an optional/mandatory element's value. If an optional element
     * is not found, the default value is returned.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @param isMandatoryElement true if an exception should be thrown if element
     *        is not found
     * @param defaultValue This value is used if the optional element is not
     *        present
     * @return Value of the element
     * @throws InvalidXmlException if isMandatoryElement is true and element is
     *         not present.
     */
    public static String extractElementValue(XPath xpath, Element parentElement, boolean isMandatoryElement,
            String defaultValue) throws InvalidXmlException {
        Object content = null;
        // XPathExpression assumes a single child
        content = getXPathElement(xpath, parentElement);

        // check on input and throw exception
        if (content == null) {
            if (isMandatoryElement) {
                throwMandatoryElementNotFoundException(xpath, parentElement);
            }
            // The default is returned as given and is not trimmed.
            return defaultValue;
        }
        String value = "";

        // Only node results are accepted; any other result, such as one that is not an element or
        // attribute, throws UnsupportedOperationException.
        if (content instanceof Content) {
            value = ((Content) content).getValue();
        } else if (content instanceof Attribute) {
            value = ((Attribute) content).getValue();
        } else {
            throw new UnsupportedOperationException("Unsupported JDOM type: " + content);
        }
        // Surrounding whitespace is removed, so the numeric parsers below accept a value such as "
        // 42 ".
        return value == null ? null : value.trim();
    }

    /**
     * Always throws; callers rely on this to stop after a mandatory lookup misses.
     */
    private static void throwMandatoryElementNotFoundException(XPath xpath, Element parentElement)
            throws InvalidXmlException {
        log.error("XML element '" + xpath.getXPath() + "' not found in XML ");
        throw new InvalidXmlException(null, "vcenter.xml.element.notfound", CommonUtils.getParamMap("name", xpath
                .getXPath()), Constants.getVCenterCommonsErrorMessageBundle(), null);
    }

    /**
     * Extracts an optional/mandatory element's value as a long. If an optional
     * element is not found, the default value is returned.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @param isMandatoryElement true if an exception should be thrown if element
     *        is not found
     * @param defaultValue This value is used if the optional element is not
     *        present
     * @return Value of the element
     * @throws InvalidXmlException if isMandatoryElement is true and element is
     *         not present, or if the value is not a number.
     */
    public static long extractElementLongValue(XPath xpath, Element parentElement, boolean isMandatoryElement,
            long defaultValue) throws InvalidXmlException {
        String content = extractElementValue(xpath, parentElement, isMandatoryElement, null);
        // check on input and throw exception
        try {
            // A value outside the long range, or one with a fraction such as "4.5", is reported as
            // not a number.
            return content == null ? defaultValue : Long.valueOf(content).longValue();
        } catch (NumberFormatException nfe) {
            throw new InvalidXmlException(null, "vcenter.xml.element.content.not.number", CommonUtils.getParamMap(
                    new String[] { "name", "value" }, new String[] { xpath.getXPath(), content }),
                    Constants.getVCenterCommonsErrorMessageBundle(), nfe);
        }
    }

    /**
     * Extracts an optional/mandatory element's value as an int. If an optional
     * element is not found, the default value is returned.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @param isMandatoryElement true if an exception should be thrown if element
     *        is not found
     * @param defaultValue This value is used if the optional element is not
     *        present
     * @return Value of the element
     * @throws InvalidXmlException if isMandatoryElement is true and element is
     *         not present, or if the value is not a number.
     */
    public static int extractElementNumValue(XPath xpath, Element parentElement, boolean isMandatoryElement,
            int defaultValue) throws InvalidXmlException {
        String content = extractElementValue(xpath, parentElement, isMandatoryElement, null);
        // check on input and throw exception
        try {
            // Integer.valueOf rejects "4.5" and anything above 2147483647; use the long variant
            // for larger ids.
            return content == null ? defaultValue : Integer.valueOf(content).intValue();
        } catch (NumberFormatException nfe) {
            throw new InvalidXmlException(null, "vcenter.xml.element.content.not.number", CommonUtils.getParamMap(
                    new String[] { "name", "value" }, new String[] { xpath.getXPath(), content }),
                    Constants.getVCenterCommonsErrorMessageBundle(), nfe);
        }
    }

    /**
     * Extracts an optional/mandatory element's value as a BigDecimal. If an
     * optional element is not found, the default value is returned.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @param isMandatoryElement true if an exception should be thrown if element
     *        is not found
     * @param defaultValue This value is used if the optional element is not
     *        present
     * @return Value of the element
     * @throws InvalidXmlException if isMandatoryElement is true and element is
     *         not present, or if the value is not a number.
     */
    public static BigDecimal extractElementBigDecimalValue(XPath xpath, Element parentElement, boolean isMandatoryElement,
            BigDecimal defaultValue) throws InvalidXmlException {
        String content = extractElementValue(xpath, parentElement, isMandatoryElement, null);

        // check on input and throw exception
        try {
            // BigDecimal also accepts exponent forms, so "1.5E3" parses to 1500.
            return content == null ? defaultValue : new BigDecimal(content);
        } catch (NumberFormatException nfe) {
            throw new InvalidXmlException(null, "vcenter.xml.element.content.not.number",
                    CommonUtils.getParamMap(new String[] { "name", "value" }, new String[] { xpath.getXPath(),
                            content }), Constants.getVCenterCommonsErrorMessageBundle(), nfe);
        }
    }

    /**
     * Extracts an optional/mandatory element's value as a boolean. If an
     * optional element is not found, false is returned.
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @param isMandatoryElement true if an exception should be thrown if element
     *        is not found
     * @return Value of the element
     * @throws InvalidXmlException if isMandatoryElement is true and element is
     *         not present.
     */
    public static boolean extractElementBooleanValue(XPath xpath, Element parentElement,
            boolean isMandatoryElement) throws InvalidXmlException {
        // A missing optional element gives null, which Boolean.valueOf turns into false.
        String content = extractElementValue(xpath, parentElement, isMandatoryElement, null);
        // Only "true", in any letter case, gives true; "yes" or "1" give false.
        return Boolean.valueOf(content).booleanValue();
    }

    /**
     * Check if an element is present
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @return true if the element exists
     * @throws InvalidXmlException if the XPathExpression is invalid.
     */
    public static boolean doesElemExist(XPath xpath, Element parentElement) throws InvalidXmlException {
        // A match of any node type counts, including attributes.
        return getXPathElement(xpath, parentElement) != null;
    }

    /**
     * Extract XPath Element
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @return the element if exists, else null
     * @throws InvalidXmlException if the XPathExpression is invalid.
     */
    public static Object getXPathElement(XPath xpath, Element parentElement) throws InvalidXmlException {
        try {
            // When several nodes match, only the first is returned.
            return xpath.selectSingleNode(parentElement);
        } catch (JDOMException e) {
            // The whole parent tree is logged, which can be large.
            log.error("Invalid XML: " + xmlAsString(parentElement), e);
            throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, e);
        }
    }

    /**
     * Extracts a mandatory element
     * @param xpath-XPathExpression for accessing the element within the
     *        parent element
     * @param parentElement The parent element
     * @return the XML element
     * @throws InvalidXmlException if the XPathExpression is invalid or the
     *         element is not found.
     */
    public static Object getMandatoryXPathElement(XPath xpath, Element parentElement) throws InvalidXmlException {
        // Unlike extractMandatoryElementValue, the raw node is returned, so the caller must check
        // whether it is an Element or an Attribute.
        Object element = getXPathElement(xpath, parentElement);
        if (element == null) {
            throwMandatoryElementNotFoundException(xpath, parentElement);
        }
        return element;
    }

    /**
     * Extract XPath Element for just count
     * @param xpath-XPathExpression for accessing the element within the api
     *        element
     * @param apiElement The API element
     * @return count of the xpath element if exists, else 0
     * @throws InvalidXmlException if the XPathExpression is invalid.
     */
    @SuppressWarnings("unchecked")
    public static int getXMLElementCount(XPath xpath, Element apiElement) throws InvalidXmlException {
        try {
            // Only counts the matches; they are never read.
            List<Object> nodeList = xpath.selectNodes(apiElement);
            return nodeList.size();
        } catch (JDOMException e) {
            log.error("Invalid XML: " + xmlAsString(apiElement), e);
            throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, e);
        }
    }

    /**
     * Get nodes from the API element
     * @param xpath-XPathExpression for accessing the nodes within the api
     *        element
     * @param apiElement The API element
     * @return List of the element nodes if exists, else an empty list
     * @throws InvalidXmlException if the XPathExpression is invalid.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> getElementList(XPath xpath, Element apiElement) throws InvalidXmlException {
        try {
            return xpath.selectNodes(apiElement);
        } catch (JDOMException e) {
            log.error("Invalid XML: " + xmlAsString(apiElement), e);
            throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, e);
        }
    }

    /**
     * Get nodes from the API element. Throws Exception if nodes are not found
     * @param xpath-XPathExpression for accessing the nodes within the api
     *        element
     * @param apiElement The API element
     * @return List of the element nodes
     * @throws InvalidXmlException if the XPathExpression is invalid.
     * @throws InvalidXmlException if no matching nodes are found.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> getMandatoryElementList(XPath xpath, Element apiElement)
            throws InvalidXmlException {
        try {
            List<Object> selectedNodeList = xpath.selectNodes(apiElement);
            // An empty match is reported with the same message key as an invalid XPath, but with
            // no cause attached.
            if (selectedNodeList.isEmpty()) {
                log.error("Invalid XML: " + xmlAsString(apiElement));
                throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, null);
            }
            return selectedNodeList;
        } catch (JDOMException e) {
            log.error("Invalid XML: " + xmlAsString(apiElement), e);
            throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, e);
        }
    }

    /**
     * Sets the value on a node tree within the XML. Uses
     * String.valueOf(value)
     * @param xpath-XPathExpression for accessing the element(s)
     * @param parentElement The parent element/doc of the XPath element
     * @param value The value to set to the XML.
     * @throws InvalidXmlException if the XPathExpression is invalid.
     */
    @SuppressWarnings("unchecked")
    public static void setNodeValue(XPath xpath, Parent parentElement, Object value) throws InvalidXmlException {
        try {
            // Every match is updated, not just the first.
            List<Object> elementList = xpath.selectNodes(parentElement);
            for (Object content : elementList) {
                if (content instanceof Attribute) {
                    Attribute attrib = (Attribute) content;
                    // A null value is written as the literal text "null".
                    attrib.setValue(String.valueOf(value));
                } else if (content instanceof Element) {
                    Element element = (Element) content;
                    // setText replaces all existing content, including child elements.
                    element.setText(String.valueOf(value));
                } else {
                    // Matches before this one have already been changed when this is thrown.
                    throw new UnsupportedOperationException();
                }
            }
        } catch (JDOMException e) {
            log.error("Invalid XML: " + parentElement, e);
            throw new InvalidXmlException(null, "vcenter.xml.invalid", null, null, e);
        }
    }
}
