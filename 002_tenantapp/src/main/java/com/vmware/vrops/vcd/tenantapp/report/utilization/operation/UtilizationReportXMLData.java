/*
 * Holds the data block for one utilization report, passed from the report operation to the XML
 * data handler. It keeps the flattened entity containers in insertion order, plus summary and
 * detail elements that start empty as "EntitySummary" and "EntityDetail".
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Holds xml data for the given utilization report.
 */
public class UtilizationReportXMLData extends CbReportData {

   private Element xmlReportSummary;
   private Element xmlReportDetail;
   private List<VropsEntityContainer> reportEntityList;

   public UtilizationReportXMLData() {
      super();
      this.reportEntityList = new ArrayList<VropsEntityContainer>();
      xmlReportSummary = new Element("EntitySummary");
      xmlReportDetail = new Element("EntityDetail");
   }

   public Element getXmlReportSummary() {
      return xmlReportSummary;
   }

   public Element getXmlReportDetail() {
      return xmlReportDetail;
   }

   public void setXmlReportSummary(Element xmlReportSummary) {
      this.xmlReportSummary = xmlReportSummary;
   }

   public void setXmlReportDetail(Element xmlReportDetail) {
      this.xmlReportDetail = xmlReportDetail;
   }

   /**
    * Returns the internal list itself, so `populateXMLData` appends to it directly.
    */
   public List<VropsEntityContainer> getReportHierarchicalEntityList() {
      return reportEntityList;
   }
}
