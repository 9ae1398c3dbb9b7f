/*
 * Daily rows are computed here and handed to SelfBillingQueryService, which also stores monthly
 * rows and the yearly record and returns the stored rows that the read methods filter. Reads for
 * one organization and policy go through select, which keeps the matching rows from a start time
 * on and sorts them oldest first. The summaries then fold those rows with sum, and the datapoint
 * methods turn each row into one value per series, in the same order. Monthly rows are read as
 * MonthlyPolicyMetrics and mapped into DailyPolicyMetrics with the Dozer mapper, so both kinds of
 * row share one selection and datapoint path. Times come from Joda DateTime.now() in the JVM
 * default zone.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.github.dozermapper.core.Mapper;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.SelfBillingQueryService;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DailyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.model.MonthlyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.service.SelfBillingService;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingMetricsDatapoint;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingRecord;
import com.vmware.vrops.vcd.tenantapp.app.model.DailyResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.MtdSummaryDto;
import com.vmware.vrops.vcd.tenantapp.app.model.YtdSummaryDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Turns the day's metering of each organization into a daily metrics row, sums the daily rows
 * into monthly rows and month/year-to-date summaries, and lists an organization's rows as
 * datapoints. The metering items are sorted into vCPU, memory and storage by their names (other
 * items count in the total only); an item's usage is its price divided by its base rate.
 */
@Service
public class SelfBillingServiceImpl implements SelfBillingService {

    /**
     * Index into the three per-kind arrays of toDailyPolicyMetrics; kind returns one of these or
     * -1.
     */
    private static final int CPU = 0;
    private static final int MEMORY = 1;
    private static final int STORAGE = 2;

    @Autowired
    private SelfBillingQueryService selfBillingQueryService;

    @Autowired
    private Mapper mapper;

    @Override
    public int addDailyBillingRecord(Set<DailyResourceMetricsDto> dailyResourceMetricsDtos) {
        // Every row from one call gets the same timestamp, 00:00 at the start of today in the
        // default zone, whatever time the call runs.
        final long day = DateTime.now().withTimeAtStartOfDay().getMillis();
        // Collecting into a Set merges rows that DailyPolicyMetrics.equals treats as equal; the
        // query service's count is returned unchanged.
        return selfBillingQueryService.addDailyBillingRecord(dailyResourceMetricsDtos.stream()
                .map(dto -> toDailyPolicyMetrics(dto, day)).collect(Collectors.toSet()));
    }

    @Override
    public int addMonthlyBillingRecord(Set<MonthlyPolicyMetrics> monthlyPolicyMetrics) {
        return selfBillingQueryService.addMonthlyBillingRecord(monthlyPolicyMetrics);
    }

    @Override
    public BillingRecord addYearlyBillingRecord() {
        return selfBillingQueryService.addYearlyBillingRecord();
    }

    @Override
    public BillingMetricsDatapoint getDailyBillingDataPoints(String orgId, String policyId) {
        // A start of 0 keeps every stored row of the org and policy, so the series cover all days,
        // oldest first.
        return toDatapoints(select(selfBillingQueryService.getDailyBillingDataPoints(orgId, policyId), orgId, policyId, 0));
    }

    @Override
    public BillingMetricsDatapoint getMonthlyBillingDataPoints(String orgId, String policyId) {
        // Monthly rows are mapped into DailyPolicyMetrics so that select and toDatapoints, which
        // work on daily rows, serve them too; Dozer copies fields whose names match.
        List<DailyPolicyMetrics> rows = selfBillingQueryService.getMonthlyBillingDataPoints(orgId, policyId).stream()
                .map(m -> mapper.map(m, DailyPolicyMetrics.class)).collect(Collectors.toList());
        return toDatapoints(select(rows, orgId, policyId, 0));
    }

    /**
     * Sums the previous month's daily rows per policy and organization.
     */
    @Override
    public Set<MonthlyPolicyMetrics> computeMonthlyMetrics() {
        // Example: on 10 March, monthStart is 1 March 00:00 and from is 1 February 00:00, so rows
        // from any day of February pass the filter, and March rows fail the strict upper bound.
        DateTime monthStart = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay();
        long from = monthStart.minusMonths(1).getMillis();
        // The key is the two-element list [policyId, organizationId]; lists compare by their
        // elements, so rows with the same pair fall into one group.
        Map<List<String>, List<DailyPolicyMetrics>> rowsByPolicyAndOrg = selfBillingQueryService.fetchDailyMetrics().stream()
                .filter(r -> r.getTimeStampMillis() >= from && r.getTimeStampMillis() < monthStart.getMillis())
                .collect(Collectors.groupingBy(r -> Arrays.asList(r.getPolicyId(), r.getOrganizationId())));
        Set<MonthlyPolicyMetrics> result = new HashSet<>();
        // Each monthly row is stamped with from, the first instant of the previous month, and the
        // key parts go to sum in policy-then-organization order.
        rowsByPolicyAndOrg.forEach((k, rows) -> result.add(mapper.map(sum(k.get(0), k.get(1), from, rows), MonthlyPolicyMetrics.class)));
        return result;
    }

