package com.vmware.vrops.vcd.tenantapp.report.cost.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ResourceUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.UsageDetails;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
import com.vmware.vrops.vcd.tenantapp.report.utilization.operation.DefaultReportXmlDataHandler;
import com.vmware.vrops.vcd.tenantapp.report.utils.ReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.springframework.http.HttpHeaders;

public class CostReportXmlDataHandler extends DefaultReportXmlDataHandler {
	
	protected static final Logger log = LogManager.getLogger(CostReportXmlDataHandler.class);
	private CbReport report;
	private Collection<Integer> computeResouceList;
	private CostReportXMLData costReportXMLData;
	private ReportConfiguration reportConfiguration;

	/**
	 * Constructor not accessible.
	 */
	CostReportXmlDataHandler() {
		
	}
	
	public void setReport(CbReport report) {
		this.report = report;
	}
	
	public void setCostReportXMLData(CostReportXMLData costReportXMLData ) {
		this.costReportXMLData = costReportXMLData;
	}
	
	public void setComputeResouceList(Collection<Integer> computeResouceList) {
		this.computeResouceList = computeResouceList;
	}

	public void setReportConfiguration(ReportConfiguration reportConfiguration) {
		this.reportConfiguration = reportConfiguration;
	}

	/**
	 * Main routine to create a XML report out of supplied parameters.
	 * The XML report will contain information on how many slabs and the rates in effect.
	 *
	 *
	 * @param headers - the Authorization header and headers content type etc.
	 * @return a CbReportData that contains the elements of report to be a sent back to client.
	 * @throws VCenterBaseException 
	 */
	public CbReportData run(HttpHeaders headers) throws VCenterBaseException {
		// These are reset on every call so a run never reports the state of an earlier one.
		taskCompleted = false;
		baseException = null;
		try {
			
			// Appends to the same root elements held by costReportXMLData, so running twice on one
			// instance adds every entity a second time.
			for(VropsEntityContainer reportEntity: costReportXMLData.getReportHierarchicalEntityList()){
				log.info("entityid :"+reportEntity.getEntityId());
				Element summary=costReportXMLData.getXmlReportSummary();
				
				// Each entity's summary and detail are added in the same pass, so both roots list
				// entities in the same order.
				summary.addContent(createReportSummary(headers, reportEntity,report));
				
				Element detail=costReportXMLData.getXmlReportDetail();
				
				detail.addContent(createReportDetail(headers, reportEntity, computeResouceList,report));
			}
			
			CbReportData cbReportData = new CbReportData();
			cbReportData.setBlockNumber(costReportXMLData.getBlockNumber());
			// The string is a snapshot taken now; changes made later to the returned element are
			// not reflected in it.
			cbReportData.setReportDetail(XMLUtils.xmlAsString(costReportXMLData.getXmlReportDetail()));
			cbReportData.setReportDetailElement(costReportXMLData.getXmlReportDetail());
			// The report id is always 2 for this handler.
			cbReportData.setReportId(2);
			cbReportData.setReportSummary(XMLUtils.xmlAsString(costReportXMLData.getXmlReportSummary()));
			cbReportData.setReportSummaryElement(costReportXMLData.getXmlReportSummary());
			return cbReportData;
			
		} catch (Exception e) {
			log.info(e);
			e.printStackTrace();
			// Every failure, including a null total cost or a null resource list, reaches the
			// caller as a VCenterBaseException with code 1900.
			throw new VCenterBaseException(e.getMessage(), Collections.singletonMap("id", "1"), "vCenterCBErrorMessages", e,1900);
		}

	}
	

