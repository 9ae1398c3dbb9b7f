/*
 * Holds a named hierarchy with its description, sync flag, last sync time and last update details,
 * and renders it in several forms. RestHierarchyXmlUtils builds the full and summary REST elements
 * from this object. The summary goes through an anonymous XMLElement that reads the hierarchy when
 * it is called, not when it is created. toOldXml builds a standalone JDOM document by hand, and
 * getRESTDescriptions gives the same four attributes as a map. toOldXMLElement and toXml throw
 * UnsupportedOperationException, so callers must use the other renderings.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.RestHierarchyXmlUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLizable;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;

public class CbHierarchy extends CbResource implements XMLizable, XMLElement, Serializable {

	private String hierarchyName;
	private String hierarchyDesc;
	private boolean syncEnabled;
	private Date lastSyncTime;
	private Date lastUpdatedTime;
	private String lastUpdatedUserName;


	/**
	 * toOldXml and getRESTDescriptions share these attribute names, so the document attributes and
	 * the map keys match.
	 */
	public static final String ATTRIB_ID = "hierarchyId";
	public static final String ATTRIB_NAME = "hierarchyName";
	public static final String ATTRIB_DESC = "hierarchyDesc";
	public static final String ATTRIB_SYNC = "hierarchySync";
	public static final String HIERARCHY_NAME_COLUMN = "HIERARCHY_NAME";
	public static final String HIERARCHY = "hierarchy";


	public CbHierarchy() {
	}

	public CbHierarchy(String hierarchyName, boolean syncEnabled,
			Date lastSyncTime, Date lastUpdatedTime, String lastUpdatedUser) {
		this.hierarchyName = hierarchyName;
		this.syncEnabled = syncEnabled;
		this.lastSyncTime = lastSyncTime;
		this.lastUpdatedTime = lastUpdatedTime;
		this.lastUpdatedUserName = lastUpdatedUser;
	}

	public CbHierarchy(int createdBy, int resourceTypeId, String hierarchyName,
			boolean syncEnabled, Date lastSyncTime, Date lastUpdatedTime,
			String lastUpdatedUser) {
		super(createdBy, resourceTypeId);
		this.hierarchyName = hierarchyName;
		this.syncEnabled = syncEnabled;
		this.lastSyncTime = lastSyncTime;
		this.lastUpdatedTime = lastUpdatedTime;
		this.lastUpdatedUserName = lastUpdatedUser;
	}

	public String getHierarchyName() {
		return this.hierarchyName;
	}

	public void setHierarchyName(String hierarchyName) {
		this.hierarchyName = hierarchyName;
	}

	public String getHierarchyDesc() {
		return this.hierarchyDesc;
	}

	public void setHierarchyDesc(String hierarchyDesc) {
		this.hierarchyDesc = hierarchyDesc;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}

	public Date getLastSyncTime() {
		return this.lastSyncTime;
	}

	public void setLastSyncTime(Date lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public Date getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}

	public void setLastUpdatedTime(Date lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public String getLastUpdatedUserName() {
		return this.lastUpdatedUserName;
	}

	public void setLastUpdatedUserName(String lastUpdatedUserName) {
		this.lastUpdatedUserName = lastUpdatedUserName;
	}


	@Override
	public Element toOldXMLElement() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Element toXmlElement() {
		return RestHierarchyXmlUtils.formCbHierarchyElement(this);
	}

	public XMLElement toSummaryXmlElement() {
		return new XMLElement() {
			@Override
			public Element toXmlElement() {
				// CbHierarchy.this binds the outer object, so changes made to it after
				// toSummaryXmlElement returns still show in the element built here.
				return RestHierarchyXmlUtils.formSummaryCbHierarchyElement(CbHierarchy.this);

			}
			@Override
			public Element toOldXMLElement() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public Element toXml() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Document toOldXml() {
		Document xml = new Document();
		
			// The root is a Component element whose id and label are both CBHierarchy, and it
			// wraps a single hierarchy element.
			Element component = new Element("Component");
			component.setAttribute("id", "CBHierarchy");
			component.setAttribute("label", "CBHierarchy");
			
			Element hComponent = new Element(CbHierarchy.HIERARCHY);
			
			// String.valueOf turns a null resource id into the text "null" rather than failing.
			hComponent.setAttribute(CbHierarchy.ATTRIB_ID, String.valueOf(getResourceId()));
			// Name and description are written only when set, so a missing value leaves the
			// attribute out instead of passing null.
			if (getHierarchyName() != null) {
				hComponent.setAttribute(CbHierarchy.ATTRIB_NAME, getHierarchyName());
			}
			if (getHierarchyDesc() != null) {
				hComponent.setAttribute(CbHierarchy.ATTRIB_DESC, getHierarchyDesc());
			}
			hComponent.setAttribute(CbHierarchy.ATTRIB_SYNC, String.valueOf(isSyncEnabled()));
		
			component.addContent(hComponent);
			
			xml.setRootElement(component);
			
			return xml;
	}

	@Override
	public LinkedList<String> getXMLizable() {

		// Returns null, so callers must check the result before iterating.
		return null;
	}

	@Override
	public Map<String, String> getRESTDescriptions() {
		// The TreeMap orders keys alphabetically: hierarchyDesc, hierarchyId, hierarchyName,
		// hierarchySync. Name and description may map to null here, whereas toOldXml leaves them
		// out.
		Map<String, String> attrMap = new TreeMap<String, String>();
		
		attrMap.put(CbHierarchy.ATTRIB_ID, String.valueOf(getResourceId()));
		attrMap.put(CbHierarchy.ATTRIB_NAME, getHierarchyName());
		attrMap.put(CbHierarchy.ATTRIB_DESC, getHierarchyDesc());
		attrMap.put(CbHierarchy.ATTRIB_SYNC, String.valueOf(isSyncEnabled()));
		
		return attrMap;
	}

	@Override
	public String getRESTId() {
		return getResourceId();
	}
	
}
