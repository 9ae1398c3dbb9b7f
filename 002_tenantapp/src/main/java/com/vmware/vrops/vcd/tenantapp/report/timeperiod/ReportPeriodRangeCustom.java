/*
 * Builds an inclusive range shifted back from the trigger time: the start is midnight of the day
 * daysBefore days earlier plus a millisecond offset, and the end is midnight of the last of
 * noOfDays days plus its own offset.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeCustom extends ReportPeriod {

    public ReportPeriodRangeCustom(Map<String, String> reportPeriodParamMap) {
        int noOfDays = new Integer(reportPeriodParamMap.get("601"));
        int daysBefore = new Integer(reportPeriodParamMap.get("600"));
        long startTimeInMills = new Long(reportPeriodParamMap.get("602")).intValue();
        long endTimeInMills = new Long(reportPeriodParamMap.get("603")).intValue();

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        startDateCal.add(Calendar.DATE, -1 * daysBefore);
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);
        // The offset is added after the time fields are zeroed, so it counts from that day's
        // midnight.
        startDateCal.setTimeInMillis(startDateCal.getTimeInMillis() + startTimeInMills);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        endDateCal.add(Calendar.DATE, -1 * daysBefore);
        // With daysBefore 7, noOfDays 3 and a trigger on the 10th, the start day is the 3rd and
        // the end day is the 5th; noOfDays 1 makes both the same day.
        endDateCal.add(Calendar.DATE, noOfDays - 1);
        endDateCal.set(Calendar.HOUR_OF_DAY, 0);
        endDateCal.set(Calendar.MINUTE, 0);
        endDateCal.set(Calendar.SECOND, 0);
        endDateCal.set(Calendar.MILLISECOND, 0);
        endDateCal.setTimeInMillis(endDateCal.getTimeInMillis() + endTimeInMills);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }

}