	/**
	 * Construct the rollup results for a node on the entity hierarchy tree.
	 *
	 * @return a Element that contains the elements of report rollup at this entity container hierarchy level.
	 */
	@SuppressWarnings("unused")	
	protected Element createReportSummary(HttpHeaders headers, VropsEntityContainer reportEntity,CbReport cbReport) throws VCenterBaseException {
		Element entity = createCommonSummaryElement(reportEntity,cbReport);

		// EntityCost and TotalCost both come from the entity's total cost, which must not be null.
		Element costModelElement = constructCostModelElementWithBasicDetails(headers, entity, reportEntity.getCostModelId());
		
		XMLUtils.addElement(costModelElement, "EntityCost", reportEntity.getTotalCost().toString());
		
		XMLUtils.addElement(costModelElement, "TotalCost", reportEntity.getTotalCost().toString()); 
		
		if (reportConfiguration.getCostVariance().isEnabled()) {
		}
		
		//list of Resources				
		Element resourceListElement = createResourceElement(reportEntity);
		costModelElement.addContent(resourceListElement);
		
		// FixedCosts is added after Resources, so it follows Resources in the summary output.
		createElementFixedCostForEntitySummary(reportEntity,costModelElement);
		return entity;
	}
	/**
	 * Construct Fixed Cost elements for Entity summary and add them to the cost model element.
	 */
	protected void createElementFixedCostForEntitySummary(VropsEntityContainer costContainer, Element costModelElement) {
		Element fixedCostListElement = new Element("FixedCosts");
		// fixed cost is always reported as zero
		XMLUtils.addElement(fixedCostListElement, "FixedCost", String.valueOf("0E-10"));
		 
		costModelElement.addContent(fixedCostListElement);
	}
	
	/**
	 * Cost variance data is not populated; does nothing.
	 */
	protected void populateVarianceData(CbReport cbReport, VropsEntityContainer costContainer, Element costModelElement, ReportConfiguration reportConfiguration) {
	}
	
	/**
	 * Construct Resource Element for Entity summary.
	 *
	 * @return a Element that contains the Resource elements of report rollup at this entity container hierarchy level.
	 */
	protected Element createResourceElement(VropsEntityContainer reportEntity) {
		Element resourceListElement = new Element("Resources");
		// An entity with no resource usage yields an empty Resources element.
		for (ResourceUsage resourceUsage : reportEntity.getResourceUage()) {			
			Element resourceElement = constructBasicResourceElement(resourceListElement, resourceUsage);
			XMLUtils.addElement(resourceElement, "Usage", String.valueOf(resourceUsage.getUsage()));
			
			XMLUtils.addElement(resourceElement, "Cost", String.valueOf(resourceUsage.getCost()));						
		}
	  return resourceListElement;
	}

	
	/**
	 * Construct the common elements for a entity.
	 *
	 * @return a Element that contains the common elements of a Entity.
	 */
	protected Element createCommonSummaryElement(VropsEntityContainer reportEntity,CbReport cbReport) {
		Element entity = new Element("Entity");
		
		String reportEntityId = reportEntity.getReportEntityId();

		
		entity.setAttribute("reportEntityId", String.valueOf(reportEntityId)); 
		// A missing parent is written as "-1", both here and in the Parent element below.
		entity.setAttribute("parentReportEntityId", reportEntity.getParentReportEntityId() == null ? "-1" : String.valueOf(reportEntity.getParentReportEntityId())); 
		if(reportEntity.getEntityId()!=null){
		entity.setAttribute("id", String.valueOf(reportEntity.getEntityId()));
		XMLUtils.addElement(entity, "Name", reportEntity.getEntityName());
		XMLUtils.addElement(entity, "Type", String.valueOf(reportEntity.getEntityType()));
		if(reportEntity.getParentReportEntityId()==null){
			XMLUtils.addElement(entity, "Parent", "-1");
		}else{
		XMLUtils.addElement(entity, "Parent",  String.valueOf(reportEntity.getParentReportEntityId()));
		}
		}else{
			// A null entity id marks a virtual parent, which gets no id, Name or Type from the
			// entity.
			constructVirtualParentEntityElementForSummary(entity);
		}
		
		// Only cost reports carry real totals; every other report type writes "-1" for both
		// values.
		if(cbReport.getReportMetaData().getReportType().equals(ReportType.COST_REPORT)){	
			XMLUtils.addElement(entity, "TotalCost",  reportEntity.getTotalCost().toString());
			XMLUtils.addElement(entity, "EntityCost",  reportEntity.getTotalCost().toString());
		}else{
			XMLUtils.addElement(entity, "TotalCost",  "-1");
			XMLUtils.addElement(entity, "EntityCost",  "-1");
		}
		// Data To show Immediate Child Related Entities for parent child map
		
		Element ChildEntityInfos = new Element("ChildEntityInfos");
		entity.addContent(ChildEntityInfos);
		// The immediate child count is always the first ChildEntityInfo; per-type counts follow in
		// map iteration order.
		Element ChildEntityInfo = XMLUtils.addElement(ChildEntityInfos, "ChildEntityInfo",String.valueOf(reportEntity.getChildCount()));
		ChildEntityInfo.setAttribute("type", "immediateChildEntityCount");		
		// Data To show Count Related Entities By Type
		
		
		if(!reportEntity.getEntityCountMap().isEmpty()){
			for (Map.Entry<Integer, Integer> entityCountMap : reportEntity.getEntityCountMap().entrySet()) {
					constructEntityCountByTypeElement(ChildEntityInfos,entityCountMap.getKey(),entityCountMap.getValue());	
			}
		}
		
		
		
		return entity;
	}
	
