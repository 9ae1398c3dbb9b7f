/*
 * Holds the cost report's working state: EntitySummary and EntityDetail root elements plus a list
 * of entity containers, and the handler appends one summary and one detail element to these roots
 * for each entity in the list.
 */
package com.vmware.vrops.vcd.tenantapp.report.cost.operation;

import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class CostReportXMLData extends CbReportData{

	private Element xmlReportSummary;
	private Element xmlReportDetail;
	
	public CostReportXMLData(){
		
		xmlReportSummary = new Element("EntitySummary");
		xmlReportDetail = new Element("EntityDetail");
	}
	
	/**
	 * The getter returns this list itself, so callers fill it in place; if it stays empty, both
	 * roots stay empty.
	 */
	private List<VropsEntityContainer >reportEntityList=new ArrayList<>();

	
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

	public List<VropsEntityContainer >  getReportHierarchicalEntityList() {
		return reportEntityList;
	}
	
	
}
