/*
 * Links a resource counter to report metadata through a composite id of two ints, and also keeps a
 * reference to the metadata object itself.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

public class CbReportComputingResource {
 
	 /**
	  * A dotted path that names resourceCounterId, reached through the id field.
	  */
	 public static final String RESOURCE_COUNTER_ID ="id.resourceCounterId";
	 private CbReportComputingResourceId id;
	 private CbReportMetaData reportMetaData;

       public void setId(CbReportComputingResourceId id){
    	   this.id = id;
       }
       
       public CbReportComputingResourceId getId(){
    	   
    	   return this.id;
       }
       
       public void setReportMetaData(CbReportMetaData metaData){
    	   this.reportMetaData = metaData;
       }
       
       public CbReportMetaData getReportMetaData(){
    	   
    	   return reportMetaData;
       }
}