	/**
	 * Construct the report's leaf nodes details.
	 *
	 * @return a Element that contains the elements of report detail for this entity container leaf node.
	 */
	protected Element createReportDetail(HttpHeaders headers, VropsEntityContainer reportEntity, Collection<Integer> computeResouceList,CbReport cbReport) throws VCenterBaseException {

		Element entity = new Element("Entity");
		entity.setAttribute("reportEntityId", String.valueOf(reportEntity.getReportEntityId())); 
		entity.setAttribute("parentReportEntityId", reportEntity.getParentReportEntityId() == null ? "-1" :String.valueOf(reportEntity.getParentReportEntityId()));
		if(reportEntity.getEntityId()!=null){
		entity.setAttribute("id", String.valueOf(reportEntity.getEntityId()));
		XMLUtils.addElement(entity, "Name", reportEntity.getEntityName());
		XMLUtils.addElement(entity, "Type", String.valueOf(reportEntity.getEntityType()));
		}else{
			constructVirtualParentEntityElementForDetail(entity);
		}
		
		Element parent = new Element("Parent");
		entity.addContent(parent);
		
		// getParentid() must not be null. The string "-1" selects the fallback parent element
		// instead of the entity's parent fields.
		if(reportEntity.getParentid().equals("-1")){
			createParentElementForDetail(reportEntity, parent);
		}else{
		parent.setAttribute("id", String.valueOf(reportEntity.getParentid())); 
		XMLUtils.addElement(parent, "Name", reportEntity.getParentName());	
		XMLUtils.addElement(parent, "Type", String.valueOf(reportEntity.getParentType()));
		}
		
		
		// In the detail view the cost model hangs under the Parent element, not directly under
		// Entity.
		Element costModelElement = constructCostModelElementWithBasicDetails(headers, parent, reportEntity.getCostModelId());
		
		XMLUtils.addElement(costModelElement, "EntityCost", reportEntity.getTotalCost().toString());
		
		XMLUtils.addElement(costModelElement, "TotalCost", reportEntity.getTotalCost().toString()); 
	
		constructEntityMessageElement(costModelElement,null);
		Element resourceListElement = new Element("Resources");
		//list of Resources		
		
		costModelElement.addContent(resourceListElement);
		// Every listed resource gets an element, in the order of computeResouceList, even when the
		// entity has no usage for it.
		for (Integer cbComputingResource : computeResouceList) {
			
			Element details = constructResourceElementForDetails(resourceListElement, cbComputingResource);												
			// Only resources with a non-empty usage list get Detail children; the rest stay empty.
			if (reportEntity.getUsageDetails().containsKey(cbComputingResource)) {
				List<UsageDetails> usageDetails = reportEntity.getUsageDetails().get(cbComputingResource);
				if(!usageDetails.isEmpty()){
					for (UsageDetails usage : usageDetails) {
						Element detail = new Element("Detail");
						details.addContent(detail);
						createEntityCost(usage, detail);
					}
				}
			}
		}
		// Unlike the summary, the detail FixedCosts element is always left empty.
		Element fixedCostListElement = new Element("FixedCosts");		
		costModelElement.addContent(fixedCostListElement);
		return entity;
	}
	
