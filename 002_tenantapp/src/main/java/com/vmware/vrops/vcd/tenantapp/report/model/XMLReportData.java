package com.vmware.vrops.vcd.tenantapp.report.model;

import org.jdom.Element;

/**
 *The class XMLReportData contains the Xml Elements related to the Xml Report Summary and Details.
 */
public class XMLReportData extends CbReportData {

    /**
     * Both elements start as empty roots named EntitySummary and EntityDetail, so the getters
     * return non-null until a setter is given null.
     */
    private Element xmlReportSummary = new Element("EntitySummary");
    private Element xmlReportDetail  = new Element("EntityDetail");

    public Element getXmlReportSummary() {
        return this.xmlReportSummary;
    }

    public Element getXmlReportDetail() {
        return this.xmlReportDetail;
    }

    public void setXmlReportSummary(Element xmlReportSummary) {
        this.xmlReportSummary = xmlReportSummary;
    }

    public void setXmlReportDetail(Element xmlReportDetail) {
        this.xmlReportDetail = xmlReportDetail;
    }

}
