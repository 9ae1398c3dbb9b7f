/*
 * Finds the most recent whole seven-day period that ends on or before the trigger time, with
 * periods starting on a configured day of the week, and returns it as an inclusive range.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeWeekly extends ReportPeriod {

    public ReportPeriodRangeWeekly(Map<String, String> reportPeriodParamMap) {
        int dayOfWeek = new Integer(reportPeriodParamMap.get("300"));
        Calendar current = getTriggerTime(reportPeriodParamMap);

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        // Setting DAY_OF_WEEK moves within the trigger's current week, so the start may fall
        // before or after the trigger.
        startDateCal.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        endDateCal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        endDateCal.add(Calendar.DATE, 7);

        // Step back week by week until the period has ended before the trigger time
        while (current.before(endDateCal)) {
            // With Monday as the start day and a trigger on Wednesday the 10th, the first guess
            // runs from Monday the 8th to the 15th. One step gives the 1st to the 8th and the loop
            // stops, so the result runs from the 1st 00:00 to the 7th 23:59:59.999.
            startDateCal.add(Calendar.DATE, -7);
            endDateCal.add(Calendar.DATE, -7);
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
