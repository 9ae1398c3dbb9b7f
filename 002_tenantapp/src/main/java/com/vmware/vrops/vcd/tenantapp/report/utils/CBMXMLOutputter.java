/*
 * Serializes JDOM XML, escaping both element text and attribute values through
 * EncoderUtils.encodeXML instead of the default escaping.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import org.jdom.output.XMLOutputter;

public class CBMXMLOutputter extends XMLOutputter {
    @Override
    public String escapeElementEntities( String str ) {
        return EncoderUtils.encodeXML( str );
    }

    @Override
    public String escapeAttributeEntities( String str ) {
        return EncoderUtils.encodeXML( str );
    }
}
