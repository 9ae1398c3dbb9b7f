/*
 * Finds the most recent whole monthly period that ends on or before the trigger time, where
 * periods start on a configured day of the month, and returns it as an inclusive range.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeMonthly extends ReportPeriod {

    public ReportPeriodRangeMonthly(Map<String, String> reportPeriodParamMap) {
        int dayOfMonth = new Integer(reportPeriodParamMap.get("400"));
        Calendar current = getTriggerTime(reportPeriodParamMap);

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        startDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        endDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        endDateCal.add(Calendar.MONTH, 1);

        // Step back month by month until the period has ended before the trigger time
        while (current.before(endDateCal)) {
            // The loop still compares using the trigger's time of day, because zeroing happens
            // after it. With day 5 and a trigger on March 10, one step gives Feb 5 to March 5 and
            // the loop stops.
            startDateCal.add(Calendar.MONTH, -1);
            endDateCal.add(Calendar.MONTH, -1);
        }

        // Start date
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);

        // End date
        endDateCal.add(Calendar.DAY_OF_MONTH, -1);
        // With the one-day step back just before, the end becomes the last millisecond before the
        // next period starts, for example March 4 23:59:59.999.
        endDateCal.set(Calendar.HOUR_OF_DAY, 23);
        endDateCal.set(Calendar.MINUTE, 59);
        endDateCal.set(Calendar.SECOND, 59);
        endDateCal.set(Calendar.MILLISECOND, 999);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }

}
