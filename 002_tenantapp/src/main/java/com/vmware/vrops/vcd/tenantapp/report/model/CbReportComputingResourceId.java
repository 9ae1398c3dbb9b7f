/*
 * A composite key made of a report metadata id and a resource counter id. It is Serializable so it
 * can be stored as one value, and both ints are 0 until set.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

public class CbReportComputingResourceId implements Serializable {

	private static final long serialVersionUID = 33554432L;
	
	private int reportMetaDataId;
	private int resourceCounterId;
	
	public void setReportMetaDataId(int reportMetaDataId){
		this.reportMetaDataId = reportMetaDataId;
	}
	
	public int getReportMetaDataId(){
		return reportMetaDataId;
	}
	
	public void setResourceCounterId(int resourceCounterId){
		this.resourceCounterId = resourceCounterId;
	}
	
	public int getResourceCounterId(){
		return resourceCounterId;
	}
}
