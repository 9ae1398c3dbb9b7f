package com.vmware.vrops.vcd.tenantapp.report.utils;

import org.jdom.input.SAXBuilder;

/**
 * SAX builders for report XML. Input comes from callers, so external entities are not resolved.
 */
public class SAXBuilderFactory {

    private SAXBuilderFactory() {
    }

    public static SAXBuilder create() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }
}
