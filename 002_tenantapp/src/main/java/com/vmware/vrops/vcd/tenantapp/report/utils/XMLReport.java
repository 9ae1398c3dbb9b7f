/*
 * Assembles the Report XML for one CbReport from up to three optional sections, MetaData,
 * Configuration and the summary and detail parts of ComputedData, each switched by a flag that
 * defaults to true. The EntitySummary and EntityDetail containers are created once in the
 * constructor and kept as fields. Content given to addReportSummary or addReportDetail therefore
 * sits ahead of the report's current summary and detail data, which toXmlElement appends to the
 * same containers. Metadata values go through the base class's stringValue overloads, and its
 * hierarchy, cost model, computing resource and configuration builders fill the nested sections.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.model.CbCurrency;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportMetaData;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class XMLReport extends XMLReportBase {
    protected static final Log logger = LogFactory.getLog(XMLReport.class);

    private CbReport cbReport;
    /**
     * Containers that persist across calls, so every addition and every toXmlElement call appends
     * to them.
     */
    private Element reportSummary;
    private Element reportDetail;

    /**
     * All four sections are printed unless a setter turns them off before toXmlElement is called.
     */
    private boolean printMetaData = true;
    private boolean printConfiguration = true;
    private boolean printEntitySummary = true;
    private boolean printEntityDetail = true;

    public XMLReport(CbReport cbReport) {

        this.cbReport = cbReport;
        this.reportSummary = new Element("EntitySummary");
        this.reportDetail = new Element("EntityDetail");
    }

    public void setPrintMetaData(boolean printMetaData) {
        this.printMetaData = printMetaData;
    }

    public void setPrintConfiguration(boolean printConfiguration) {
        this.printConfiguration = printConfiguration;
    }

    public void setPrintEntitySummary(boolean printEntitySummary) {
        this.printEntitySummary = printEntitySummary;
    }

    public void setPrintEntityDetail(boolean printEntityDetail) {
        this.printEntityDetail = printEntityDetail;
    }

    /**
     * No old-format element is produced for reports.
     */
    @Override
    public Element toOldXMLElement() {
        return null;
    }

    @Override
    public Element toXmlElement() {
        logger.info("toXmlElement");
        Element report = new Element("Report");
        // The id attribute is always the text "1".
        report.setAttribute("id", this.stringValue(1));

        if (printMetaData) {
            report.addContent(constructMetaData());
        }

        // Merges the configuration stored in the report metadata with the report's updated
        // configuration through the base class builder.
        if (printConfiguration) {
            CbReportMetaData metaData = cbReport.getReportMetaData();
            Element configuration = constructConfiguration(metaData.getReportConfiguration(),
                    cbReport.getUpdatedReportConfiguration());
            report.addContent(configuration);
        }

        // ComputedData is always attached, and stays empty when both the summary and detail flags
        // are off.
        Element computedData = new Element("ComputedData");
        if (printEntitySummary) {
            reportSummary.addContent(cbReport.getCurrentReportXMLData().getReportSummaryElement());
            computedData.addContent(reportSummary);
        }

        if (printEntityDetail) {
            reportDetail.addContent(cbReport.getCurrentReportXMLData().getReportDetailElement());
            computedData.addContent(reportDetail);
        }
        report.addContent(computedData);

        return report;
    }

    public void addReportSummary(Element entitySummary) {
        this.reportSummary.addContent(entitySummary);
    }

    public void addReportDetail(Element entityDetail) {
        this.reportDetail.addContent(entityDetail);
    }

    /**
     * Builds MetaData with its children in a fixed order. Dates become epoch milliseconds, and a
     * null date becomes an empty string. CreatedBy and CreatedByName are always "1" and "admin".
     * ModifiedBy, TotalEntities, TotalUniqueEntities and PageCount are unboxed, so none of them
     * may be null.
     */
    public Element constructMetaData() {
        Element metaData = new Element("MetaData");

        XMLUtils.addElement(metaData, "Name", stringValue(cbReport.getReportMetaData().getName()));
        XMLUtils.addElement(metaData, "Description", stringValue(cbReport.getReportMetaData().getDescription()));
        XMLUtils.addElement(metaData, "ReportType", stringValue(cbReport.getReportMetaData().getReportType().toString()));
        XMLUtils.addElement(metaData, "Version", stringValue(cbReport.getReportMetaData().getApiVersion()));
        XMLUtils.addElement(metaData, "CreatedOn", stringValue(cbReport.getCreateTime()));
        XMLUtils.addElement(metaData, "ModifiedOn", stringValue(cbReport.getReportMetaData().getModifiedOn()));

        Element reportPeriod = new Element("ReportPeriod");
        metaData.addContent(reportPeriod);
        XMLUtils.addElement(reportPeriod, "From", stringValue(cbReport.getReportPeriodStart()));
        XMLUtils.addElement(reportPeriod, "To", stringValue(cbReport.getReportPeriodEnd()));

        XMLUtils.addElement(metaData, "CreatedBy", stringValue("1"));
        XMLUtils.addElement(metaData, "CreatedByName", stringValue("admin"));

        XMLUtils.addElement(metaData, "ModifiedBy", stringValue(cbReport.getReportMetaData().getModifiedBy().intValue()));
        XMLUtils.addElement(metaData, "ModifiedByName", stringValue(cbReport.getReportMetaData().getModifiedByName()));

        XMLUtils.addElement(metaData, "OwnedBy", stringValue(cbReport.getReportMetaData().getOwnedBy()));
        XMLUtils.addElement(metaData, "OwnedByName", stringValue(cbReport.getReportMetaData().getOwnedByName()));

        CbCurrency currency = cbReport.getReportMetaData().getCurrency();
        // The Currency element is always present, but its id attribute and Name child are set only
        // when the metadata has a currency.
        Element currencyElement = new Element("Currency");
        metaData.addContent(currencyElement);
        if (currency != null) {

            currencyElement.setAttribute("id", stringValue(cbReport.getReportMetaData().getCurrency().getCurrencyId()));
            XMLUtils.addElement(currencyElement, "Name",
                    stringValue(cbReport.getReportMetaData().getCurrency().getCurrencyName()));
        }

        XMLUtils.addElement(metaData, "TotalEntities", stringValue(cbReport.getTotalEntities().intValue()));
        XMLUtils.addElement(metaData, "TotalUniqueEntities", stringValue(cbReport.getTotalUniqueEntities().intValue()));
        // Utilization reports carry no TotalCost, and every other report type writes the total
        // cost's toString text.
        if (!cbReport.getReportMetaData().getReportType().equals(ReportType.UTILIZATION_REPORT)) {
            XMLUtils.addElement(metaData, "TotalCost", stringValue(cbReport.getTotalCost().toString()));
        }
        XMLUtils.addElement(metaData, "PageCount", stringValue(cbReport.getPageCount().intValue()));

        metaData.addContent(constructHierarchy(cbReport.getReportMetaData()));

        // The base builder returns null when the metadata has no cost model list, and in that case
        // CostModels is left out entirely.
        Element costModels = constructCostModel(cbReport.getReportMetaData());
        if (costModels != null) {
            metaData.addContent(costModels);
        }

        metaData.addContent(constructComputingResouces(cbReport.getReportMetaData()));

        return metaData;
    }

    /**
     * Same configuration as the Configuration section of toXmlElement, also logged at info level
     * as an XML string.
     */
    public Element constructConfiguration() {
        Element configuration = constructConfiguration(cbReport.getReportMetaData().getReportConfiguration(),
                cbReport.getUpdatedReportConfiguration());
        logger.info(XMLUtils.xmlAsString(configuration));

        return configuration;
    }
}
