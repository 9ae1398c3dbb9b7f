/*
 * Declares billing data storage: sets of daily and monthly policy metrics are added in bulk with
 * an int result, and data points are read between string start and end dates.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.DailyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.model.MonthlyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingRecord;

import java.util.List;
import java.util.Set;

public interface SelfBillingQueryService {

    public int addDailyBillingRecord(Set<DailyPolicyMetrics> dailyDataSet);

    public int addMonthlyBillingRecord(Set<MonthlyPolicyMetrics> dailyDataSet);

    /**
     * Unlike the set-taking overload above, these no-argument adds return a BillingRecord rather
     * than an int.
     */
    public BillingRecord addMonthlyBillingRecord();

    public BillingRecord addYearlyBillingRecord();

    public List<DailyPolicyMetrics> getDailyBillingDataPoints(String startDate, String endDate);

    public List<MonthlyPolicyMetrics> getMonthlyBillingDataPoints(String startDate, String endDate);

    public List<DailyPolicyMetrics> fetchDailyMetrics();

}
