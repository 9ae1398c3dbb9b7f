package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Components implementing this interface
 * should be able to transform into an XML Element Node
 */
public interface XMLizable {
    
    Element toXml();
    /**
     * Unlike toXml, this returns a whole Document rather than a single Element.
     */
    Document toOldXml();
    
    List<String> getXMLizable();

    Map<String, String> getRESTDescriptions();
    
    String getRESTId();
    
}
