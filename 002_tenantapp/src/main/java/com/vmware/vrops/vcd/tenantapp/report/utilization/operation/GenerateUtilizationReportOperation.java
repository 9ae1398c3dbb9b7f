/*
 * Builds the utilization report for one CbReport and returns it as a JDOM element. `execute`
 * drives the whole flow. It loads computing resources from the metadata's resource counters and
 * takes the first hierarchy and its entities. It then has a `UsageCalculator` compute entity
 * containers for the report period and flattens each container with its children. Each flattened
 * entry goes into the report's current `UtilizationReportXMLData` through `populateXMLData`, and
 * `ConstructExportXML` then runs a `UtilizationReportXmlDataHandler` over that data.
 * `completeReportGeneration` renders the result. The CbReport carries the shared state (current
 * report data and block count), so `populateXMLData` must run before `ConstructExportXML` reads
 * and casts that data.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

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
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.UsageCalculator;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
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

/**
 * Calculates usage and builds the XML of the utilization report.
 */
public class GenerateUtilizationReportOperation {

   protected static final Logger log = LogManager.getLogger(GenerateUtilizationReportOperation.class);

   /**
    * Maps each entity's resource id to a filter built from its attribute XML. Entities with empty
    * attribute XML are left out, and a repeated resource id keeps the filter of the last entity
    * seen.
    */
   protected Map<String, AttributeCriteriaFilter> constructEntityToAttributeInfoMap(
         List<CbReportEntity> cbReportEntityList) {
      Map<String, AttributeCriteriaFilter> entityToAttributeMap = new HashMap<String, AttributeCriteriaFilter>();
      for (CbReportEntity entity : cbReportEntityList) {
         if (!CommonUtils.isEmpty(entity.getAttributeInfoXML())) {
            // Parses the stored attribute string into an element, passing "Attributes" as the
            // element name.
            Element attributesElement = ReportingXMLUtils.constructElementFromString(entity.getAttributeInfoXML(),
                  "Attributes", true);
            AttributeCriteriaFilter filter = new AttributeCriteriaFilter();
            filter.setFilter(attributesElement);
            entityToAttributeMap.put(entity.getResourceId(), filter);
         }
      }
      return entityToAttributeMap;
   }

   /**
    * Stops at the first entity with attribute XML, so one attributed entity makes the whole report
    * a custom attribute report; an empty list gives false.
    */
   protected boolean isCustomAttributeReport(List<CbReportEntity> cbReportEntityList) {
      for (CbReportEntity entity : cbReportEntityList) {
         if (!CommonUtils.isEmpty(entity.getAttributeInfoXML())) {
            return true;
         }
      }
      return false;
   }

