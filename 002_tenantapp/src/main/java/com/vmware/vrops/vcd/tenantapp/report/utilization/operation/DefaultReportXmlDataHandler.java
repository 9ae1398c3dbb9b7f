/*
 * Writes report data as JDOM XML and splits it into numbered blocks held on the CbReport.
 * checkAndCreateXMLDatHolder gives callers the current block holder, creating the first one and
 * setting the block counter to 1. Once that holder reaches the report's entities-per-block limit,
 * flushXMLDataToDB numbers the block and a fresh holder takes its place. The other helpers each
 * build one piece of the report tree (cost model, resource, messages, placeholder parent, child
 * counts, component usage) and attach it to the element passed in. The aggregator is created
 * directly in this class rather than injected.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportData;
import com.vmware.vrops.vcd.tenantapp.report.model.XMLReportData;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.ComputingResourceConvertor;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.Message;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.ReportResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ComponentUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ResourceUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
import com.vmware.vrops.vcd.tenantapp.report.utils.MessageFormatter;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.springframework.http.HttpHeaders;

public class DefaultReportXmlDataHandler {
	protected static final Logger log = LogManager.getLogger(DefaultReportXmlDataHandler.class);
	protected VCenterBaseException baseException;
	protected boolean taskCompleted;
	protected ReportResourceAggregator resourceAggregator = new ReportResourceAggregator();

	public VCenterBaseException getException() {
		return baseException;
	}

	public boolean isTaskCompleted() {
		return taskCompleted;
	}


	/**
	 * Takes the current block, gives it the report's current block number, adds one to the counter
	 * and clears the current holder. For example, with the counter at 3 the block is numbered 3
	 * and the counter becomes 4. With no current block, it returns null and changes nothing.
	 */
	public XMLReportData flushXMLDataToDB(CbReport report) throws VCenterBaseException, ReportingException {
		XMLReportData reportData = (XMLReportData) report.getCurrentReportXMLData();
		if (reportData != null) {
			int blockCount = report.getCurrentBlockCount();
			reportData.setBlockNumber(blockCount);
			blockCount++;
			report.setCurrentBlockCount(blockCount);

			CbReportData cbReportData = new CbReportData();
			cbReportData.setBlockNumber(reportData.getBlockNumber());
			cbReportData.setReportDetail(XMLUtils.xmlAsString(reportData.getXmlReportDetail()));

			cbReportData.setReportId(reportData.getReportId());

			cbReportData.setReportSummary(XMLUtils.xmlAsString(reportData.getXmlReportSummary()));

			// Clearing the holder makes the next checkAndCreateXMLDatHolder call start a new block
			// and reset nothing else on the report.
			report.setCurrentReportXMLData(null);
		}
		return reportData;
	}

	/**
	 * Must be called once for each entity written, because checkAndCreateXMLDatHolder starts a new
	 * block based on this count.
	 */
	protected void incrementEntityCounter(XMLReportData reportData) {
		int currentEntityCount = reportData.getCurrentEntityCount();
		currentEntityCount++;
		reportData.setCurrentEntityCount(currentEntityCount);
	}
	
	protected XMLReportData checkAndCreateXMLDatHolder(CbReport report) throws VCenterBaseException, ReportingException {
		XMLReportData reportData = (XMLReportData) report.getCurrentReportXMLData();

		if (reportData == null) {
			reportData = new XMLReportData();
			report.setCurrentReportXMLData(reportData);
			report.setCurrentBlockCount(1);
		}

		// With a limit of 50, the holder whose count has reached 50 is numbered and cleared, and a
		// new holder is returned. getEntityCountPerBlock must not be null, or intValue throws
		// NullPointerException.
		if (reportData.getCurrentEntityCount() >= report.getEntityCountPerBlock().intValue()) {
			reportData = flushXMLDataToDB(report);
			reportData = new XMLReportData();
			report.setCurrentReportXMLData(reportData);
		}
		return reportData;
	}

	
	/**
	 * Looks up the policy name before checking the id, so the aggregator is called even for "-1";
	 * for "-1" the Name comes from the resource bundle instead. The returned element is already
	 * attached to entity, so callers add children to it in place.
	 */
	protected Element constructCostModelElementWithBasicDetails(HttpHeaders headers, Element entity, String costModelId) throws VCenterBaseException {
		String costModelName = resourceAggregator.getVropsMeteringPolicy(headers, costModelId).getName();
		Element costModelElement = new Element("CostModel");
		costModelElement.setAttribute("id", costModelId);
		entity.addContent(costModelElement);

		if (costModelId.equalsIgnoreCase("-1")) {
			XMLUtils.addElement(costModelElement, "Name", MessageFormatter.getValueFromResourceBundle("vCenterCBLabels",
					"vcenter.chargeback.reporting.dummy.costModel"));
		}

		else
			XMLUtils.addElement(costModelElement, "Name", costModelName);
		return costModelElement;
	}

	/**
	 * Returns the empty Details child, not the Resource element, so callers fill in details
	 * directly. Any exception from the name lookup gives the name "Other Resource".
	 */
	protected Element constructResourceElementForDetails(Element resourceListElement, Integer cbComputingResource) {
		Element resourceElement = new Element("Resource");
		resourceListElement.addContent(resourceElement);
		resourceElement.setAttribute("id", String.valueOf(cbComputingResource));
		Element details;
		try {
			XMLUtils.addElement(resourceElement, "Name",ComputingResourceConvertor.getResourceName(cbComputingResource));
			  
		}catch (Exception e) {
			XMLUtils.addElement(resourceElement, "Name", "Other Resource");
		}
		
		details = new Element("Details");
		resourceElement.addContent(details);

		return details;
	}

	/**
	 * A Messages element is always added, and it stays empty when the list is null or empty.
	 */
	protected void constructEntityMessageElement(Element costModelElement, List<Message> messageList) {
		Element messages = new Element("Messages");
		costModelElement.addContent(messages);

		if (messageList != null) {
			for (Message message : messageList) {
				Element messageElement = new Element("Message");
				messageElement.setAttribute("priority", String.valueOf(message.getPriority()));
				messageElement.addContent(message.getMessage());
				messages.addContent(messageElement);
			}
		}
	}

	

	/**
	 * Fills the element as the placeholder parent for a multi-entity selection: id 0, a
	 * resource-bundle label as Name, and Type 99.
	 */
	protected void constructVirtualParentEntityElementForDetail(Element entity) {
          entity.setAttribute("id", String.valueOf(0));
          XMLUtils.addElement(entity, "Name", MessageFormatter.getValueFromResourceBundle("vCenterCBLabels",
                  "vcenter.chargeback.reporting.multiselect.selectedEntities")); 
	  XMLUtils.addElement(entity, "Type", String.valueOf(99));
	}

	/**
	 * Produces the detail form plus a Parent of -1.
	 */
	protected void constructVirtualParentEntityElementForSummary(Element entity) {
	      constructVirtualParentEntityElementForDetail(entity);
	      XMLUtils.addElement(entity, "Parent", "-1");
	}

	/**
	 * Both branches write the same empty Name, so the element always gets id -1, an empty Name and
	 * Type 99, whatever the parent id is.
	 */
	protected void createParentElementForDetail(VropsEntityContainer reportEntity, Element parent) {
		parent.setAttribute("id", "-1");
		if (reportEntity.getParentid() != null) {
			XMLUtils.addElement(parent, "Name", "");

		} else {

			XMLUtils.addElement(parent, "Name", "");
		}

		XMLUtils.addElement(parent, "Type", String.valueOf(99));

	}

	/**
	 * For example, type 3 with count 7 adds a ChildEntityInfo with id "3", type
	 * "entityCountByType" and text "7".
	 */
	protected void constructEntityCountByTypeElement(Element childEntityInfos, int entityType, int entityCount) {
		Element entityCountByType = XMLUtils.addElement(childEntityInfos, "ChildEntityInfo", String.valueOf(entityCount));
		entityCountByType.setAttribute("type", "entityCountByType");
		entityCountByType.setAttribute("id", String.valueOf(entityType));
	}

	/**
	 * Unlike constructResourceElementForDetails, returns the Resource element itself; an exception
	 * from getResourceName gives the name "Other Resource".
	 */
	protected Element constructBasicResourceElement(Element resourceListElement, ResourceUsage cbComputingResource) {
		Element resourceElement = new Element("Resource");
		resourceListElement.addContent(resourceElement);
		resourceElement.setAttribute("id", String.valueOf(cbComputingResource.getResourceId()));
		try {
			XMLUtils.addElement(resourceElement, "Name", cbComputingResource.getResourceName());
		}catch (Exception e) {
			XMLUtils.addElement(resourceElement, "Name", "Other Resource");
		}		
		
		return resourceElement;
	}

	/**
	 * Builds a detached UsageDetails element with one Component per entry, in list order, that the
	 * caller must attach. A null list throws NullPointerException.
	 */
	protected Element constructUsageDetailElement(List<ComponentUsage> usageMapDetails) {
		Element usageDetails = new Element("UsageDetails");
		for (ComponentUsage entry : usageMapDetails) {
			Element componentElement = new Element("Component");
			componentElement.setAttribute("id", String.valueOf(entry.getId()));
			componentElement.setAttribute("usage", String.valueOf(entry.getUsage()));
			usageDetails.addContent(componentElement);
		}
		return usageDetails;
	}
}
