/*
 * Builds a cost report as a JDOM element from a report request. execute resolves the computing
 * resources and the first hierarchy's entities, passes entity-to-cost-model ids to CostCalculator,
 * and flattens the children of the containers it returns. Each child is appended to the report's
 * current CostReportXMLData by populateXMLData. createXMLData then stamps a block number and runs
 * CostReportXmlDataHandler to produce the final report data. The CbReport carries the state shared
 * between these steps, its current XML data and block count, before execute derives the total cost
 * and completeReportGeneration serialises the report.
 */
package com.vmware.vrops.vcd.tenantapp.report.cost.operation;

import com.vmware.vrops.vcd.tenantapp.report.cost.calculator.CostCalculator;
import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntity;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntityComputationPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntityCostModelPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportHierarchy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportMetaData;
import com.vmware.vrops.vcd.tenantapp.report.model.ComputingResourceManager;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.AttributeCriteriaFilter;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.ComputingResourceConvertor;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
import com.vmware.vrops.vcd.tenantapp.report.utilization.operation.ReportConfigurationBuilder;
import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.ReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.utils.ReportingXMLUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.springframework.http.HttpHeaders;

public class GenerateCostReportOperation
{
	protected final static Logger log = LogManager.getLogger(GenerateCostReportOperation.class);

