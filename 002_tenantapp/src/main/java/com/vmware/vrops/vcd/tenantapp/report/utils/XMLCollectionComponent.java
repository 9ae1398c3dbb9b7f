package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Generic class to represent collection of XMLElementComponents
 *
 */
public class XMLCollectionComponent<T extends XMLElement> implements
        XMLizable
{
    /**
     * Key for the collection given without a parent tag. Only toOldXml reads it, through
     * getCollectionComponent. The time suffix keeps it apart from real parent element names.
     */
    private static final String DUMMY_KEY = "$#dummy#$"
            + System.currentTimeMillis();

    /**
     * Insertion order is kept, so toXml emits parent elements in the order they were added.
     */
    private Map<String, Collection<T>> collectionMap =
            new LinkedHashMap<String, Collection<T>>();

    /**
     * Constructor to be used for old APIs where there is no parent tag
     *
     * @param collection
     */
    public XMLCollectionComponent(Collection<T> collection)
    {
        collectionMap.put(DUMMY_KEY, collection);
    }

    /**
     * Constructor for creating a parent component
     *
     * @param parentElementName
     * @param element
     */
    public XMLCollectionComponent(String parentElementName, T element)
    {
        // The singleton holds exactly one element and cannot be modified.
        collectionMap.put(parentElementName, Collections.singleton(element));
    }

    /**
     * Constructor for creating a parent component
     *
     * @param parentElementName
     * @param collection
     */
    public XMLCollectionComponent(String parentElementName,
            Collection<T> collection)
    {
        collectionMap.put(parentElementName, collection);
    }

    /**
     * Constructor for creating multiple parent components
     *
     * @param collectionMap
     */
    public XMLCollectionComponent(Map<String, Collection<T>> collectionMap)
    {
        // Only the mappings are copied; the collections themselves are shared with the caller.
        this.collectionMap.putAll(collectionMap);
    }

    public Collection<T> getCollection(String parentElementName)
    {
        return collectionMap.get(parentElementName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element toXml() {

        Element apiElement = RESTutil.toXmlElement(null);

        for (Map.Entry<String, Collection<T>> entry : collectionMap.entrySet())
        {
            // The collection without a parent tag is only emitted by toOldXml.
            if (DUMMY_KEY.equals(entry.getKey()))
            {
                continue;
            }
            apiElement.addContent(toXmlElement(entry.getKey(),
                    entry.getValue()));
        }

        return apiElement;
    }

    private Element toXmlElement(String parentElementName,
            Collection<T> collection)
    {
        Element parentElement = XMLUtils.getElement(parentElementName, null);

        // A null collection yields an empty parent element.
        if (collection != null)
        {
            for (XMLElement element : collection)
            {
                parentElement.addContent(element.toXmlElement());
            }
        }

        return parentElement;
    }

    @Override
    public Document toOldXml()
    {
        Document xml = RESTutil.toXmlComponent(null);

        Element component = xml.getRootElement();

        // Only the collection stored without a parent tag is emitted. Collections stored under
        // names are ignored here.
        Collection<T> collection = getCollectionComponent();

        if (collection != null)
        {
            for (XMLElement element : collection)
            {
                component.addContent(element.toOldXMLElement());
            }
        }

        return xml;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getRESTDescriptions()
    {
        // NOP
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRESTId()
    {
        // NOP
        return "0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getXMLizable()
    {
        // NOP
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Renders the old format, not toXml.
        return XMLUtils.xmlAsString(this.toOldXml());
    }

    /**
     * Get collection Component
     */
    public Collection<T> getCollectionComponent()
    {
        return collectionMap.get(DUMMY_KEY);
    }
}
