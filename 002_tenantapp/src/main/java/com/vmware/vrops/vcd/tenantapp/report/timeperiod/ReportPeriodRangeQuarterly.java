package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;

import java.util.Calendar;
import java.util.Map;

public class ReportPeriodRangeQuarterly extends ReportPeriod {

    public ReportPeriodRangeQuarterly(Map<String, String> reportPeriodParamMap) {
        // Current trigger time
        Calendar currentTime = getTriggerTime(reportPeriodParamMap);

        // Identify billing quarter
        int billingQuarter = currentTime.get(Calendar.MONTH) / 3;

        // January - March: 0
        // April - June: 1
        // July - Sep: 2
        // Oct - Dec: 3

        // If current month is in January - March then the previous quarter is October - Dec.
        if (billingQuarter == 0) {
            // October - Dec
            billingQuarter = 4;
        }

        // Start date
        Calendar startDateCal = getTriggerTime(reportPeriodParamMap);
        // This is the previous quarter's first month. A trigger in May gives quarter 1 and month 0
        // (January), while a trigger in February becomes quarter 4 and month 9 (October).
        startDateCal.set(Calendar.MONTH, (billingQuarter - 1) * 3);
        startDateCal.set(Calendar.DATE, 1);

        // End date
        Calendar endDateCal = getTriggerTime(reportPeriodParamMap);
        // Avoid rolling over into the next month when the trigger day does not exist in the target month
        endDateCal.set(Calendar.DAY_OF_MONTH, 1);
        endDateCal.set(Calendar.MONTH, (billingQuarter - 1) * 3);
        // Two months on is the quarter's last month. For example, October plus two is December,
        // which is then filled to its last day, the 31st.
        endDateCal.add(Calendar.MONTH, 2);
        endDateCal.set(Calendar.DAY_OF_MONTH, endDateCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // If current month is in January - March then we want Oct - Dec from last year.
        if (billingQuarter == 4) {
            // Only the January to March wrap moves to the previous year, giving October through
            // December of that year.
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