    @Override
    public List<MtdSummaryDto> getMtdSummary(String orgId, String policyId) {
        // Month-to-date starts at 00:00 on the first of the current month; select sets no upper
        // bound on time.
        long from = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay().getMillis();
        List<DailyPolicyMetrics> rows = select(selfBillingQueryService.fetchDailyMetrics(), orgId, policyId, from);
        // With no rows the result is an empty list, not a summary of zeros.
        if (rows.isEmpty()) {
            return Collections.emptyList();
        }
        // Prices add up across the days: daily vCPU prices of 1.5, 2.0 and 2.5 give a cpuMtdPrice
        // of 6.0.
        DailyPolicyMetrics total = sum(policyId, orgId, from, rows);
        MtdSummaryDto summary = new MtdSummaryDto();
        summary.setOrgId(orgId);
        summary.setPolicyId(policyId);
        summary.setCpuMtdPrice(total.getvCpuPrice());
        summary.setMemoryMtdPrice(total.getMemoryPrice());
        summary.setStorageMtdPrice(total.getStoragePrice());
        summary.setMtdPrice(total.getTotalBillingValue());
        return Collections.singletonList(summary);
    }

    @Override
    public List<YtdSummaryDto> getYtdSummary(String orgId, String policyId) {
        // Year-to-date starts at 00:00 on 1 January of the current year; the rest mirrors
        // getMtdSummary.
        long from = DateTime.now().withDayOfYear(1).withTimeAtStartOfDay().getMillis();
        List<DailyPolicyMetrics> rows = select(selfBillingQueryService.fetchDailyMetrics(), orgId, policyId, from);
        if (rows.isEmpty()) {
            return Collections.emptyList();
        }
        DailyPolicyMetrics total = sum(policyId, orgId, from, rows);
        YtdSummaryDto summary = new YtdSummaryDto();
        summary.setOrgId(orgId);
        summary.setPolicyId(policyId);
        summary.setCpuYtdPrice(total.getvCpuPrice());
        summary.setMemoryYtdPrice(total.getMemoryPrice());
        summary.setStorageYtdPrice(total.getStoragePrice());
        summary.setYtdPrice(total.getTotalBillingValue());
        return Collections.singletonList(summary);
    }

    /**
     * Builds one day's row in two passes: the policy's items give a base rate per item name and
     * per kind, then each resource's metering adds its total price and, for details of a known
     * kind, their price and derived usage.
     */
    private DailyPolicyMetrics toDailyPolicyMetrics(DailyResourceMetricsDto dto, long day) {
        double[] baseRate = new double[3];
        double[] price = new double[3];
        double[] usage = new double[3];
        double total = 0;
        // Keyed by item name so each detail finds its own rate; when several items fall into one
        // kind, baseRate keeps the last one seen, while usage still divides by each item's own
        // rate.
        Map<String, Double> baseRateByItem = new HashMap<>();
        // A missing policy or item list leaves every rate at 0, which later makes every usage 0.
        if (dto.getMeteringPolicy() != null && dto.getMeteringPolicy().getMeterings() != null) {
            for (Metering.MeteringItem item : dto.getMeteringPolicy().getMeterings()) {
                baseRateByItem.put(item.getItemName(), item.getMetering().getBaseRate());
                int kind = kind(item.getItemName());
                if (kind >= 0) {
                    baseRate[kind] = item.getMetering().getBaseRate();
                }
            }
        }
        if (dto.getResourcesMetering() != null && dto.getResourcesMetering().getMeterings() != null) {
            for (ResourceMetering metering : dto.getResourcesMetering().getMeterings()) {
                // The total counts every resource's price, including items of no known kind; a
                // null price adds nothing.
                total += metering.getTotalPrice() == null ? 0 : metering.getTotalPrice();
                if (metering.getMeteringDetails() == null) {
                    continue;
                }
                for (ResourceMetering.MeteringDetail detail : metering.getMeteringDetails()) {
                    int kind = kind(detail.getName());
                    // Details of no known kind, or without a price, add to neither price nor
                    // usage.
                    if (kind < 0 || detail.getPrice() == null) {
                        continue;
                    }
                    price[kind] += detail.getPrice();
                    double rate = baseRateByItem.getOrDefault(detail.getName(), 0d);
                    // Usage is price over base rate: a detail price of 12.0 at a rate of 0.5 adds
                    // 24.0 units. A zero, negative or missing rate adds 0 instead of dividing.
                    usage[kind] += rate > 0 ? detail.getPrice() / rate : 0;
                }
            }
        }
        DailyPolicyMetrics row = new DailyPolicyMetrics();
        row.setPolicyId(dto.getPolicyId());
        row.setOrganizationId(dto.getOrganizationId());
        row.setTimeStampMillis(day);
        row.setTotalBillingValue(total);
        row.setvCpuBaseRate(baseRate[CPU]);
        row.setMemoryBaseRate(baseRate[MEMORY]);
        row.setStorageBaseRate(baseRate[STORAGE]);
        row.setvCpuPrice(price[CPU]);
        row.setMemoryPrice(price[MEMORY]);
        row.setStoragePrice(price[STORAGE]);
        row.setvCpuUsage(usage[CPU]);
        row.setMemoryUsage(usage[MEMORY]);
        row.setStorageUsage(usage[STORAGE]);
        return row;
    }

