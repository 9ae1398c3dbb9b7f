/*
 * Builds an inclusive report period that starts at midnight of the trigger day and ends at the
 * last millisecond of the day noOfDays later.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeFutureDays extends ReportPeriod {

    public ReportPeriodRangeFutureDays(Map<String, String> reportPeriodParamMap) {
        // A missing or non-numeric "700" entry throws NumberFormatException.
        int noOfDays = new Integer(reportPeriodParamMap.get("700"));

        // Start date: the trigger day, from 00:00:00
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);

        // End date: noOfDays after the trigger day, to 23:59:59.999
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        // For a trigger at 14:30 on day D and noOfDays 3, the period runs from D 00:00:00.000 to
        // D+3 23:59:59.999. Calendar.add rolls over month ends.
        endDateCal.add(Calendar.DATE, noOfDays);
        endDateCal.set(Calendar.HOUR_OF_DAY, 23);
        endDateCal.set(Calendar.MINUTE, 59);
        endDateCal.set(Calendar.SECOND, 59);
        endDateCal.set(Calendar.MILLISECOND, 999);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }

}
