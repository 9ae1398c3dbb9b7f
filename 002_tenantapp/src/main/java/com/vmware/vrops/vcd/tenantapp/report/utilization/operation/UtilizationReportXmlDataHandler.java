/*
 * Builds the XML summary and detail sections of a utilization report, one "Entity" element per
 * hierarchical report entity. The setters must supply the report, the list of compute resource ids
 * and the shared XML holder before run is called. run loops over the holder's entities and appends
 * each summary entity and detail entity to the holder's two root elements. It then packs both
 * roots, as strings and as elements, into one CbReportData. It records success in a completion
 * flag that the base class interface exposes.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ResourceUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.UsageDetails;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.springframework.http.HttpHeaders;

public class UtilizationReportXmlDataHandler extends DefaultReportXmlDataHandler {

    protected static final Logger log = LogManager.getLogger( UtilizationReportXmlDataHandler.class );

    /**
     * Report passed unchanged to both the summary and the detail builders for every entity.
     */
    private CbReport report;

    /**
     * Ids of the resources to list; each detail entity gets one resource element per id, in this
     * collection's order.
     */
    private Collection<Integer> computeResouceList;

    /**
     * Supplies the entity list, the block number and the summary and detail root elements that
     * every call to run appends to.
     */
    private UtilizationReportXMLData utilizationReportXMLData;

    /**
     * Set false at the start of run and true only after the CbReportData is fully built, so a
     * failed run leaves it false.
     */
    private boolean taskCompleted;

    /**
     * Cleared at the start of each run.
     */
    private VCenterBaseException baseException;

    UtilizationReportXmlDataHandler() {
    }

    public void setReport( CbReport report ) {
        this.report = report;
    }

    public void setUtilizationReportXMLData( UtilizationReportXMLData utilizationReportXMLData ) {
        this.utilizationReportXMLData = utilizationReportXMLData;
    }

    public void setComputeResouceList( Collection<Integer> computeResouceList ) {
        this.computeResouceList = computeResouceList;
    }

    @Override
    public boolean isTaskCompleted() {
        return taskCompleted;
    }

    @Override
    public VCenterBaseException getException() {
        return baseException;
    }

    /**
     * Needs all three setters called first; a null holder or resource list fails inside the try
     * block and comes back wrapped as VCenterBaseException.
     */
    public CbReportData run( HttpHeaders headers ) throws VCenterBaseException {
        long startTime;
        log.info( "inside UtilizationReportXmlDataHandler run" );
        taskCompleted = false;
        baseException = null;

        try {
            // Both root elements are fetched again on each pass, but they are the same holder
            // elements, so entities pile up in list order.
            for ( VropsEntityContainer reportEntity : utilizationReportXMLData.getReportHierarchicalEntityList() ) {
                log.info( reportEntity.getEntityId() );
                Element summary = utilizationReportXMLData.getXmlReportSummary();
                startTime = System.currentTimeMillis();
                summary.addContent( createReportSummary( headers, reportEntity, report ) );
                Element detail = utilizationReportXMLData.getXmlReportDetail();
                startTime = System.currentTimeMillis();
                detail.addContent( createReportDetail( headers, reportEntity, computeResouceList, report ) );
            }
            CbReportData cbReportData = new CbReportData();
            cbReportData.setBlockNumber( utilizationReportXMLData.getBlockNumber() );
            // The detail is stored both serialized and as the live element, so later changes to
            // the element are not reflected in the string.
            cbReportData.setReportDetail( XMLUtils.xmlAsString( utilizationReportXMLData.getXmlReportDetail() ) );
            cbReportData.setReportDetailElement( utilizationReportXMLData.getXmlReportDetail() );
            cbReportData.setReportId( 1 );
            cbReportData.setReportSummary( XMLUtils.xmlAsString( utilizationReportXMLData.getXmlReportSummary() ) );
            cbReportData.setReportSummaryElement( utilizationReportXMLData.getXmlReportSummary() );
            taskCompleted = true;
            return cbReportData;
        } catch ( Exception e ) {
            log.info( e );
            e.printStackTrace();
            throw new VCenterBaseException( e.getMessage(), Collections.singletonMap( "id", "1" ),
                    "vCenterCBErrorMessages", e,
                    1900 );
        }
    }

    /**
     * Passes entity to the base helper as the parent and nests the resource list under the cost
     * model element that the helper returns. The method returns entity, not the cost model
     * element, and run appends entity to the summary.
     */
    protected Element createReportSummary( HttpHeaders headers, VropsEntityContainer reportEntity,
            CbReport cbReport ) throws VCenterBaseException {
        Element entity = createCommonSummaryElement( reportEntity, cbReport );
        Element costModelElement = constructCostModelElementWithBasicDetails( headers, entity,
                        reportEntity.getCostModelId() );

        Element resourceListElement = createResourceElement( reportEntity );

        costModelElement.addContent( resourceListElement );
        return entity;
    }

    /**
     * Resources whose usage is null are left out entirely. For example, with three resources and
     * one null usage, only two resource elements are produced.
     */
    protected Element createResourceElement( VropsEntityContainer reportEntity ) {
        log.info( "createResourceElement:" + reportEntity.getEntityId() );
        Element resourceListElement = new Element( "Resources" );
        for ( ResourceUsage resourceUsage : reportEntity.getResourceUage() ) {
            if ( resourceUsage.getUsage() != null ) {
                Element resourceElement = constructBasicResourceElement( resourceListElement,
                        resourceUsage );
                XMLUtils.addElement( resourceElement, "Usage", String.valueOf( resourceUsage.getUsage() ) );
            }
        }
        return resourceListElement;
    }

    /**
     * A null parent report id is written as "-1", both in the attribute and in the Parent child
     * element. String.valueOf turns a null reportEntityId into the literal text "null".
     */
    protected Element createCommonSummaryElement( VropsEntityContainer reportEntity, CbReport cbReport ) {
        Element entity = new Element( "Entity" );
        String reportEntityId = reportEntity.getReportEntityId();
        entity.setAttribute( "reportEntityId", String.valueOf( reportEntityId ) );
        entity.setAttribute( "parentReportEntityId",
                reportEntity.getParentReportEntityId() == null ? "-1"
                        : String.valueOf( reportEntity.getParentReportEntityId() ) );

        if ( reportEntity.getEntityId() != null ) {
            entity.setAttribute( "id", reportEntity.getEntityId() );
            XMLUtils.addElement( entity, "Name", reportEntity.getEntityName() );
            XMLUtils.addElement( entity, "Type", String.valueOf( reportEntity.getEntityType() ) );
            if ( reportEntity.getParentReportEntityId() == null ) {
                XMLUtils.addElement( entity, "Parent", "-1" );
            } else {
                XMLUtils.addElement( entity, "Parent", reportEntity.getParentReportEntityId() );
            }
        } else {
            // With no entity id, the base class builds a virtual parent entry in place of the
            // Name, Type and Parent children.
            constructVirtualParentEntityElementForSummary( entity );
        }

        Element childEntityInfos = new Element( "ChildEntityInfos" );
        entity.addContent( childEntityInfos );

        // The immediate child count always comes first. Each entity count map entry then adds one
        // more entry, so a count of 3 with a map {5:2} gives two ChildEntityInfo entries.
        Element childEntityInfo = XMLUtils.addElement( childEntityInfos, "ChildEntityInfo",
                String.valueOf( reportEntity.getChildCount() ) );
        childEntityInfo.setAttribute( "type", "immediateChildEntityCount" );
        if ( !reportEntity.getEntityCountMap().isEmpty() ) {
            for ( Map.Entry<Integer, Integer> entityCountMap : reportEntity.getEntityCountMap().entrySet() ) {
                constructEntityCountByTypeElement( childEntityInfos, entityCountMap.getKey(),
                        entityCountMap.getValue() );
            }
        }
        return entity;
    }

    /**
     * Mirrors the summary's id attributes but puts the cost model under a Parent element rather
     * than under the entity itself.
     */
    protected Element createReportDetail( HttpHeaders headers, VropsEntityContainer reportEntity,
            Collection<Integer> computeResouceList,
            CbReport cbReport ) throws VCenterBaseException {
        Element entity = new Element( "Entity" );
        entity.setAttribute( "reportEntityId", String.valueOf( reportEntity.getReportEntityId() ) );
        entity.setAttribute( "parentReportEntityId",
                reportEntity.getParentReportEntityId() == null ? "-1"
                        : String.valueOf( reportEntity.getParentReportEntityId() ) );

        if ( reportEntity.getEntityId() != null ) {
            entity.setAttribute( "id", String.valueOf( reportEntity.getEntityId() ) );
            XMLUtils.addElement( entity, "Name", reportEntity.getEntityName() );
            XMLUtils.addElement( entity, "Type", String.valueOf( reportEntity.getEntityType() ) );
        } else {
            constructVirtualParentEntityElementForDetail( entity );
        }

        Element parent = new Element( "Parent" );
        entity.addContent( parent );

        // A parent id of "-1" means the parent fields are not used and the base class builds the
        // parent element instead.
        if ( reportEntity.getParentid().equals( "-1" ) ) {
            createParentElementForDetail( reportEntity, parent );
        } else {
            parent.setAttribute( "id", String.valueOf( reportEntity.getParentid() ) );
            XMLUtils.addElement( parent, "Name", reportEntity.getParentName() );
            XMLUtils.addElement( parent, "Type", String.valueOf( reportEntity.getParentType() ) );
        }

        Element costModelElement = constructCostModelElementWithBasicDetails( headers, parent,
                        reportEntity.getCostModelId() );

        // Passes null as the message, so the message element is built with no message content.
        constructEntityMessageElement( costModelElement, null );

        Element resourceListElement = new Element( "Resources" );
        costModelElement.addContent( resourceListElement );
        // Every listed resource gets an element even when it has no usage details. For example,
        // with resource ids [1,2] and usage details only for key 2 holding two entries, resource 1
        // stays empty and resource 2 gets two Detail elements.
        for ( Integer cbComputingResource : computeResouceList ) {
            Element details = constructResourceElementForDetails( resourceListElement, cbComputingResource );
            if ( !reportEntity.getUsageDetails().isEmpty()
                    && reportEntity.getUsageDetails().containsKey( cbComputingResource ) ) {
                List<UsageDetails> usageDetails = reportEntity.getUsageDetails().get( cbComputingResource );
                if ( !usageDetails.isEmpty() ) {
                    for ( UsageDetails usage : usageDetails ) {
                        Element detail = new Element( "Detail" );
                        details.addContent( detail );
                        createEntityUsage( usage, detail );
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Writes the four scalar fields through String.valueOf, so null values appear as "null". It
     * adds the component breakdown only when the component usage list is not empty.
     */
    private void createEntityUsage( UsageDetails usage, Element detail ) {
        XMLUtils.addElement( detail, "StartTime", String.valueOf( usage.getStartTime() ) );
        XMLUtils.addElement( detail, "EndTime", String.valueOf( usage.getEndTime() ) );
        XMLUtils.addElement( detail, "AttributionPercent", String.valueOf( usage.getAttrPercent() ) );
        XMLUtils.addElement( detail, "Usage", String.valueOf( usage.getUsage() ) );
        if ( usage.getComponentUsage().size() > 0 ) {
            detail.addContent( constructUsageDetailElement( usage.getComponentUsage() ) );
        }
    }

}
