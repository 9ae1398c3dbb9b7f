/*
 * Wraps a report configuration payload, held as any Serializable object, together with an int id,
 * on top of VCenterBaseObject.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

public class CbReportConfiguration extends VCenterBaseObject implements
        Serializable {

    private static final long serialVersionUID = 18087936L;
    
    /**
     * Kept opaque here; its real type is whatever the caller stored, so readers must cast it.
     */
    private Serializable  reportConfiguration;
    
    private int reportConfigurationId;


    public Serializable getReportConfiguration() {

         return reportConfiguration;
    }

    public int getReportConfigurationId(){
    	
    	return reportConfigurationId;
    }
    
    public void setReportConfiguration(Serializable reportConfiguration) {

         this.reportConfiguration = reportConfiguration;
    }
    
   public void setReportConfigurationId(int reportConfigurationId){
	   
	   this.reportConfigurationId=reportConfigurationId;
   }

}
