/*
 * Static helpers that read hierarchy request XML into plain values and model objects, and build
 * the JDOM elements that describe a hierarchy in responses. The readers first locate the hierarchy
 * element under the given API element and then the entity element beneath it, going through
 * XMLUtils lookups whose mandatory variants declare InvalidXmlException. The writers share one
 * builder for the Hierarchy element with its id attribute. The summary form adds Name and
 * Description, the full form adds InSync and the last-updated pair, and the last-updated form adds
 * Name and that pair without Description.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbEntity;
import com.vmware.vrops.vcd.tenantapp.report.model.CbEntityType;
import com.vmware.vrops.vcd.tenantapp.report.model.CbHierarchy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;

public class RestHierarchyXmlUtils
{
    private static final Logger logger = LogManager.getLogger(RestHierarchyXmlUtils.class);

    public static final int API_DEFAULT_ROOT_PARENT_ENTITY_ID = -1;

    public static final int API_DEFAULT_SHARE_PERCENTAGE = 100;
    public static final int API_INVALID_ENTITY_ID = -1;
    private static final int ENTITY_ALLOCATION_DECIMAL_SCALE = 4;

    /**
     * Wraps a single element under the parent tag "Hierarchies", so XMLCollectionComponent.toXml
     * emits it inside a Hierarchies element.
     */
    public static<T extends XMLElement> XMLCollectionComponent<T> formXmlCollectionComponent(T xmlElement) {
        return new XMLCollectionComponent<T>("Hierarchies", xmlElement);
    }

    /**
     * Uses the mandatory lookup for the hierarchy element and then the mandatory numeric extractor
     * for its id.
     */
    public static int extractHierarchyId(Element apiElement) throws InvalidXmlException
    {
        Element hierarchyElement =
                (Element) XMLUtils.getMandatoryXPathElement(RestXmlConstants.XPATH_HIERARCHY, apiElement);

        return XMLUtils.extractMandatoryElementNumValue(RestXmlConstants.XPATH_ATTRIBUTE_ID, hierarchyElement);
    }

    public static Element extractEntityElement(Element apiElement) throws InvalidXmlException
    {
        Element hierarchyElement =
                (Element) XMLUtils.getMandatoryXPathElement(RestXmlConstants.XPATH_HIERARCHY, apiElement);

        Element entityElement = (Element) XMLUtils.getMandatoryXPathElement(RestXmlConstants.XPATH_ENTITY, hierarchyElement);

        return entityElement;
    }


    /**
     * Returns a new CbEntity with a mandatory name, a description read through the non-mandatory
     * extractor, and a CbEntityType that carries only its numeric type id; other entity fields are
     * left unset.
     */
    public static CbEntity extractChargebackEntity(Element entityElement)
            throws InvalidXmlException
    {
        CbEntity cbEntity = new CbEntity();

        String entityName = XMLUtils.extractMandatoryElementValue(RestXmlConstants.XPATH_NAME, entityElement);
        cbEntity.setEntityName(entityName);

        cbEntity.setEntityDesc(
                XMLUtils.extractElementValue(RestXmlConstants.XPATH_DESCRIPTION, entityElement, false, null));

        CbEntityType entityType = new CbEntityType();
        int entityTypeId = XMLUtils.extractMandatoryElementNumValue(RestXmlConstants.XPATH_TYPE, entityElement);

        entityType.setEntityTypeId(entityTypeId);
        cbEntity.setCbEntityType(entityType);

        return cbEntity;
    }

    /**
     * Maps each parent id to the total share percentage this entity gives it. An entity with no
     * share elements yields an empty map.
     */
    public static Map<Integer, Integer> extractParentRelations(
            Element apiElement) throws InvalidXmlException
    {
        Map<Integer, Integer> sharedPercentagesMap = new HashMap<Integer, Integer>();

        Element hierarchyElement =
                (Element) XMLUtils.getMandatoryXPathElement(RestXmlConstants.XPATH_HIERARCHY, apiElement);

        Element entityElement = (Element) XMLUtils.getMandatoryXPathElement(RestXmlConstants.XPATH_ENTITY, hierarchyElement);

        List<Object> shareElements = XMLUtils.getElementList(RestXmlConstants.XPATH_SHARE, entityElement);

        for (Object shareElement : shareElements)
        {
            int percent = XMLUtils.extractMandatoryElementNumValue(RestXmlConstants.XPATH_PERCENTAGE,
                    (Element) shareElement);

            // The parent is found with the non-mandatory lookup, but its id is then read with the
            // mandatory extractor.
            Element parent = (Element) XMLUtils.getXPathElement(RestXmlConstants.XPATH_PARENT, (Element) shareElement);

            int parentId = XMLUtils.extractMandatoryElementNumValue(RestXmlConstants.XPATH_ATTRIBUTE_ID, parent);

            // Several shares naming the same parent are summed rather than overwritten: shares of
            // 30 and 20 to parent 7 leave 7 mapped to 50.
            Integer prevPercent = sharedPercentagesMap.get(parentId);
            if (prevPercent != null)
            {
                percent += prevPercent;
            }

            sharedPercentagesMap.put(parentId, percent);
        }

        return sharedPercentagesMap;
    }

    /**
     * The id attribute is the hierarchy's resource id, followed by Name and then Description.
     */
    public static Element formSummaryCbHierarchyElement(CbHierarchy hierarchy)
    {
        Element hierarchyElement = formHiearchyIdElement(hierarchy.getResourceId());

        hierarchyElement.addContent(XMLUtils.getElement("Name", hierarchy.getHierarchyName()));
        hierarchyElement.addContent(XMLUtils.getElement("Description", hierarchy.getHierarchyDesc()));

        return hierarchyElement;
    }

    private static Element formHiearchyIdElement(String hierarchyId) {

        Element hierarchyElement = XMLUtils.getElement("Hierarchy", null);

        hierarchyElement.setAttribute("id", hierarchyId);
        return hierarchyElement;
    }

    public static Element formCbHierarchyElement(CbHierarchy hierarchy)
    {

        Element hierarchyElement = formSummaryCbHierarchyElement(hierarchy);

        // String concatenation turns the boolean into "true" or "false".
        hierarchyElement.addContent(XMLUtils.getElement("InSync", "" + hierarchy.isSyncEnabled()));
        addLastUpdatedElements(hierarchyElement, hierarchy);

        return hierarchyElement;
    }

    /**
     * The time is written as epoch milliseconds, so getLastUpdatedTime must not be null.
     * Concatenating a null user name writes the text "null".
     */
    private static void addLastUpdatedElements(Element hierarchyElement, CbHierarchy hierarchy) {


        hierarchyElement.addContent(XMLUtils.getElement("LastUpdatedTime", "" + hierarchy.getLastUpdatedTime().getTime()));
        hierarchyElement.addContent(XMLUtils.getElement("LastUpdatedUser", "" + hierarchy.getLastUpdatedUserName()));
    }

    /**
     * Omits Description and InSync, which the summary and full forms include.
     */
    public static Element formHiearchyLastUpdatedDetailsElement(CbHierarchy hierarchy)
    {

        Element hierarchyElement = formHiearchyIdElement(hierarchy.getResourceId());
        hierarchyElement.addContent(XMLUtils.getElement("Name", hierarchy.getHierarchyName()));
        addLastUpdatedElements(hierarchyElement, hierarchy);
        return hierarchyElement;
    }

    /**
     * Returns an empty Entities element for callers to fill.
     */
    public static Element formEntitiesElement() {

        return XMLUtils.getElement("Entities", null);
    }
}