	/**
	 * Returns true as soon as any entity carries non-empty attribute XML, so one such entity marks
	 * the whole report as a custom attribute report; an empty list gives false.
	 */
	protected boolean isCustomAttributeReport(List<CbReportEntity> cbReportEntityList)
	{
		for(CbReportEntity entity : cbReportEntityList)
		{
			if(!CommonUtils.isEmpty(entity.getAttributeInfoXML()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only entities with non-empty attribute XML get an entry, keyed by resource id, so callers
	 * must treat a missing key as no filter; if two entities share a resource id, the later one
	 * overwrites the earlier.
	 */
	protected Map<String,AttributeCriteriaFilter> constructEntityToAttributeInfoMap(List<CbReportEntity> cbReportEntityList)
	{
		Map<String,AttributeCriteriaFilter> entityToAttributeMap = new HashMap<>();
		
		for(CbReportEntity entity : cbReportEntityList)
		{
			if(!CommonUtils.isEmpty(entity.getAttributeInfoXML()))
			{
				// Parses the stored string into an element expected to be rooted at "Attributes",
				// which then becomes the filter's criteria.
				Element attributesElement = ReportingXMLUtils.constructElementFromString(entity.getAttributeInfoXML(), "Attributes", true);
				AttributeCriteriaFilter filter = new AttributeCriteriaFilter();
				filter.setFilter(attributesElement);
				entityToAttributeMap.put(entity.getResourceId(), filter);
			}
		}
		return entityToAttributeMap;
	}
	/**
	 * Runs the whole pipeline: calculate cost, collect child entities, build report data, total
	 * the cost, then render XML; the ReportingException and VCenterBaseException raised by those
	 * steps propagate to the caller.
	 */
	public Element execute(HttpHeaders headers, CbReport cbReport) throws ReportingException, VCenterBaseException
	{
		log.info("generate cost report");
				
		List<VropsEntityContainer> entityList;
		List<CbReportHierarchy> hierarchyList;
		
		CbReportEntityCostModelPolicy requestCostModelPolicy;
		
		if(log.isDebugEnabled())
		{
			log.debug("Calculating cost for cost report...");
		}
		
		// Each resource counter in the metadata becomes one CbComputingResource, in the same
		// order; the list feeds both the calculator and, converted, the XML handler.
		List<CbComputingResource> computeResourceList = loadComputeResourceList(cbReport.getReportMetaData());
		
		hierarchyList = cbReport.getReportMetaData().getHierarchyList();
		// Only the first hierarchy is used, so the metadata must hold at least one; an empty list
		// throws IndexOutOfBoundsException here.
		CbReportHierarchy cbReportHierarchy = (CbReportHierarchy) hierarchyList.get(0);
		String hierarchyId = cbReportHierarchy.getResourceId();
		
		List<CbReportEntity> cbReportEntityList = cbReportHierarchy.getEntityList();
		
		Calendar startTime = Calendar.getInstance();
		startTime.setTime(cbReport.getReportPeriodStart());
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(cbReport.getReportPeriodEnd());
		// Pushing the end one millisecond later makes the stored period end fall inside the range,
		// e.g. an end of 23:59:59.999 becomes 00:00:00.000 of the next day.
		endTime.add(Calendar.MILLISECOND,1);
		
		Map<String, String> entityIdToComputationPolicyIdMap = new HashMap<String, String>();
		
		CostCalculator defaultCostCalculator = new CostCalculator();
		
		ReportConfiguration reportConfiguration = ReportConfigurationBuilder.getReportConfiguration(cbReport);  
		
		
		// The filters go to the calculator and the flag to the configuration, so both the cost
		// calculation and the later XML handling see the report as attribute-based.
		if(isCustomAttributeReport(cbReportEntityList))
		{
			Map<String,AttributeCriteriaFilter> entityToAttributeMap = constructEntityToAttributeInfoMap(cbReportEntityList);
			defaultCostCalculator.setCustomAttributeRequestMap(entityToAttributeMap);
			reportConfiguration.setCustomAttributeReport(true);
		}
		
			// With several entities, every entity's policy id goes into one map for a single
			// calculator call; otherwise only the first entity is used, through a one-entry map.
			if(cbReportEntityList!=null && cbReportEntityList.size()>1)
			{
				String computationPolicyId;
				Map<String, CbReportEntityComputationPolicy> entityIdToComputationPolicyMap = new HashMap<String, CbReportEntityComputationPolicy>();
				for(CbReportEntity entity : cbReportEntityList)
				{
					CbReportEntityComputationPolicy computationPolicy = entity.getCbReportEntityComputationPolicy();
					// Each entity's computation policy must be a CbReportEntityCostModelPolicy, or
					// this cast throws ClassCastException.
					computationPolicyId = ((CbReportEntityCostModelPolicy)computationPolicy).getResourceId();
					entityIdToComputationPolicyIdMap.put(entity.getResourceId(), computationPolicyId);
					entityIdToComputationPolicyMap.put(entity.getResourceId(), computationPolicy);
				}
				long startTimeInMills = System.currentTimeMillis();
				// Cost variance and fine-grained sampling settings come from the report
				// configuration, so the calculator's granularity follows the report definition
				// rather than the request.
				entityList = defaultCostCalculator.calculateCost(headers, hierarchyId, entityIdToComputationPolicyIdMap, startTime, endTime, computeResourceList
						, reportConfiguration.getCostVariance().isEnabled(), reportConfiguration.getCostVariance().getGranularity(), reportConfiguration.getUsageSampleUtilization().shouldUseFineGrained());
				long timeTaken = System.currentTimeMillis() - startTimeInMills ;
				log.info("Time taken by cost calculator & other modules to create the report with id : " + cbReport.getObjectId() + " and report name : " + cbReport.getReportMetaData().getName() + " is " + timeTaken + "ms...");
				// For a multi-entity report no single policy applies, so a policy with id "-1" and
				// an empty description is built in its place.
				requestCostModelPolicy = new CbReportEntityCostModelPolicy();
				requestCostModelPolicy.setResourceId("-1");
				requestCostModelPolicy.setDescription("");
			}
			else
			{
				CbReportEntity cbReportEntity = cbReportEntityList.get(0);
				CbReportEntityComputationPolicy computationPolicy = cbReportEntity.getCbReportEntityComputationPolicy();
				String computationPolicyId = ((CbReportEntityCostModelPolicy)computationPolicy).getResourceId();
				entityIdToComputationPolicyIdMap.put(cbReportEntity.getResourceId(), computationPolicyId);
				long startTimeInMills = System.currentTimeMillis();
				entityList = defaultCostCalculator.calculateCost(headers, hierarchyId, Collections.singletonMap(cbReportEntity.getResourceId(), computationPolicyId), startTime,
						 endTime, computeResourceList, reportConfiguration.getCostVariance().isEnabled(), reportConfiguration.getCostVariance().getGranularity(), reportConfiguration.getUsageSampleUtilization().shouldUseFineGrained());
				long timeTaken = System.currentTimeMillis() - startTimeInMills ;
				log.info("Time taken by cost calculator & other modules to create the report with id : " + cbReport.getObjectId() + " and report name : " + cbReport.getReportMetaData().getName() + " is " + timeTaken + "ms...");
				// With one entity, the request policy is that entity's own cost model policy.
				requestCostModelPolicy = (CbReportEntityCostModelPolicy) cbReportEntity.getCbReportEntityComputationPolicy();
			}
		
	
		long startTimeInMills = System.currentTimeMillis();
		
		List<VropsEntityContainer> totalentities=new ArrayList<>();
		// Only the children of each returned container are reported; the top-level containers
		// themselves are not added to totalentities.
		for(VropsEntityContainer entity:entityList)
		{
			totalentities.addAll(entity.getChildern());
			
		}
		log.info("totalentities size: "+ totalentities.size());
		for(VropsEntityContainer entity:totalentities)
		{
			// Must run before createXMLData, because the handler reads the entities collected here
			// in the report's current XML data.
			this.populateXMLData(entity, cbReport);
		}
		
		if(log.isDebugEnabled())
		{
			log.debug("Before persisting...");
		}
		// The computing resources are converted to a collection of integers before being handed to
		// the XML handler.
		CbReport finalreport=createXMLData(headers,totalentities, ComputingResourceConvertor.convert( computeResourceList),cbReport,reportConfiguration);
		
		finalreport.setTotalEntities(totalentities.size());
		// The unique count is set from the same list size, so duplicates among the children would
		// be counted in both totals.
		finalreport.setTotalUniqueEntities(totalentities.size());
		
		Double orgvdctotalCost=0.0;
		Double vappCost=0.0;
		Double vmCost=0.0;
		Double mediacost=0.0;
		Double vapptempCost=0.0;
		Double storageprflcost=0.0;
		
		// sum the cost per entity type code
		for(VropsEntityContainer entity:totalentities){
			if(entity.getEntityType()==111){
				orgvdctotalCost=orgvdctotalCost+entity.getTotalCost();
			}
			else if(entity.getEntityType()==112){
				vappCost=vappCost+entity.getTotalCost();
			}
			else if(entity.getEntityType()==0){
				vmCost=vmCost+entity.getTotalCost();
			}
			else if(entity.getEntityType()==114){
				mediacost=mediacost+entity.getTotalCost();
			}
			else if(entity.getEntityType()==115){
				vapptempCost=vapptempCost+entity.getTotalCost();
			}
			else if(entity.getEntityType()==121){
				storageprflcost=storageprflcost+entity.getTotalCost();
			}
		}
		
		// The first non-zero group decides the total. If the 111 sum is non-zero it is used alone;
		// otherwise other sums are combined. For example, with no type 111 cost, type 112 summing
		// to 40, type 114 to 5 and type 121 to 3, the total is 48. The type 115 sum never enters
		// the total.
		if(orgvdctotalCost!=0){
			finalreport.setTotalCost(orgvdctotalCost);
		}
		else if(vappCost!=0){
			finalreport.setTotalCost(vappCost+mediacost+storageprflcost);
		}
		else{
			finalreport.setTotalCost(vmCost+mediacost+storageprflcost);
		}
		
		Element xml=completeReportGeneration(finalreport);
	
		
		    log.info(xml.toString());
		
		return xml;
	}
	
	/**
	 * Enables the configuration, entity summary and metadata sections before serialising, so the
	 * returned element carries all three alongside the report data.
	 */
	public Element completeReportGeneration(CbReport finalreport){
		log.info("completeReportGeneration");
		log.info(finalreport);
		XMLReport xmlReport = new XMLReport(finalreport);
		xmlReport.setPrintConfiguration(true);
		xmlReport.setPrintEntitySummary(true);
		xmlReport.setPrintMetaData(true);
		Element xml = xmlReport.toXmlElement();
		return xml;
	}
	public CbReport createXMLData(HttpHeaders env,List<VropsEntityContainer> entiylist, Collection<Integer> computeResouceList, CbReport report,ReportConfiguration reportConfiguration) throws VCenterBaseException, ReportingException
	{
	
		// Expects populateXMLData to have stored a CostReportXMLData. With no entities, that
		// method never runs and this method creates an empty one.
		CostReportXMLData reportData = (CostReportXMLData) report.getCurrentReportXMLData();
		if(reportData == null)
		{
			reportData = new CostReportXMLData();
			report.setCurrentReportXMLData(reportData);
			report.setCurrentBlockCount(1);
		}
		// The block number stamped below is the current count, and the count is then raised by
		// one. A first call therefore writes block 1 and leaves the count at 2.
		int blockCount = report.getCurrentBlockCount();



		
		reportData.setBlockNumber(blockCount);
		reportData.setReportId(2);

		blockCount++;

		report.setCurrentBlockCount(blockCount);


		
		// The handler is given the resources, the collected XML data, the report and its
		// configuration before run is called, so all four setters must precede run.
		CostReportXmlDataHandler costReportXmlDataHandler = new CostReportXmlDataHandler();
		costReportXmlDataHandler.setComputeResouceList(computeResouceList);
		costReportXmlDataHandler.setCostReportXMLData(reportData);
		costReportXmlDataHandler.setReport(report);
		costReportXmlDataHandler.setReportConfiguration(reportConfiguration);
		
		CbReportData finalreportData = costReportXmlDataHandler.run(env);
		// The handler's result replaces the accumulated XML data on the report, so the returned
		// report carries the processed data rather than the raw entity list.
		report.setCurrentReportXMLData(finalreportData);
		
		
		return report;
	}
	/**
	 * The first call on a report creates the CostReportXMLData and resets the block count to 1.
	 * Later calls append to the same list, so entities keep the order in which they are passed in.
	 */
	public void populateXMLData(VropsEntityContainer currentEntity, CbReport report) throws VCenterBaseException, ReportingException
	{
		
		CostReportXMLData reportData = (CostReportXMLData) report.getCurrentReportXMLData();



		if(reportData == null)
		{
			
			reportData = new CostReportXMLData();
			report.setCurrentReportXMLData(reportData);
			report.setCurrentBlockCount(1);			
		}
		reportData.getReportHierarchicalEntityList().add(currentEntity);		
	}
	/**
	 * An empty resource counter list yields an empty list; duplicate counters yield duplicate
	 * entries, since no de-duplication is done.
	 */
	protected List<CbComputingResource> loadComputeResourceList(CbReportMetaData cbReportMetaData)
			throws ReportingException, VCenterBaseException 
	{
		List<CbComputingResource> computeResourceList;
		
		log.info("loadComputeResourceList");
		computeResourceList = new ArrayList<CbComputingResource>();	
		int resourceCounter;
		
		for(Integer tempResourceCounter : cbReportMetaData.getResourceCounterList())
		{
			resourceCounter = tempResourceCounter.intValue();
			computeResourceList.add(ComputingResourceManager.getComputingResource(resourceCounter));
		
		}
	
		
		return computeResourceList;
	}

	
}