   public Element execute(HttpHeaders headers, CbReport cbReport)
         throws ReportingException,
         VCenterBaseException {
       
       log.info("generate report execute");
       
      if (log.isDebugEnabled()) {
         log.debug("Calculating utilization data for utilization report...");
      }

      List<CbComputingResource> computeResourceList = loadComputeResourceList(cbReport.getReportMetaData());
      // Only the first hierarchy is used; an empty hierarchy list throws IndexOutOfBoundsException
      // here.
      CbReportHierarchy cbReportHierarchy = cbReport.getReportMetaData().getHierarchyList().get(0);
      String hierarchyId = cbReportHierarchy.getResourceId();
      log.info("hierarchyId:" + hierarchyId);
      List<CbReportEntity> cbReportEntityList = cbReportHierarchy.getEntityList();
      Calendar startTime = Calendar.getInstance();
      startTime.setTime(cbReport.getReportPeriodStart());
      Calendar endTime = Calendar.getInstance();
      endTime.setTime(cbReport.getReportPeriodEnd());
      // Moves the end bound one millisecond past the stored period end, so the last stored instant
      // lies before it. For example, 23:59:59.999 becomes 00:00:00.000 of the next day.
      endTime.add(Calendar.MILLISECOND, 1);

      // Entity resource id to computation policy resource id, filled in by whichever branch below
      // runs.
      Map<String, String> entityIdToComputationPolicyIdMap = new HashMap<String, String>();

      /**
       * Creating an instance of usage calculator.
       */
      UsageCalculator defaultUsageCalculator = new UsageCalculator();

      /**
       * Building the report configuration of the report
       */
      ReportConfiguration reportConfiguration = ReportConfigurationBuilder.getReportConfiguration(cbReport);
      // The filter map must be set on the calculator before `calculateUsage` runs, so the custom
      // attribute filters apply to the usage it computes.
      if (isCustomAttributeReport(cbReportEntityList)) {
         /**
          * Setting the custom attribute entity filter
          */
         Map<String, AttributeCriteriaFilter> entityToAttributeMap = constructEntityToAttributeInfoMap(cbReportEntityList);
         defaultUsageCalculator.setCustomAttributeRequestMap(entityToAttributeMap);
         reportConfiguration.setCustomAttributeReport(true);
      }

      List<VropsEntityContainer> entityList = null;
      long startTimeInMills = 0;

      // With more than one entity, every entity's policy id is collected and all of them go to the
      // calculator in one call. A policy that is not a `CbReportEntityCostModelPolicy` throws
      // ClassCastException at the cast.
      if (cbReportEntityList != null && cbReportEntityList.size() > 1) {
         Map<String, CbReportEntityComputationPolicy> entityIdToComputationPolicyMap = new HashMap<String, CbReportEntityComputationPolicy>();
         log.info("setting computational policy to each entity");
         for (CbReportEntity entity : cbReportEntityList) {
            CbReportEntityComputationPolicy computationPolicy = entity.getCbReportEntityComputationPolicy();
            entityIdToComputationPolicyIdMap.put(entity.getResourceId(),
                  ((CbReportEntityCostModelPolicy) computationPolicy).getResourceId());
            log.info("entity.getResourceId():" + entity.getResourceId() + "computationPolicy:" + computationPolicy);
            entityIdToComputationPolicyMap.put(entity.getResourceId(), computationPolicy);
         }

         long startTimeInMills1 = System.currentTimeMillis();
         log.info("calculate usage");
         entityList = defaultUsageCalculator.calculateUsage(headers, hierarchyId, entityIdToComputationPolicyIdMap,
               startTime, endTime, computeResourceList);
         long timeTaken = System.currentTimeMillis() - startTimeInMills1;
         log.info("Time taken by cost calculator & other modules to create the report with id : "
               + cbReport.getObjectId() + " and report name : " + cbReport.getReportMetaData().getName() + " is "
               + timeTaken + "ms...");

         CbReportEntityComputationPolicy rootComputationPolicy = new CbReportEntityCostModelPolicy();
         ((CbReportEntityCostModelPolicy) rootComputationPolicy).setResourceId("-1");
         rootComputationPolicy.setDescription("");
      }
      else {
         // The single-entity path passes a one-entry map with the same id pair it records. An
         // empty entity list also lands here and throws at `get(0)`.
         CbReportEntity cbReportEntity = cbReportEntityList.get(0);
         String computationPolicyId = ((CbReportEntityCostModelPolicy) cbReportEntity.getCbReportEntityComputationPolicy())
               .getResourceId();
         entityIdToComputationPolicyIdMap.put(cbReportEntity.getResourceId(), computationPolicyId);
         startTimeInMills = System.currentTimeMillis();
         entityList = defaultUsageCalculator.calculateUsage(headers, hierarchyId,
               Collections.singletonMap(cbReportEntity.getResourceId(), computationPolicyId), startTime, endTime,
               computeResourceList);

         long timeTaken = System.currentTimeMillis() - startTimeInMills;
         log.info("Time taken by cost calculator & other modules to create the report with id : "
               + cbReport.getObjectId() + " and report name : " + cbReport.getReportMetaData().getName() + " is "
               + timeTaken + "ms...");

         CbReportEntityComputationPolicy rootComputationPolicy = cbReportEntity.getCbReportEntityComputationPolicy();
      }
      startTimeInMills = System.currentTimeMillis();
      cbReport.setTotalCost(-1.0);

      // Flattening goes one level deep: each top-level container is followed by its direct
      // children. For example, 2 containers with 3 children each give 8 entries.
      List<VropsEntityContainer> totalentities = new ArrayList<VropsEntityContainer>();
      for (VropsEntityContainer entity : entityList) {
         totalentities.add(entity);
         totalentities.addAll(entity.getChildern());
      }

      log.info("totalentities size: " + totalentities.size());

      // Appends in flattened order; the first call creates the report's data holder and sets the
      // block count to 1.
      for (VropsEntityContainer entity : totalentities) {
         populateXMLData(entity, cbReport);
      }

      if (log.isDebugEnabled()) {
         log.debug("Before persisting...");
      }
      CbReport finalreport = ConstructExportXML(headers, totalentities,
            ComputingResourceConvertor.convert(computeResourceList), cbReport);

      // Both totals use the flattened count, so a container listed twice counts twice in each.
      finalreport.setTotalEntities(totalentities.size());
      finalreport.setTotalUniqueEntities(totalentities.size());

      Element xml = completeReportGeneration(finalreport);
      return xml;
   }

