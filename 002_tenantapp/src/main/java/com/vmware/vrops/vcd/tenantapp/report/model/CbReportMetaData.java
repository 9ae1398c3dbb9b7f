/*
 * Serializable bean that carries a report definition's metadata: identity, report and
 * billing-range type ids, currency, owner and last modifier, cost models, hierarchies,
 * configuration, computing resources, counter ids and API version. It holds only field accessors,
 * and no method keeps one field consistent with another. Several ids are stored as primitive int
 * but exposed through Integer getters and setters, so each such setter unboxes its argument.
 * Collection setters store the caller's reference, and getters hand back that same reference, so
 * changes made through either side show up in this object.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CbReportMetaData extends VCenterBaseObject implements Serializable {

   /**
    * Fixed serialization id; changing it makes previously serialized instances fail to deserialize
    * with an InvalidClassException.
    */
   private static final long     serialVersionUID = 18087936L;

   /**
    * Stored as int but read and written as Integer, so setId(null) throws NullPointerException on
    * unboxing; reportTypeId, billingRangeTypeId and modifiedBy behave the same way.
    */
   private int                   id;

   private String                name;

   private String                description;

   private int                   reportTypeId;

   private int                   billingRangeTypeId;

   private CbCurrency            currency;

   /**
    * Unlike modifiedBy, the owner id uses primitive int in both getter and setter, so it can never
    * be passed as null.
    */
   private int                   ownedBy;
   private String                ownedByName;

   private int                   modifiedBy;
   private String                modifiedByName;

   private Date                  modifiedOn;

   /**
    * Starts as null and stays null until setCostModelList is called; hierarchyList and
    * resourceCounterList behave the same way.
    */
   private List<CbReportCostModel>   costModelList;

   private List<CbReportHierarchy>   hierarchyList;

   private CbReportConfiguration reportConfiguration;
   /**
    * The only collection field given a default, an empty set, so getReportComputingResources
    * returns non-null until a caller replaces it.
    */
   private Set<CbReportComputingResource> reportComputingResources = new HashSet<CbReportComputingResource>(0);
  private List<Integer>         resourceCounterList;
   
   private String                apiVersion;
   /**
    * Transient, so Java serialization drops it and a deserialized copy has null here while
    * reportTypeId keeps its value; nothing in this class rebuilds one from the other.
    */
   private transient ReportType reportType;
   
   public String getApiVersion() {
		return apiVersion;
	}

	public Integer getBillingRangeTypeId() {
		return billingRangeTypeId;
	}

	public List<CbReportCostModel> getCostModelList() {
		return costModelList;
	}

	public CbCurrency getCurrency() {
		return currency;
	}

	public String getDescription() {
		return description;
	}

	public List<CbReportHierarchy> getHierarchyList() {
		return hierarchyList;
	}

	public Integer getId() {
		return id;
	}

	public Integer getModifiedBy() {
		return modifiedBy;
	}

	public String getModifiedByName() {
		return modifiedByName;
	}

	public Date getModifiedOn() {
		return modifiedOn;
	}

	public String getName() {
		return name;
	}

	public int getOwnedBy() {
		return ownedBy;
	}

	public String getOwnedByName() {
		return ownedByName;
	}

	public CbReportConfiguration getReportConfiguration() {
		return reportConfiguration;
	}

	public Set<CbReportComputingResource> getReportComputingResources() {
		return reportComputingResources;
	}

	public ReportType getReportType() {
		return reportType;
	}

	public Integer getReportTypeId() {
		return reportTypeId;
	}

	public List<Integer> getResourceCounterList() {
		return resourceCounterList;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * Unboxes on assignment, so passing null throws NullPointerException instead of clearing the
	 * value.
	 */
	public void setBillingRangeTypeId(Integer billingRangeTypeId) {
		this.billingRangeTypeId = billingRangeTypeId;
	}

	public void setCostModelList(List<CbReportCostModel> costModelList) {
		this.costModelList = costModelList;
	}

	public void setCurrency(CbCurrency currency) {
		this.currency = currency;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHierarchyList(List<CbReportHierarchy> hierarchyList) {
		this.hierarchyList = hierarchyList;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setModifiedBy(Integer modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public void setModifiedByName(String modifiedByName) {
		this.modifiedByName = modifiedByName;
	}

	public void setModifiedOn(Date modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnedBy(int ownedBy) {
		this.ownedBy = ownedBy;
	}

	public void setOwnedByName(String ownedByName) {
		this.ownedByName = ownedByName;
	}

	public void setReportConfiguration(CbReportConfiguration reportConfiguration) {
		this.reportConfiguration = reportConfiguration;
	}

	/**
	 * Replaces the set reference outright; passing null discards the empty default and makes the
	 * getter return null.
	 */
	public void setReportComputingResources(
			Set<CbReportComputingResource> reportComputingResources) {
		this.reportComputingResources = reportComputingResources;
	}

	public void setReportType(ReportType reportType) {
		this.reportType = reportType;
	}

	public void setReportTypeId(Integer reportTypeId) {
		this.reportTypeId = reportTypeId;
	}

	public void setResourceCounterList(List<Integer> resourceCounterList) {
		this.resourceCounterList = resourceCounterList;
	}

   
}
