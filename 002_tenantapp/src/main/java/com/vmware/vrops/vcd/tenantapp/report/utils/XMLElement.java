package com.vmware.vrops.vcd.tenantapp.report.utils;

import org.jdom.Element;

/**
 * General interface for implementing XML elements
 *
 */
public interface XMLElement
{
    /**
     * Get an XML jdom element for this Object
     *
     */
    public Element toXmlElement();

    /**
     * Get an old XML jdom element for this Object
     *
     */
    public Element toOldXMLElement();
}
