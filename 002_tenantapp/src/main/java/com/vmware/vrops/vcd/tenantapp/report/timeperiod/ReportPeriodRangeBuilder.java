/*
 * Picks the ReportPeriod subclass that matches a ReportPeriodType and builds it from the caller's
 * parameter map, which goes unchanged to that subclass's constructor. Each constructor reads its
 * own keys from the map and sets startDate and endDate, so this method only dispatches and does no
 * date arithmetic itself.
 */
package com.vmware.vrops.vcd.tenantapp.report.timeperiod;

import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriod;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriodType;

import java.util.Map;

public class ReportPeriodRangeBuilder {

    /**
     * This method creates the reporting date range based on reportPeriodType and paramMap.
     *
     * @param reportPeriodType reporting duration
     * @param reportPeriodParamMap reporting date range parameter map
     * @return the ReportPeriod is reporting date range
     */
    public static ReportPeriod getBillingRange (ReportPeriodType reportPeriodType, Map<String, String> reportPeriodParamMap) {

        // Billing Period
        ReportPeriod billingPeriod = null;

        // Each comparison calls equals on the constant, so a null reportPeriodType matches nothing
        // and falls through instead of throwing; the first matching branch wins.
        if (ReportPeriodType.NOW.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeNow(reportPeriodParamMap);
        else if (ReportPeriodType.CUSTOM.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeCustom(reportPeriodParamMap);
        else if (ReportPeriodType.DAILY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeDaily(reportPeriodParamMap);
        else if (ReportPeriodType.WEEKLY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeWeekly(reportPeriodParamMap);
        else if (ReportPeriodType.MONTHLY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeMonthly(reportPeriodParamMap);
        else if (ReportPeriodType.QUARTERLY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeQuarterly(reportPeriodParamMap);
        else if (ReportPeriodType.HALFYEARLY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeHalfYearly(reportPeriodParamMap);
        else if (ReportPeriodType.YEARLY.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeYearly(reportPeriodParamMap);
        else if (ReportPeriodType.DAYSINFUTURE.equals(reportPeriodType))
            billingPeriod = new ReportPeriodRangeFutureDays(reportPeriodParamMap);

        // Stays null when reportPeriodType is null or matches none of the nine branches, so
        // callers must check the result before using its dates.
        return billingPeriod;
    }
}