   /**
    * Reads the data that `populateXMLData` attached to the report, stamps it with the current
    * block number and report id 1, and advances the block count (block 1 leaves the count at 2).
    * The handler's result then replaces the report's current data. Any exception is wrapped in a
    * VCenterBaseException, using its message or, when that is null, its `toString`, with id "1"
    * and code 5800.
    */
   public CbReport ConstructExportXML(HttpHeaders headers, List<VropsEntityContainer> entiylist,
         Collection<Integer> computeResouceList, CbReport report)
         throws VCenterBaseException {
      log.info("ConstructExportXML");
      UtilizationReportXMLData reportData = (UtilizationReportXMLData) report.getCurrentReportXMLData();

      try {
         int blockCount = report.getCurrentBlockCount();

         reportData.setBlockNumber(blockCount);
         reportData.setReportId(1);
         blockCount++;
         report.setCurrentBlockCount(blockCount);
         UtilizationReportXmlDataHandler utilizationReportXmlDataHandler = new UtilizationReportXmlDataHandler();

         utilizationReportXmlDataHandler.setComputeResouceList(computeResouceList);
         utilizationReportXmlDataHandler.setUtilizationReportXMLData(reportData);
         utilizationReportXmlDataHandler.setReport(report);
         CbReportData finalreportData = utilizationReportXmlDataHandler.run(headers);
         report.setCurrentReportXMLData(finalreportData);

      } catch (Exception e) {
         log.info(e);
         e.printStackTrace();
         String msg;
         if (e.getMessage() != null) {
            msg = e.getMessage();
         }
         else {
            msg = e.toString();
         }
         throw new VCenterBaseException(msg,
               Collections.singletonMap("id", "1"),
               "vCenterCBErrorMessages", e, 5800);
      }
      return report;

   }

   /**
    * Renders the report with the configuration, entity summary and metadata sections all turned
    * on.
    */
   public Element completeReportGeneration(CbReport finalreport) {
      log.info("completeReportGeneration");
      XMLReport xmlReport = new XMLReport(finalreport);
      xmlReport.setPrintConfiguration(true);
      xmlReport.setPrintEntitySummary(true);
      xmlReport.setPrintMetaData(true);
      Element xml = xmlReport.toXmlElement();
      return xml;
   }

   /**
    * Creates the data holder the first time and sets the block count to 1; later calls only
    * append, keeping call order.
    */
   public void populateXMLData(VropsEntityContainer currentEntity, CbReport report) {
      UtilizationReportXMLData reportData = (UtilizationReportXMLData) report.getCurrentReportXMLData();
      if (reportData == null) {
         reportData = new UtilizationReportXMLData();
         report.setCurrentReportXMLData(reportData);
         report.setCurrentBlockCount(1);
      }
      reportData.getReportHierarchicalEntityList().add(currentEntity);
   }

   /**
    * Resolves each metadata resource counter to a computing resource through
    * `ComputingResourceManager`, keeping counter order; no counters give an empty list.
    */
   protected List<CbComputingResource> loadComputeResourceList(CbReportMetaData cbReportMetaData)
         throws ReportingException,
         VCenterBaseException {
      log.info("loadComputeResourceList");
      List<CbComputingResource> computeResourceList = new ArrayList<CbComputingResource>();
      for (Integer resourceCounter : cbReportMetaData.getResourceCounterList()) {
         computeResourceList.add(ComputingResourceManager.getComputingResource(resourceCounter.intValue()));
      }
      return computeResourceList;
   }
}
