/*
 * Abstract base for report objects that render themselves as JDOM elements, leaving both
 * XMLElement methods to subclasses. The stringValue overloads turn strings, dates, ints and
 * BigDecimals into element text, mapping empty or null input to an empty string where the overload
 * checks for it. The construct methods build the Hierarchies, CostModels, ComputingResources and
 * Configuration parts of report metadata from CbReportMetaData, and XMLReport calls them while
 * assembling MetaData.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntity;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportEntityCostModelPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportHierarchy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportMetaData;
import com.vmware.vrops.vcd.tenantapp.report.model.ComputingResourceManager;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

public abstract class XMLReportBase implements XMLElement {

    @Override
    public abstract Element toXmlElement();

    @Override
    public abstract Element toOldXMLElement();

    /**
     * Any value that CommonUtils.isEmpty reports as empty becomes the empty string, and any other
     * value is returned unchanged.
     */
    protected String stringValue(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * A null date yields the empty string, and any other date yields its epoch milliseconds, so
     * new Date(1000) gives "1000".
     */
    protected String stringValue(Date value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value.getTime());
        }
    }

    protected String stringValue(int value) {
        return String.valueOf(value);
    }

    /**
     * This resolves to String.valueOf(Object), so unlike the String and Date overloads a null
     * BigDecimal yields the text "null".
     */
    protected String stringValue(BigDecimal value) {
        return String.valueOf(value);
    }

    /**
     * <Hierarchies> <Hierarchy id="" > <Name></Name> <Description></Description>
     * <Entities> <Entity id="" costModelId=""> <Name></Name> <Description></Description>
     * <CostModel id=""> <Name></Name> <Description></Description> </CostModel>
     * </Entity> </Entities> </Hierarchy> </Hierarchies>
     */

    protected Element constructHierarchy(CbReportMetaData cbReportMetaData) {

        Element hierarchies = new Element("Hierarchies");
        for (CbReportHierarchy cbReportHierarchy : cbReportMetaData.getHierarchyList()) {
            Element hierarchy = new Element("Hierarchy");
            hierarchies.addContent(hierarchy);
            hierarchy.setAttribute("id", this.stringValue(cbReportHierarchy.getResourceId()));
            XMLUtils.addElement(hierarchy, "Name", this.stringValue(cbReportHierarchy.getName()));
            XMLUtils.addElement(hierarchy, "Description", this.stringValue(cbReportHierarchy.getDescription()));

            Element entities = new Element("Entities");
            hierarchy.addContent(entities);

            // Each entity always gets its id, Name and Description before the report type is
            // checked.
            for (CbReportEntity cbReportEntity : cbReportHierarchy.getEntityList()) {
                Element entity = new Element("Entity");
                entities.addContent(entity);
                entity.setAttribute("id", this.stringValue(cbReportEntity.getResourceId()));
                XMLUtils.addElement(entity, "Name", this.stringValue(cbReportEntity.getName()));

                XMLUtils.addElement(entity, "Description", this.stringValue(cbReportEntity.getDescription()));

                // For showback reports only the cost model part is skipped, and the entity keeps
                // its Name and Description.
                if (cbReportMetaData.getReportType().equals(ReportType.SHOWBACK_REPORT)) {
                    continue;
                }

                // The computation policy is cast to a cost model policy. A null policy leaves the
                // entity without a costModelId attribute and without a CostModel child.
                CbReportEntityCostModelPolicy cbReportEntityCostModel = (CbReportEntityCostModelPolicy) cbReportEntity
                        .getCbReportEntityComputationPolicy();
                if (cbReportEntityCostModel != null) {

                    // The same resource id appears both as the entity's costModelId attribute and
                    // as the nested CostModel id.
                    entity.setAttribute("costModelId", this.stringValue(cbReportEntityCostModel.getResourceId()));
                    Element costModel = new Element("CostModel");
                    entity.addContent(costModel);
                    costModel.setAttribute("id", this.stringValue(cbReportEntityCostModel.getResourceId()));
                    XMLUtils.addElement(costModel, "Name", this.stringValue(cbReportEntityCostModel.getName()));
                    XMLUtils.addElement(costModel, "Description", this.stringValue(cbReportEntityCostModel.getDescription()));

                }
            }
        }
        return hierarchies;

    }

    /**
     * <CostModels> <CostModel id=""> <Name></Name>
     * <Description></Description> </CostModel> </CostModels>
     */
    protected Element constructCostModel(CbReportMetaData cbReportMetaData) {
        // A null list yields null rather than an element, so the caller can leave CostModels out.
        // An empty list yields an empty CostModels element.
        Element costModels = null;

        if (cbReportMetaData.getCostModelList() != null) {
            costModels = new Element("CostModels");

            for (CbReportCostModel cbReportCostModel : cbReportMetaData.getCostModelList()) {
                Element costModel = new Element("CostModel");
                costModels.addContent(costModel);
                costModel.setAttribute("id", this.stringValue(cbReportCostModel.getResourceId()));
                XMLUtils.addElement(costModel, "Name", this.stringValue(cbReportCostModel.getName()));

                XMLUtils.addElement(costModel, "Description", this.stringValue(cbReportCostModel.getDescription()));
            }
        }

        return costModels;

    }

    /**
     * Renders the metadata's resource counter ids through the public builder below.
     */
    protected Element constructComputingResouces(CbReportMetaData cbReportMetaData) {

        List<Integer> counterIdList = cbReportMetaData.getResourceCounterList();
        Element computingResources = this.constructComputingResourcesForCounterIds(counterIdList);

        return computingResources;
    }

    /**
     * Each counter id yields one ComputingResource element with its id, in list order. A
     * VCenterBaseException from the lookup is swallowed, and the element then keeps only its id. A
     * lookup that returns null gives the same result.
     */
    public Element constructComputingResourcesForCounterIds(List<Integer> counterIdList) {
        Element computingResources = new Element("ComputingResources");
        for (Integer computingResourceId : counterIdList) {
            Element computingResourceElement = new Element("ComputingResource");
            CbComputingResource cbComputingResource = null;
            try {
                cbComputingResource = ComputingResourceManager.getComputingResource(computingResourceId);
            } catch (VCenterBaseException e) {
            }
            // The element is attached even when no resource was found, so the output has exactly
            // one entry per counter id.
            computingResources.addContent(computingResourceElement);
            computingResourceElement.setAttribute("id", this.stringValue(computingResourceId.intValue()));
            if (cbComputingResource != null) {
                XMLUtils.addElement(computingResourceElement, "Name",
                        this.stringValue(cbComputingResource.getComputingResourceName()));

                XMLUtils.addElement(computingResourceElement, "Description",
                        this.stringValue(cbComputingResource.getComputingResourceDesc()));
                XMLUtils.addElement(computingResourceElement, "Unit",
                        this.stringValue(cbComputingResource.getComputingResourceUnit()));
            }
        }
        return computingResources;
    }

    /**
     * Delegates to ReportingXMLUtils with the stored and updated configurations and a fixed true
     * flag.
     */
    protected Element constructConfiguration(final CbReportConfiguration reportConfiguration,
            final Serializable updatedReportConfiguration) {

        return ReportingXMLUtils.constructConfigurationElement(reportConfiguration, updatedReportConfiguration, true);

    }

}
