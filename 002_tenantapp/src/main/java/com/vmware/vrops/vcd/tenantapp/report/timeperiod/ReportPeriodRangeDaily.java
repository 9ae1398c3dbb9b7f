/*
 * Covers one whole calendar day, noOfDays days before the trigger time, from 00:00:00.000 to
 * 23:59:59.999.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeDaily extends ReportPeriod {

    public ReportPeriodRangeDaily(Map<String, String> reportPeriodParamMap) {
        // A missing or non-numeric value makes the Integer parse throw NumberFormatException.
        int noOfDays = new Integer(reportPeriodParamMap.get("200"));

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        startDateCal.add(Calendar.DATE, -1 * noOfDays);
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        // Both calendars move back by the same number of days, so a trigger on the 10th with 1
        // gives the 9th, and 0 gives the trigger day itself.
        endDateCal.add(Calendar.DATE, -1 * noOfDays);
        endDateCal.set(Calendar.HOUR_OF_DAY, 23);
        endDateCal.set(Calendar.MINUTE, 59);
        endDateCal.set(Calendar.SECOND, 59);
        endDateCal.set(Calendar.MILLISECOND, 999);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }

}
