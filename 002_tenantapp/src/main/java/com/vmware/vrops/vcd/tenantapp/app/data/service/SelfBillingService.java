package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.data.model.MonthlyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingMetricsDatapoint;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingRecord;
import com.vmware.vrops.vcd.tenantapp.app.model.DailyResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.MtdSummaryDto;
import com.vmware.vrops.vcd.tenantapp.app.model.YtdSummaryDto;

import java.util.List;
import java.util.Set;

/**
 * The inputs are Sets, so entries equal to each other collapse before an add is called. The result
 * of computeMonthlyMetrics has the exact type addMonthlyBillingRecord takes, so it can be stored
 * directly. All date bounds are plain strings, and nothing here checks their format.
 */
public interface SelfBillingService {

    /**
     * Add daily billing records.
     *
     * @param dailyResourceMetricsDtos
     * @return int
     */
    int addDailyBillingRecord(final Set<DailyResourceMetricsDto> dailyResourceMetricsDtos);

    /**
     * Store monthly metrics.
     * 
     * @param monthlyPolicyMetrics
     * @return int
     */
    int addMonthlyBillingRecord(final Set<MonthlyPolicyMetrics> monthlyPolicyMetrics);

    /**
     * Add a yearly billing record.
     *
     * @return BillingRecord
     */
    BillingRecord addYearlyBillingRecord();

    /**
     * Fetch daily billing data points for the given date range
     */
    BillingMetricsDatapoint getDailyBillingDataPoints(
            final String startDate, final String endDate);

    /**
     * Fetch monthly billing data points for the given date range
     */
    BillingMetricsDatapoint getMonthlyBillingDataPoints(final String startDate, final String endDate);

    /**
     * Calculate Monthly billing details
     *
     * @return Set<MonthlyPolicyMetrics>
     */
    Set<MonthlyPolicyMetrics> computeMonthlyMetrics();

    /**
     * Fetch MTD billing details
     *
     * @return List<MtdSummaryDto>
     */
    List<MtdSummaryDto> getMtdSummary(final String orgId, final String ownerEmail);

    /**
     * Fetch YTD billing details
     *
     * @return List<YtdSummaryDto>
     */
    List<YtdSummaryDto> getYtdSummary(final String fistDayOfYear, final String lastDayOfYear);

}
