/*
 * Carries the state of one generated report: its period, completion and archive flags, cost and
 * entity totals, metadata and its blocks of report data. The object id is the resource id
 * inherited from CbResource, read and written through getObjectId and setObjectId. Java
 * serialization skips the transient fields (the data list, the period property map, the period
 * type object and the current XML block), so they come back null. The period type id and the other
 * plain fields are kept.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CbReport extends CbResource implements Serializable {

	/**
	 * Report entity to store report related information.
	 */

	private static final long serialVersionUID = 33554432L;
	private boolean archived;
	private String createdByName;
	private boolean complete;
	private boolean computationRequired;
	private Integer pageCount;
	/**
	 * Not written by Java serialization, so after a round trip the list is null even if it held
	 * blocks before.
	 */
	private transient List<CbReportData> reportDataList;
	private CbReportMetaData reportMetaData;
	private Date reportPeriodEnd;
	private transient Map<String,String> reportPeriodPropertyMap;
	private Date reportPeriodStart;
	/**
	 * Transient while reportPeriodTypeId is not, so after deserialization only the id remains and
	 * the type object is null.
	 */
	private transient ReportPeriodType reportPeriodType;
	private Integer reportPeriodTypeId;
	private Integer reportRuntimeHolderId;
	private boolean systemReport;
	private Double totalCost;
	private Integer totalEntities;
	private Integer totalUniqueEntities;
	/**
	 * Boxed counts such as this one may be null, so unboxing them without a check can throw
	 * NullPointerException; currentBlockCount is a primitive int and starts at 0.
	 */
	private Integer entityCountPerBlock;
	private transient CbReportData currentReportXMLData;
	private int currentBlockCount;
	/**
	 * Stored as an opaque Serializable; this class never looks inside it.
	 */
	private Serializable updatedReportConfiguration;

	public String getCreatedByName() {

		return this.createdByName;
	}
	
	/**
	 * Only delegates to CbResource, which holds the value.
	 */
	@Override
	public Date getCreateTime() {
		
		return super.getCreateTime();
	}
	
	public int getCurrentBlockCount() {

		return this.currentBlockCount;
	}
	
	public Integer getEntityCountPerBlock() {

		return this.entityCountPerBlock;
	}

	@Override
	public Serializable getObjectId() {
		
		// The resource id also serves as the object id, so both names refer to one value.
		return getResourceId();
	}

	public Integer getPageCount() {

		return pageCount;
	}

	public CbReportData getCurrentReportXMLData() {

		return currentReportXMLData;
	}

	public List<CbReportData> getReportDataList() {

		return reportDataList;
	}

	public CbReportMetaData getReportMetaData() {

		return reportMetaData;
	}

	/**
	 * getReportMetatData and getReportMetaData, like their setters, read and write the same
	 * reportMetaData field, so either spelling works.
	 */
	public CbReportMetaData getReportMetatData() {

		return reportMetaData;
	}

	public Date getReportPeriodEnd() {

		return reportPeriodEnd;
	}

	public Map<String,String> getReportPeriodPropertyMap(){
		
		return reportPeriodPropertyMap;
	}
	
	public Date getReportPeriodStart() {

		return reportPeriodStart;
	}

	public ReportPeriodType getReportPeriodType() {

		return reportPeriodType;
	}

	public Integer getReportPeriodTypeId() {

		return reportPeriodTypeId;
	}

	public Integer getReportRuntimeHolderId() {

		return reportRuntimeHolderId;
	}

	public Double getTotalCost() {

		return totalCost;
	}

	public Integer getTotalEntities() {

		return totalEntities;
	}

	public Integer getTotalUniqueEntities() {

		return totalUniqueEntities;
	}

	public Serializable getUpdatedReportConfiguration() {

		return this.updatedReportConfiguration;
	}

	public boolean isArchived() {

		return archived;
	}

	public boolean isComplete() {

		return complete;
	}

	public boolean isComputationRequired() {

		return computationRequired;
	}

	public boolean isSystemReport() {
		return systemReport;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public void setComputationRequired(boolean computationRequired) {
		this.computationRequired = computationRequired;
	}

	/**
	 * Holds the creator's name, separate from the int createdBy that the CbResource constructors
	 * take.
	 */
	public void setCreatedByName(String createdBy) {

		this.createdByName = createdBy;
	}

	@Override
	public void setCreateTime(Date createTime) {
		super.setCreateTime(createTime);
	}
	
	public void setCurrentBlockCount(int currentBlockCount) {

		this.currentBlockCount = currentBlockCount;
	}

	public void setCurrentReportXMLData(CbReportData currentReportXMLData) {

		this.currentReportXMLData = currentReportXMLData;
	}

	public void setEntityCountPerBlock(Integer entityCountPerBlock) {

		this.entityCountPerBlock = entityCountPerBlock;
	}

	@Override
	public void setObjectId(Serializable id) {
		// The id is stored as its toString text, so a null id throws NullPointerException and a
		// number such as 42 becomes "42".
		setResourceId(id.toString());
	}

	public void setPageCount(Integer pageCount) {

		this.pageCount = pageCount;
	}

	public void setReportDataList(List<CbReportData> reportDataList) {

		this.reportDataList = reportDataList;
	}

	public void setReportMetaData(CbReportMetaData reportMetatData) {
		this.reportMetaData = reportMetatData;
	}

	public void setReportMetatData(CbReportMetaData reportMetatData) {
		this.reportMetaData = reportMetatData;
	}

	public void setReportPeriodEnd(Date timePeriodEnd) {
		this.reportPeriodEnd = timePeriodEnd;
	}

	public void setReportPeriodPropertyMap(Map<String,String> reportPeriodPropertyMap){
		
		this.reportPeriodPropertyMap = reportPeriodPropertyMap;
	}
	
	public void setReportPeriodStart(Date timePeriodStart) {

		this.reportPeriodStart = timePeriodStart;
	}

	public void setReportPeriodType(ReportPeriodType reportPeriodType) {

		this.reportPeriodType = reportPeriodType;
	}

	public void setReportPeriodTypeId(Integer reportPeriodTypeId) {

		this.reportPeriodTypeId = reportPeriodTypeId;
	}

	public void setReportRuntimeHolderId(Integer reportRuntimeHolderId) {

		this.reportRuntimeHolderId = reportRuntimeHolderId;
	}

	public void setSystemReport(boolean systemReport) {
		this.systemReport = systemReport;
	}

	public void setTotalCost(Double totalCost) {

		this.totalCost = totalCost;
	}

	public void setTotalEntities(Integer totalEntities) {

		this.totalEntities = totalEntities;
	}

	public void setTotalUniqueEntities(Integer totalUniqueEntities) {

		this.totalUniqueEntities = totalUniqueEntities;
	}

	public void setUpdatedReportConfiguration(Serializable updatedReportConfiguration) {

		this.updatedReportConfiguration = updatedReportConfiguration;
	}
}
