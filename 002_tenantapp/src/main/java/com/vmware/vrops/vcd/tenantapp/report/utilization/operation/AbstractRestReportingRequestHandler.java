/*
 * Turns an XML report request into a CbReport. Subclasses supply the validation, the period map,
 * the report configuration and the XPath expressions, and constructReport calls them in a fixed
 * order. It validates the payload, builds the period map for the NOW period, builds the metadata,
 * then attaches the configuration to that metadata. Metadata is made from the name, the type, the
 * description, an optional owner, the hierarchy list with its entities, the cost model list (left
 * out for showback reports) and the resource counter ids. Cost model names and descriptions come
 * from the injected ReportResourceAggregator, which must be set before a non-showback report is
 * built.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;
import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.RestReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntity;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntityCostModelPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportHierarchy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportMetaData;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriodType;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.ReportResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.xpath.XPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;

public abstract class AbstractRestReportingRequestHandler {

    protected static final Logger logger = LogManager.getLogger(AbstractRestReportingRequestHandler.class);

    /**
     * Set by Spring or through setResourceAggregator; within this class only
     * constructReportCostModelList calls it.
     */
    @Autowired
    ReportResourceAggregator resourceAggregator;
    
    public abstract void validateXMLPayloadForCreateReport(HttpHeaders headers, Element conetentElement)
        throws ReportingException, InvalidXmlException, VCenterBaseException;

    public abstract Map<String, String> constructReportPeriodParamMap(ReportPeriodType cbPeriodType, Element conetentElement)
        throws ReportingException, InvalidXmlException;

    public abstract CbReportConfiguration getReportConfiguration(Element conetentElement)
       throws RestReportingException, ReportingException, InvalidXmlException, VCenterBaseException;

    public abstract XPath getReportNameXPath();
    
    public abstract XPath getReportTypeXPath();
    
    public abstract XPath getReportDescriptionXPath();

    public abstract XPath getHierarchyXPath();

    public abstract XPath getHierarchyEntityXPath();
    
    public abstract XPath getCostModelXPath();

    public abstract XPath getReportOwnedByNameXPath();
    
    public abstract XPath getComputingResourceXPath();
    
    /**
     * Validation runs before any parsing, so an invalid payload throws before a CbReport exists;
     * the period type is fixed at NOW whatever the payload says.
     */
    public CbReport constructReport(HttpHeaders headers, Element reportDoc) throws RestReportingException,
        ReportingException, InvalidXmlException, VCenterBaseException {
       logger.info("constructReport");
        validateXMLPayloadForCreateReport(headers, reportDoc);
        ReportPeriodType reportPeriodType = ReportPeriodType.NOW;
        Map<String, String> reportPeriodPropertyMap = constructReportPeriodParamMap(reportPeriodType, reportDoc);

        logger.info("creating cbReport");
        CbReport report = new CbReport();

        report.setCreateTime(new Date());
        report.setReportPeriodType(reportPeriodType);
        report.setReportPeriodPropertyMap(reportPeriodPropertyMap);
        report.setReportMetaData(constructReportMetaData(headers, reportDoc, false));
        // Must follow setReportMetaData, because it reads the metadata back to attach the
        // configuration parsed from the same document.
        report.getReportMetaData().setReportConfiguration(getReportConfiguration(reportDoc));
       logger.info(report);

       return report;
    }

    protected CbReportMetaData constructReportMetaData(HttpHeaders headers, Element metaDataDoc, boolean useClientApiVersion)
       throws RestReportingException, ReportingException, InvalidXmlException, VCenterBaseException {

       CbReportMetaData cbReportMetaData = new CbReportMetaData();

       cbReportMetaData.setName(XMLUtils.extractElementValue(getReportNameXPath(), metaDataDoc, false, null));
       // ReportType.valueOf throws IllegalArgumentException if the extracted text is not an exact
       // constant name, and NullPointerException if it is null.
       cbReportMetaData.setReportType(
           ReportType.valueOf(XMLUtils.extractElementValue(getReportTypeXPath(), metaDataDoc, false, null)));
       
       String description = XMLUtils.extractElementValue(getReportDescriptionXPath(), metaDataDoc, false, null);
       
       // Whatever CommonUtils.isEmpty treats as empty is stored as an empty string, so the
       // metadata holds "" rather than null.
       if (CommonUtils.isEmpty(description)) {
            cbReportMetaData.setDescription("");
       }else {
            cbReportMetaData.setDescription(description);
       }
       
       // The owner is optional: a subclass that returns null for this XPath leaves the owner name
       // unset.
       if (getReportOwnedByNameXPath() != null) {
           String ownedByName = XMLUtils.extractElementValue(getReportOwnedByNameXPath(), metaDataDoc, false, null);
           cbReportMetaData.setOwnedByName(ownedByName);
       }

       cbReportMetaData.setHierarchyList(constructReportHierarchyList(metaDataDoc));

                // Showback reports carry no cost models, so for them the aggregator is never
                // called.
                if (!cbReportMetaData.getReportType().equals(ReportType.SHOWBACK_REPORT)) {
                        cbReportMetaData.setCostModelList(constructReportCostModelList(headers, metaDataDoc));
                }

                // The computing-resource XPath must select attributes whose values are integers;
                // populateIdList parses each one.
                cbReportMetaData.setResourceCounterList(populateIdList(XMLUtils.getElementList(getComputingResourceXPath(), metaDataDoc)));

       return cbReportMetaData;
    }
    
   
    /**
     * Casts each node to a JDOM Attribute and parses its value. A node that is not an attribute
     * throws ClassCastException, and a non-numeric value throws NumberFormatException. Ids keep
     * the XPath result order, and duplicates are kept.
     */
    private static List<Integer> populateIdList(List<Object> list) {
        List<Integer> idList = new ArrayList<>();

        Iterator<Object> itr = list.iterator();
        while (itr.hasNext()) {
            Attribute attribute = (Attribute) itr.next();
            idList.add(Integer.parseInt(attribute.getValue()));
        }
        return idList;
    }
    
    /**
     * Builds one hierarchy for each attribute the hierarchy XPath matches. Each hierarchy gets its
     * own entity list, but every list is parsed from the whole document with the same entity
     * XPath. With two hierarchies, both therefore hold the same entities.
     */
    protected List<CbReportHierarchy> constructReportHierarchyList(Element metaDataDoc)
        throws VCenterBaseException, InvalidXmlException {

        List<CbReportHierarchy> reportHierarchyList = new ArrayList<>();

        for (Object id : XMLUtils.getElementList(getHierarchyXPath(), metaDataDoc)) {
            Attribute attribute = (Attribute) id;

            CbReportHierarchy cbReportHierarchy = new CbReportHierarchy();
            cbReportHierarchy.setResourceId(attribute.getValue());
            cbReportHierarchy.setEntityList(constructReportEntityList(metaDataDoc));

            reportHierarchyList.add(cbReportHierarchy);
        }

        return reportHierarchyList;
    }
    
    /**
     * Each node matched by the entity XPath must be an Element with an id attribute; without id,
     * attributeId is null and getValue throws NullPointerException.
     */
    protected List<CbReportEntity> constructReportEntityList(Element metaDataDoc)
        throws VCenterBaseException, InvalidXmlException {

        List<CbReportEntity> reportEntityList = new ArrayList<>();

        List entityElementList = XMLUtils.getElementList(getHierarchyEntityXPath(), metaDataDoc);

        for (Object entityElement : entityElementList) {
            Element entity = (Element) entityElement;

            Attribute attributeId = entity.getAttribute("id");
            CbReportEntity cbReportEntity = new CbReportEntity();
            cbReportEntity.setResourceId(attributeId.getValue());


            // The costModelId attribute is optional; an entity without it gets no computation
            // policy.
            Attribute attributeCostModelId = entity.getAttribute("costModelId");
            
            if (attributeCostModelId != null) {
                CbReportEntityCostModelPolicy cbReportEntityCostModel = new CbReportEntityCostModelPolicy();
                cbReportEntityCostModel.setResourceId(attributeCostModelId.getValue());
                cbReportEntity.setCbReportEntityComputationPolicy(cbReportEntityCostModel);
            }

            // An Attributes child is stored as serialized XML text, not parsed into fields.
            Element attributesElement = entity.getChild("Attributes");
            if (attributesElement != null) {
                String attributesStr = XMLUtils.xmlAsString(attributesElement);
                cbReportEntity.setAttributeInfoXML(attributesStr);
            }

            reportEntityList.add(cbReportEntity);
        }
        return reportEntityList;
    }    

    /**
     * Makes one aggregator call for each matched cost model id, in document order. The id comes
     * from the request; the name and description come from the returned model.
     */
    protected List<CbReportCostModel> constructReportCostModelList(HttpHeaders headers, Element metaDataDoc)
            throws ReportingException, VCenterBaseException {

        List<CbReportCostModel> reportCostModelList = new ArrayList<>();

        for (Object id : XMLUtils.getElementList(getCostModelXPath(), metaDataDoc)) {
            Attribute attribute = (Attribute) id;

            CbReportCostModel cbReportCostModel = new CbReportCostModel();
            String costModelId = attribute.getValue();
            
            // If the aggregator returns null, the next line throws NullPointerException and no
            // cost model list is built.
            CbCostModel cbCostModel = resourceAggregator.getMeteringPolicy(headers,costModelId);
            cbReportCostModel.setName(cbCostModel.getCostModelName());
            cbReportCostModel.setDescription(cbCostModel.getCostModelDesc()); 
            cbReportCostModel.setResourceId(costModelId);

            reportCostModelList.add(cbReportCostModel);
        }
        
        return reportCostModelList;
    }
    
    public void setResourceAggregator(final ReportResourceAggregator resourceAggregator) {
        this.resourceAggregator = resourceAggregator;
    }
}
