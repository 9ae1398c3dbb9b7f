/*
 * Uses the two values as epoch milliseconds for start and end without adjusting them; a missing
 * value makes the Long parse throw NumberFormatException.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Date;
import java.util.Map;

public class ReportPeriodRangeNow extends ReportPeriod {

    public ReportPeriodRangeNow(Map<String, String> reportPeriodParamMap) {
        long startTimeInMillis = new Long(reportPeriodParamMap.get("100"));
        long endTimeInMillis = new Long(reportPeriodParamMap.get("101"));

        this.startDate = new Date(startTimeInMillis);
        this.endDate = new Date(endTimeInMillis);
    }

}
