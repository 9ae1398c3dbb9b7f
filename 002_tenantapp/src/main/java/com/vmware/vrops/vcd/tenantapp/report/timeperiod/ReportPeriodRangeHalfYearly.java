package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeHalfYearly extends ReportPeriod {

    public ReportPeriodRangeHalfYearly(Map<String, String> reportPeriodParamMap) {
        // Current trigger time
        Calendar current = getTriggerTime(reportPeriodParamMap);

        // Identify billing half year period
        int billingHalfOfYear = current.get(Calendar.MONTH) / 6;

        // January - June: Index value is 0
        // July - Dec: Index Value is 1

        // If current month is in January - June then the previous half is July - Dec.
        if (billingHalfOfYear == 0) {
            // July - Dec
            billingHalfOfYear = 2;
        }

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        // The start month is index 0 (January) when the trigger falls in July to December, and
        // otherwise 6 (July), which is moved to last year below.
        startDateCal.set(Calendar.MONTH, (billingHalfOfYear - 1) * 6);
        startDateCal.set(Calendar.DATE, 1);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        // January and July both have 31 days, so keeping the trigger's day here cannot roll the
        // month over.
        endDateCal.set(Calendar.MONTH, (billingHalfOfYear - 1) * 6);
        endDateCal.add(Calendar.MONTH, 5);
        // Adding five months clamps the day to that month's length. The last day, 30 June or 31
        // December, is then set explicitly.
        endDateCal.set(Calendar.DAY_OF_MONTH, endDateCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // If current month is in January - June then we want July - Dec from last year.
        if (billingHalfOfYear == 2) {
            // This runs after the month is set, so a trigger in March yields July through December
            // of the previous year.
            startDateCal.add(Calendar.YEAR, -1);
            endDateCal.add(Calendar.YEAR, -1);
        }

        // Start date
        startDateCal.set(Calendar.HOUR_OF_DAY, 0);
        startDateCal.set(Calendar.MINUTE, 0);
        startDateCal.set(Calendar.SECOND, 0);
        startDateCal.set(Calendar.MILLISECOND, 0);

        // end date
        endDateCal.set(Calendar.HOUR_OF_DAY, 23);
        endDateCal.set(Calendar.MINUTE, 59);
        endDateCal.set(Calendar.SECOND, 59);
        endDateCal.set(Calendar.MILLISECOND, 999);

        // Time ranges are inclusive
        this.startDate = startDateCal.getTime();
        this.endDate = endDateCal.getTime();
    }

}
