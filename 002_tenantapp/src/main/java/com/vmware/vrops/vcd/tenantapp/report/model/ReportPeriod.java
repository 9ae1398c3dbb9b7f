/*
 * Abstract base for report periods: subclasses fill the start and end dates, and the final getters
 * expose them. getTriggerTime gives the moment from which a period is computed.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public abstract class ReportPeriod {
	
    protected Date startDate; 
    
    protected Date endDate;

	
	 public final Date getStartTime()
	 {
	     return startDate;
	 }
	 
	 
	 public final Date getEndTime()
	 {
	     return endDate;
	 }
	 
   
    /**
     * Uses the parameter as epoch milliseconds when present, else the current time, in the default
     * time zone. A non-numeric value throws NumberFormatException, and a null map throws
     * NullPointerException.
     */
    public final Calendar getTriggerTime(Map<String, String> reportPeriodParamMap) {
        Calendar calendarDate = Calendar.getInstance();
        //Trigger time can be passed explicitly; otherwise the current time is the trigger time
        String triggerTime = reportPeriodParamMap.get("ReportScheduleTriggerTimeInMillis");
        if (triggerTime != null) {
            calendarDate.setTime(new Date(Long.parseLong(triggerTime)));
        }
        return calendarDate;
    }
}