	/**
	 * Add the time window, attribution, component usage and cost elements of one usage entry to the detail element.
	 */
	protected void createEntityCost(UsageDetails cost, Element detail) {
		//create Entity usage element
		XMLUtils.addElement(detail, "StartTime",  String.valueOf(cost.getStartTime()));		
		// Output order is StartTime, EndTime, AttributionPercent, the optional usage element, then
		// Cost, Slabbing and Slabs.
		XMLUtils.addElement(detail, "EndTime",  String.valueOf(cost.getEndTime()));
		XMLUtils.addElement(detail, "AttributionPercent",  String.valueOf(cost.getAttrPercent()));
		// The usage element is written only when usage is non-null and there is at least one
		// component usage entry.
		if(cost.getUsage()!=null){
			Element  usageDurationuration = new Element("Duration");
			if(cost.getComponentUsage().size()>0){
			Map<String, Double> UsagecomponentUsage=new HashMap<>();
		
			detail.addContent(constructUsageDetailElement(cost.getComponentUsage()));
			}
		
		}
		
		createEntityCostUsing(cost, detail);
		
	}
	
	/**
	 * Construct the Slabbing element and add it to the detail element.
	 */
	protected void constructSlabbingElement(Element detail,boolean enabled, int baseRateCount,int rateFactorCount){
		Element slabbing =  new Element("Slabbing");
		detail.addContent(slabbing);
		// Attributes are written as enabled, baseRateCount, rateFactorCount.
		slabbing.setAttribute(new Attribute("enabled",String.valueOf(enabled)));
		slabbing.setAttribute(new Attribute("baseRateCount", String.valueOf(baseRateCount)));
		slabbing.setAttribute(new Attribute("rateFactorCount", String.valueOf(rateFactorCount)));		
	}
	
	/**
	 * Construct the slab element.
	 *
	 * @return a Element that contains the element for slab.
	 */
	protected Element getSlabElement(Double baseRate,Double rateFactor, Double usage){
		//constructing Slab Element
		Element slab =  new Element("Slab");						
		// A null base rate is written as the text "null".
		Attribute baseRateAttrib = new Attribute("baseRate", String.valueOf(baseRate));
		slab.setAttribute(baseRateAttrib);
		//constructing RateFactor Element
		Element rateFactorElement = new Element("RateFactor");
		slab.addContent(rateFactorElement);
		// The attribute name is "value". A null rate factor is written as the text "null";
		// createEntityCostUsing always passes null, so its slabs carry value="null".
		Attribute rateFactorAttribute = new Attribute("Value".toLowerCase(), String.valueOf(rateFactor));
		rateFactorElement.setAttribute(rateFactorAttribute);
		// creating Element Usage element	
		if(usage!=null) {
		// A null usage leaves RateFactor without a Usage child.
		XMLUtils.addElement(rateFactorElement,"Usage", String.valueOf(usage));
		}
		return slab;
	}
	
	/**
	 * Add the cost, slabbing and slab elements of one usage entry to the detail element.
	 */
	protected void createEntityCostUsing(UsageDetails cost, Element detail) {
		XMLUtils.addElement(detail, "Cost",  String.valueOf(cost.getCost()));
		// by default saving slab count as 1 and rate factor count as 1
		constructSlabbingElement(detail, false, 1, 1);
		Element slabs =  new Element("Slabs");
		detail.addContent(slabs);
	
		// Each usage entry yields exactly one Slab, built from its base rate and usage.
		Element slab= getSlabElement(cost.getBaserate(), null, cost.getUsage());
		slabs.addContent(slab);
		
	}
}
