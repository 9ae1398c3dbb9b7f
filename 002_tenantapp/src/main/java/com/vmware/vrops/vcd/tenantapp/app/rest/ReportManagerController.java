/*
 * Serves a POST endpoint under /cbm that takes a report request as raw XML and returns the
 * generated report as an XML string. The body is parsed and its API element located, and the
 * nested Reports/Report element is turned into a CbReport by a fresh RestReportingRequestHandler.
 * prepareNewReport then fills in ids, reset counters, timestamps and the billing period. It
 * resolves hierarchy, entity and cost-model names through the injected ReportResourceAggregator
 * and hands the report to the cost or utilization operation that matches its type. The result gets
 * a success attribute, while any exception is rendered as a failure document in the response body.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.vrops.vcd.tenantapp.report.cost.operation.GenerateCostReportOperation;
import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingFrameworkException;
import com.vmware.vrops.vcd.tenantapp.report.exception.RestReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterDASBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbHierarchy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntity;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntityCostModelPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportHierarchy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportMetaData;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriodType;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;
import com.vmware.vrops.vcd.tenantapp.report.timeperiod.ReportPeriodRangeBuilder;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.ReportResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.report.utilization.operation.GenerateUtilizationReportOperation;
import com.vmware.vrops.vcd.tenantapp.report.utilization.operation.RestReportingRequestHandler;
import com.vmware.vrops.vcd.tenantapp.report.utils.RESTutil;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLizable;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cbm")
public class ReportManagerController {


    /**
     * Static, unlike the other controllers' instance loggers, because the static prepareReport
     * also writes to it.
     */
    protected static final Logger logger = LogManager.getLogger(ReportManagerController.class);

    @Autowired
    ReportResourceAggregator reportResourceAggregator;

    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_XML_VALUE)
    public String generateReport(@RequestHeader HttpHeaders headers, @RequestBody String cbReport) {
        logger.info("report api called");
        logger.info(cbReport);
        long startTimeInMills = System.currentTimeMillis();
        Element doc = null;
        Document rootRequestDocument = null;

        try {
            String requestBody = cbReport;
            // A missing body becomes a VCenterBaseException, which the catch block below turns
            // into the same failure XML as any other error.
            if (requestBody == null) {
                VCenterBaseException ve = new VCenterBaseException("vcenter.facade.no.such.method", "vCenterCBErrorMessages");
                throw ve;
            }
            rootRequestDocument = RESTutil.getDocumentFromInputXml(requestBody);
            Element report = RESTutil.getAPIElementFromInputXmlDocument(rootRequestDocument);
            // Calls the Element overload, which does the actual report construction; this wrapper
            // only adds parsing, the success marker and serialization.
            doc = generateReport(headers, report);
            Document modifiedDoc = RESTutil.addAttributesToAPIElement(doc, "success", "true", null);
            String apiOutput = XMLUtils.xmlAsString(modifiedDoc);
            // Elapsed time is logged only on the success path; failures return before timing is
            // recorded.
            long timeTaken = System.currentTimeMillis() - startTimeInMills;

            logger.info("Time taken " + timeTaken + " ms...");
            return apiOutput;
        } catch (Exception e) {
            // Every exception type is converted to an XMLizable form and marked "failure" with no
            // value, mirroring the success marker added on the normal path.
            XMLizable ve = RESTutil.formXMLizableException(e);
            Element veElement = ve.toXml();
            Document veDoc = RESTutil.addAttributesToAPIElement(veElement, "failure", null, null);
            return XMLUtils.xmlAsString(veDoc);
        }

    }

    /**
     * This method will take care of generating report.
     */
    public Element generateReport(HttpHeaders headers,Element rootRequestDocument) throws RestReportingException, ReportingException, VCenterBaseException {

        logger.info("Contructing report object...");

        // Expects the request's API element to contain a Reports element wrapping a Report
        // element; JDOM's getChild returns only the first matching child, so any further Report
        // elements are ignored.
        Element reportsRequestDocument = rootRequestDocument.getChild("Reports");
        logger.info("reportsRequestDocument: " +reportsRequestDocument);
        Element reportRequestDocument = reportsRequestDocument.getChild("Report");
        logger.info(reportRequestDocument);

        // Each call builds and uses its own handler.
        RestReportingRequestHandler restReportingRequestHandler = new RestReportingRequestHandler();
        // The handler gets the controller's shared aggregator so that resource lookups during
        // construction use the same backend as the name lookups later on.
        restReportingRequestHandler.setResourceAggregator(reportResourceAggregator);

        CbReport report = restReportingRequestHandler.constructReport(headers,reportRequestDocument);
        logger.info("Creating create report entry...");

        Element xmlreport = GenerateReportRequest(headers,report);
        return xmlreport;
    }

    /**
     * Builds the report XML first and then records "admin" as creator on the CbReport object.
     */
    public Element GenerateReportRequest(HttpHeaders headers,CbReport cbReport) throws VCenterBaseException, ReportingException, ReportingFrameworkException {

        if (logger.isDebugEnabled()) {
            logger.debug("Preparing report...");
        }

        Element finalreport = prepareNewReport(headers,cbReport);

        // owner is always recorded as "admin"
        cbReport.setCreatedByName("admin");


        return finalreport;
    }

    /**
     * Order matters: prepareReport must run first so the period type is resolved before it is read
     * for the billing range, and names must be filled in before the type-specific operation
     * renders the report.
     */
    public Element prepareNewReport(HttpHeaders headers,CbReport report) throws ReportingFrameworkException,
                                                                    VCenterDASBaseException, VCenterBaseException {

        logger.info("prepareNewReport");
        prepareReport(report);
        report.setCreateTime(new Date()); // set current date signifies report
                                          // creation
                                          // time
        report.setTotalCost(0.0);
        report.setTotalEntities(0);
        report.setTotalUniqueEntities(0);
        report.setPageCount(0);
        // The modification time is set to the exact creation instant, so a new report shows
        // identical created and modified times.
        report.getReportMetaData().setModifiedOn(report.getCreateTime());
        // Configure the default PageEntityLimit for the report generated
        report.setEntityCountPerBlock(20);
        // Marks the report as not needing computation at this stage.
        report.setComputationRequired(false);
        logger.info("report type:"+report.getReportPeriodType());
        // The start and end of the returned range become the report period; the range depends only
        // on the period type and the report's period property map.
        ReportPeriod billingRange = ReportPeriodRangeBuilder.getBillingRange(report.getReportPeriodType(), report.getReportPeriodPropertyMap());

        report.setReportPeriodStart(billingRange.getStartTime());
        report.setReportPeriodEnd(billingRange.getEndTime());
        // Get hierarchy, entity and cost model names and descriptions
        populateOtherBasicInformation(headers,report.getReportMetaData());
        ReportType reporttype = report.getReportMetaData().getReportType();
        Element finalreport =null;

        // Dispatch by report type. A type other than cost or utilization, including null, leaves
        // finalreport null, so the caller receives null.
        if (ReportType.COST_REPORT.equals(reporttype)) {
            GenerateCostReportOperation costxml = new GenerateCostReportOperation();
            finalreport = costxml.execute(headers,report);
        } else if (ReportType.UTILIZATION_REPORT.equals(reporttype)) {
            GenerateUtilizationReportOperation gu = new GenerateUtilizationReportOperation();
            finalreport = gu.execute(headers,report);
        }
        return finalreport;
    }

    /**
     * Keeps the type objects and their numeric ids consistent. For the report type, a present
     * object sets the id; otherwise the object is looked up from the id. For the period type, the
     * lookup happens only when the id is positive. For example, period type null with id 3
     * resolves type 3, while null with id 0 or null leaves the period type null.
     */
    public static void prepareReport(CbReport report) throws VCenterBaseException {
        logger.info("prepareReport");
        ReportType reportType = report.getReportMetaData().getReportType();
        logger.info("reportType:" + reportType);
        if (reportType != null) {
            report.getReportMetaData().setReportTypeId(reportType.getId());
        } else {
            reportType = ReportType.getReportType(report.getReportMetaData().getReportTypeId());
            report.getReportMetaData().setReportType(reportType);
        }

        ReportPeriodType periodType = report.getReportPeriodType();
        logger.info("periodType:" + periodType);
        if (periodType != null) {
            report.setReportPeriodTypeId(periodType.getId());
        } else if (report.getReportPeriodTypeId() != null && report.getReportPeriodTypeId() > 0) {
            periodType = ReportPeriodType.getReportPeriodType(report.getReportPeriodTypeId());
            report.setReportPeriodType(periodType);
        }

    }

    /**
     * Fills in display names in place on the metadata. The currency is overwritten by every cost
     * model looked up, first those attached to entities and then the report-level list, so the
     * last one processed decides the report's currency.
     */
    private void populateOtherBasicInformation(HttpHeaders headers,CbReportMetaData reportMetaData) throws ReportingFrameworkException, VCenterDASBaseException, VCenterBaseException {

        logger.info("populateOtherBasicInformation");
        for (CbReportHierarchy cbReportHierarchy : reportMetaData.getHierarchyList()) {
            /* Retrieve name and description of hierarchy */
            CbHierarchy cbHierarchy = getHierarchy(headers,cbReportHierarchy.getResourceId());
            cbReportHierarchy.setName(cbHierarchy.getHierarchyName());
            cbReportHierarchy.setDescription(cbHierarchy.getHierarchyDesc());

            /* Retrieve names of the entities */
            for (CbReportEntity cbReportEntity : cbReportHierarchy.getEntityList()) {
                logger.info(cbReportEntity);
                String hierarchicalEntitiyname = getHierarchicalName(headers,cbReportEntity.getResourceId());
                logger.info("hierarchicalEntitiyname:" + hierarchicalEntitiyname);
                cbReportEntity.setName(hierarchicalEntitiyname);

                /* Retrieve metering policy info for entity */
                CbReportEntityCostModelPolicy cbReportEntityCostModel = (CbReportEntityCostModelPolicy) cbReportEntity.getCbReportEntityComputationPolicy();

                if (cbReportEntityCostModel !=null) {
                    CbCostModel cbCostModel = reportResourceAggregator.getMeteringPolicy(headers,cbReportEntityCostModel.getResourceId());
                    cbReportEntityCostModel.setName(cbCostModel.getCostModelName());
                    cbReportEntityCostModel.setDescription(cbCostModel.getCostModelDesc());
                    reportMetaData.setCurrency(cbCostModel.getCostModelCurrency());
                }
            }
        }

        // The report-level cost model list may be null and is then skipped; the hierarchy list
        // above is iterated without such a check.
        if (reportMetaData.getCostModelList() != null) {
            for (CbReportCostModel cbReportCostModel : reportMetaData.getCostModelList()) {

                CbCostModel cbCostModel = reportResourceAggregator.getMeteringPolicy(headers, cbReportCostModel.getResourceId());
                cbReportCostModel.setName(cbCostModel.getCostModelName());
                cbReportCostModel.setDescription(cbCostModel.getCostModelDesc());
                reportMetaData.setCurrency(cbCostModel.getCostModelCurrency());

            }
        }

    }

    /**
     * Builds a CbHierarchy carrying only the resource key name of the looked-up resource.
     */
    public CbHierarchy getHierarchy(HttpHeaders headers,String id) throws VCenterBaseException
    {
        logger.info("getHierarchy");
        ResourceDto resource = reportResourceAggregator.getCbmResource(headers,id);
        CbHierarchy hierarchy =new CbHierarchy();
        hierarchy.setHierarchyName(resource.getResourceKey().getName());
        logger.info("setHierarchyName:"+ hierarchy.getHierarchyName());

        return hierarchy;
    }
    /**
     * Same lookup as getHierarchy, but returns the resource key name directly; used for entity
     * names.
     */
    public String getHierarchicalName(HttpHeaders headers,String id) throws VCenterBaseException {
        ResourceDto resource = reportResourceAggregator.getCbmResource(headers,id);
        return resource.getResourceKey().getName();
    }

    /**
     * Allows the aggregator to be set outside Spring's field injection.
     */
    public void setReportResourceAggregator(final ReportResourceAggregator reportResourceAggregator) {
        this.reportResourceAggregator = reportResourceAggregator;
    }
}
