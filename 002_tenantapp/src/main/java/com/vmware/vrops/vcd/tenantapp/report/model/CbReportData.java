/*
 * Holds one block of a report's XML data: the block number, entity count, owning report id, and
 * the detail, summary and hierarchy content as Serializable values. Parsed JDOM Element forms of
 * the detail and summary sit in transient fields beside them. Java serialization writes only the
 * Serializable forms.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

import org.jdom.Element;

public class CbReportData extends VCenterBaseObject {

	/**
	 * Entity for storing report XML Data.
	 */

	private static final long serialVersionUID = 33554432L;
	private int blockNumber;
	private int currentEntityCount;
	private int id;
	private Serializable reportDetail;
	/**
	 * Transient, so this is null after deserialization even when reportDetail holds data.
	 */
	private transient Element reportDetailElement;
	private Serializable reportHierarchy;
	/**
	 * A primitive int, so a block with no report set reads 0 rather than null.
	 */
	private int reportId;	
	private Serializable reportSummary;
	private transient Element reportSummaryElement;
	/**
	 * A stored boolean read through isTransient; unlike the Element fields it is not marked
	 * transient, so it is serialized.
	 */
	private boolean isTransient;
	
	public int getBlockNumber() {
		
		return this.blockNumber;
	}
	
	public int getCurrentEntityCount() {
		
		return this.currentEntityCount;
	}
	
	public int getId() {

		return id;
	}

	public Serializable getReportDetail() {

		return reportDetail;
	}

	public Element getReportDetailElement() {

		return reportDetailElement;
	}

	public Serializable getReportHierarchy() {

		return reportHierarchy;
	}

	public int getReportId() {

		return reportId;
	}

	public Serializable getReportSummary() {

		return reportSummary;
	}

	public Element getReportSummaryElement() {

		return reportSummaryElement;
	}

	public boolean isTransient() {
		
		return isTransient;
	}
	
	public void setTransient(boolean isTransient) {
		
		this.isTransient = isTransient;
	}
	
	public void setBlockNumber(int blockNumber) {
		
		this.blockNumber = blockNumber;
	}
	
	public void setCurrentEntityCount(int currentEntityCount) {
		
		this.currentEntityCount = currentEntityCount;
	}
	
	public void setId(int id) {

		this.id = id;
	}
	
	public void setReportDetail(Serializable reportDetail) {

		this.reportDetail = reportDetail;
	}
	
	public void setReportDetailElement(Element reportDetailElement) {

		this.reportDetailElement = reportDetailElement;
	}
	
	public void setReportHierarchy(Serializable reportHierarchy) {

		this.reportHierarchy = reportHierarchy;
	}
	
	public void setReportId(int reportId) {

		this.reportId = reportId;
	}
	
	public void setReportSummary(Serializable reportSummary) {

		this.reportSummary = reportSummary;
	}
	
	public void setReportSummaryElement(Element reportSummaryElement) {

		this.reportSummaryElement = reportSummaryElement;
	}
}