    /**
     * Tests run in order, so a name holding both vcpu and mem counts as CPU. Lowercasing makes
     * matching case-insensitive: "vCPU Rate" gives CPU, "Memory" gives MEMORY, "Disk Space" gives
     * STORAGE, and a null or unmatched name gives -1.
     */
    private static int kind(String itemName) {
        String name = itemName == null ? "" : itemName.toLowerCase();
        if (name.contains("vcpu")) {
            return CPU;
        }
        if (name.contains("mem")) {
            return MEMORY;
        }
        return name.contains("storage") || name.contains("disk") ? STORAGE : -1;
    }

    /**
     * The organization's rows under the policy from the given time on, oldest first.
     */
    private static List<DailyPolicyMetrics> select(List<DailyPolicyMetrics> rows, String orgId, String policyId, long from) {
        // orgId and policyId must not be null, since equals is called on them; sorting is
        // ascending by timestamp, so the first datapoint is the oldest.
        return rows.stream()
                .filter(r -> orgId.equals(r.getOrganizationId()) && policyId.equals(r.getPolicyId()) && r.getTimeStampMillis() >= from)
                .sorted(Comparator.comparingLong(DailyPolicyMetrics::getTimeStampMillis)).collect(Collectors.toList());
    }

    /**
     * Usages and prices add up; the base rates are those of the latest row.
     */
    private static DailyPolicyMetrics sum(String policyId, String orgId, long timeStampMillis, List<DailyPolicyMetrics> rows) {
        DailyPolicyMetrics total = new DailyPolicyMetrics();
        total.setPolicyId(policyId);
        total.setOrganizationId(orgId);
        // The result carries the period start passed in, not the time of any row.
        total.setTimeStampMillis(timeStampMillis);
        for (DailyPolicyMetrics r : rows) {
            total.setTotalBillingValue(total.getTotalBillingValue() + r.getTotalBillingValue());
            total.setvCpuUsage(total.getvCpuUsage() + r.getvCpuUsage());
            total.setMemoryUsage(total.getMemoryUsage() + r.getMemoryUsage());
            total.setStorageUsage(total.getStorageUsage() + r.getStorageUsage());
            total.setvCpuPrice(total.getvCpuPrice() + r.getvCpuPrice());
            total.setMemoryPrice(total.getMemoryPrice() + r.getMemoryPrice());
            total.setStoragePrice(total.getStoragePrice() + r.getStoragePrice());
            // Base rates are overwritten, not added, so the last row in the list wins; select
            // sorts oldest first, while computeMonthlyMetrics passes its groups in fetch order.
            total.setvCpuBaseRate(r.getvCpuBaseRate());
            total.setMemoryBaseRate(r.getMemoryBaseRate());
            total.setStorageBaseRate(r.getStorageBaseRate());
        }
        return total;
    }

    /**
     * All ten series come from the same row list, so index i of every series refers to the same
     * row.
     */
    private static BillingMetricsDatapoint toDatapoints(List<DailyPolicyMetrics> rows) {
        BillingMetricsDatapoint datapoint = new BillingMetricsDatapoint();
        datapoint.setVCpuUsage(values(rows, DailyPolicyMetrics::getvCpuUsage));
        datapoint.setMemoryUsage(values(rows, DailyPolicyMetrics::getMemoryUsage));
        datapoint.setStorageUsage(values(rows, DailyPolicyMetrics::getStorageUsage));
        datapoint.setVCpuBaseRate(values(rows, DailyPolicyMetrics::getvCpuBaseRate));
        datapoint.setMemoryBaseRate(values(rows, DailyPolicyMetrics::getMemoryBaseRate));
        datapoint.setStorageBaseRate(values(rows, DailyPolicyMetrics::getStorageBaseRate));
        datapoint.setVCpuPrice(values(rows, DailyPolicyMetrics::getvCpuPrice));
        datapoint.setMemoryPrice(values(rows, DailyPolicyMetrics::getMemoryPrice));
        datapoint.setStoragePrice(values(rows, DailyPolicyMetrics::getStoragePrice));
        datapoint.setTotalPrice(values(rows, DailyPolicyMetrics::getTotalBillingValue));
        return datapoint;
    }

    private static List<Double> values(List<DailyPolicyMetrics> rows, ToDoubleFunction<DailyPolicyMetrics> value) {
        // Boxes each double into a list in row order; an empty row list gives empty series.
        return rows.stream().map(r -> value.applyAsDouble(r)).collect(Collectors.toList());
    }
}
