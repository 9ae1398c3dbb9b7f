/*
 * Finds the most recent whole yearly period that ends on or before the trigger time, where each
 * period begins on a configured month and day, and returns it as an inclusive range.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeYearly extends ReportPeriod {

    public ReportPeriodRangeYearly(Map<String, String> reportPeriodParamMap) {
        int dayOfMonth = new Integer(reportPeriodParamMap.get("500"));
        int month = new Integer(reportPeriodParamMap.get("501"));
        Calendar current = getTriggerTime(reportPeriodParamMap);

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        // The month value is one-based, so 1 becomes Calendar's zero-based January.
        startDateCal.set(Calendar.MONTH, month - 1);
        startDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        endDateCal.set(Calendar.MONTH, month - 1);
        endDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        endDateCal.add(Calendar.YEAR, 1);

        // Step back year by year until the period has ended before the trigger time
        while (current.before(endDateCal)) {
            // With month 1, day 1 and a trigger in March of year Y, the first guess runs from
            // January 1 of Y to January 1 of Y+1. One step back gives Y-1 to Y, and the result
            // ends on December 31 of Y-1 at 23:59:59.999.
            startDateCal.add(Calendar.YEAR, -1);
            endDateCal.add(Calendar.YEAR, -1);
        }

        // Start date
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);

        // End date
        endDateCal.add(Calendar.DAY_OF_MONTH, -1);
        endDateCal.set(Calendar.HOUR_OF_DAY, 23);
        endDateCal.set(Calendar.MINUTE, 59);
        endDateCal.set(Calendar.SECOND, 59);
        endDateCal.set(Calendar.MILLISECOND, 999);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }
}
