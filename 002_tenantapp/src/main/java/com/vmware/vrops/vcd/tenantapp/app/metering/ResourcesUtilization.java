package com.vmware.vrops.vcd.tenantapp.app.metering;

import com.vmware.ops.api.client.Client;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Provide all methods used to query resources metrics.
 * 
 *
 */
public class ResourcesUtilization {
    /**
     * getMetrics dereferences this field, so after the no-arg constructor setClient must be called
     * before any query.
     */
    private Client client;

    public ResourcesUtilization(Client client) {
        setClient(client);
    }

    public ResourcesUtilization() {

    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * Get the utilization between two timestamps
     * 
     * @param identifiers
     *            Resource identifiers
     * @param statKeys
     *            Stat keys
     * @param startTime
     *            Start of the interval
     * @param endTime
     *            End of the interval
     * @return Statistics for every resource
     */
    public Map<UUID, Map<String, Map<AggregateFunction, Metric>>> getMetricAggregate(List<UUID> identifiers,
            List<String> statKeys, long startTime, long endTime) {
        // Defaults to the MEAN function only.
        Set<AggregateFunction> aggregateFunctions = Collections.singleton(AggregateFunction.MEAN);
        return getMetricAggregate(identifiers, statKeys, startTime, endTime, aggregateFunctions);
    }

    /**
     * Get the utilization between two timestamps
     * 
     * @param identifiers
     *            Resource identifiers
     * @param statKeys
     *            Stat keys
     * @param startTime
     *            Start of the interval
     * @param endTime
     *            End of the interval
     * @param aggregateFunctions
     *            List of functions to use
     * @return Statistics for every resource
     */
    public Map<UUID, Map<String, Map<AggregateFunction, Metric>>> getMetricAggregate(List<UUID> identifiers,
            List<String> statKeys, long startTime, long endTime, Set<AggregateFunction> aggregateFunctions) {
        // Every resource and stat key returned by the query gets an entry. A stat key with no
        // samples maps to an empty function map, and a function whose result is null is left out.
        Map<UUID, Map<String, Map<AggregateFunction, Metric>>> result = new HashMap<>();
        Map<UUID, Map<String, List<Metric>>> all = getMetrics(identifiers, statKeys, startTime, endTime);

        for (Entry<UUID, Map<String, List<Metric>>> resourceMetrics : all.entrySet()) {
            UUID resourceId = resourceMetrics.getKey();
            Map<String, List<Metric>> resourceStats = resourceMetrics.getValue();
            Map<String, Map<AggregateFunction, Metric>> filteredResourceStats = new HashMap<>();
            for (Entry<String, List<Metric>> stat : resourceStats.entrySet()) {
                String statKey = stat.getKey();
                List<Metric> metrics = stat.getValue();
                Map<AggregateFunction, Metric> filteredMetrics = new HashMap<>();
                // getMean and the other stream-based aggregates call getAsDouble or getAsLong,
                // which throw NoSuchElementException on an empty stream. This check keeps empty
                // lists away from them.
                if (metrics.size() > 0) {
                    for (AggregateFunction aggregateFunction : aggregateFunctions) {

                        Metric aggregate = getAggregate(aggregateFunction, metrics);
                        if (aggregate != null) {
                            filteredMetrics.put(aggregateFunction, aggregate);

                        }
                    }
                }
                filteredResourceStats.put(statKey, filteredMetrics);
            }
            result.put(resourceId, filteredResourceStats);

        }
        return result;
    }

    /**
     * Compute an aggregate function on a list of metrics.
     * 
     * @param aggregateFunction The aggregate function
     * @param metrics The list of metrics
     * @return Resulting aggregate
     */
    public static Metric getAggregate(AggregateFunction aggregateFunction, List<Metric> metrics) {
        // MIN, MAX, FIRST and LAST return one of the input samples, keeping its timestamp; the
        // other cases wrap a computed number in a new Metric. Every constant has a case, so null
        // comes from those four on an empty list, and from the interval and diff cases when there
        // are fewer than two samples.
        switch (aggregateFunction) {

        case MEAN:
            return new Metric(getMean(metrics));

        case SUM:
            return new Metric(getSum(metrics));

        case MIN:
            return getMin(metrics);

        case MAX:
            return getMax(metrics);

        case COUNT:
            return new Metric(metrics.size());

        case DISTINCTCOUNT:
            return new Metric(getDistinctCount(metrics));

        case MEAN_INTERVAL:
            return metrics.size() > 1 ? new Metric(getMeanInterval(metrics)) : null;

        case MIN_INTERVAL:
            return metrics.size() > 1 ? new Metric(getMinInterval(metrics)) : null;

        case MAX_INTERVAL:
            return metrics.size() > 1 ? new Metric(getMaxInterval(metrics)) : null;

        case MEAN_DIFF:
            return metrics.size() > 1 ? new Metric(getMeanDiff(metrics)) : null;

        case MIN_DIFF:
            return metrics.size() > 1 ? new Metric(getMinDiff(metrics)) : null;

        case MAX_DIFF:
            return metrics.size() > 1 ? new Metric(getMaxDiff(metrics)) : null;

        case FIRST:
            return getFirst(metrics);

        case LAST:
            return getLast(metrics);
        }
        return null;

    }

    /**
     * Throws NoSuchElementException on an empty list.
     */
    private static double getMean(List<Metric> metrics) {
        return metrics.stream().mapToDouble(m -> m.getValue()).average().getAsDouble();

    }

    private static Metric getFirst(List<Metric> metrics) {
        if (metrics.size() > 0) {
            return metrics.get(0);
        } else {
            return null;
        }

    }

    private static Metric getLast(List<Metric> metrics) {
        if (metrics.size() > 0) {
            return metrics.get(metrics.size() - 1);
        } else {
            return null;
        }

    }

    /**
     * The comparison is strict, so on ties the earliest maximum is kept. A NaN first value is
     * never replaced, since comparisons with NaN are false.
     */
    private static Metric getMax(List<Metric> metrics) {
        if (metrics.size() > 0) {

            Metric max = metrics.get(0);
            for (Metric metric : metrics) {
                if (metric.getValue() > max.getValue()) {
                    max = metric;
                }
            }
            return max;
        } else {
            return null;
        }

    }

    /**
     * The comparison is strict, so on ties the earliest minimum is kept.
     */
    private static Metric getMin(List<Metric> metrics) {
        if (metrics.size() > 0) {
            Metric min = metrics.get(0);
            for (Metric metric : metrics) {

                if (metric.getValue() < min.getValue()) {
                    min = metric;
                }

            }
            return min;
        } else {
            return null;
        }

    }

    private static double getSum(List<Metric> metrics) {
        return metrics.stream().mapToDouble(m -> m.getValue()).sum();

    }

    /**
     * Diffs are taken in list order. For values 5, 8, 6 the diffs are 3 and -2, so max is 3, min
     * is -2 and mean is 0.5.
     */
    private static double getMaxDiff(List<Metric> metrics) {

        return getDiffValue(metrics).stream().mapToDouble(Double::doubleValue).max().getAsDouble();
    }

    private static double getMinDiff(List<Metric> metrics) {

        return getDiffValue(metrics).stream().mapToDouble(Double::doubleValue).min().getAsDouble();
    }

    private static double getMeanDiff(List<Metric> metrics) {

        return getDiffValue(metrics).stream().mapToDouble(Double::doubleValue).average().getAsDouble();
    }

    /**
     * Intervals are taken in list order. For timestamps 1000, 1300, 1900 the gaps are 300 and 600,
     * so max is 600, min is 300 and mean is 450.
     */
    private static long getMaxInterval(List<Metric> metrics) {

        return getDiffInterval(metrics).stream().mapToLong(Long::longValue).max().getAsLong();
    }

    private static long getMinInterval(List<Metric> metrics) {

        return getDiffInterval(metrics).stream().mapToLong(Long::longValue).min().getAsLong();
    }

    private static double getMeanInterval(List<Metric> metrics) {

        return getDiffInterval(metrics).stream().mapToLong(Long::longValue).average().getAsDouble();
    }

    /**
     * Values are boxed into a Set of Double, so Double.equals applies: NaN equals NaN, and 0.0
     * differs from -0.0. For 1.0, 1.0, 2.0 the result is 2.
     */
    private static double getDistinctCount(List<Metric> metrics) {
        return metrics.stream().map(m -> m.getValue()).collect(Collectors.toSet()).size();
    }

    /**
     * Compute list of interval between values timestamps.
     * 
     * 
     * @param metrics The list of metrics
     * @return Intervals between values
     */
    private static List<Long> getDiffInterval(List<Metric> metrics) {
        // n samples give n-1 gaps, each a later timestamp minus the earlier one. A list not sorted
        // by timestamp yields negative gaps. Fewer than two samples give an empty list.
        if (metrics.size() > 1) {
            long last = metrics.get(0).getTimestamp();
            List<Long> diffList = new ArrayList<>();

            for (int i = 1; i < metrics.size(); i++) {
                long current = metrics.get(i).getTimestamp();
                diffList.add(current - last);
                last = current;
            }
            return diffList;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Compute list of difference between values.
     * 
     * 
     * @param metrics The list of metrics
     * @return Metric difference between values
     */
    private static List<Double> getDiffValue(List<Metric> metrics) {
        // n samples give n-1 differences, each a later value minus the earlier one. Fewer than two
        // samples give an empty list.
        if (metrics.size() > 1) {
            double last = metrics.get(0).getValue();
            List<Double> diffList = new ArrayList<>();

            for (int i = 1; i < metrics.size(); i++) {
                double current = metrics.get(i).getValue();
                diffList.add(current - last);
                last = current;
            }
            return diffList;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Filter out duplicate values and keep first and last values.
     * 
     * @param identifiers identifiers
     * @param statKeys stat keys to retrieve
     * @param startTime start
     * @param endTime end
     * @return Statistics for every resources
     */
    public Map<UUID, Map<String, List<Metric>>> getMetricChanges(List<UUID> identifiers, List<String> statKeys,
            long startTime, long endTime) {
        // Keeps the first sample, every sample whose value differs from the last kept one, and
        // always the final sample. For values 1, 1, 2, 2, 2 it keeps the samples at positions 0, 2
        // and 4.
        Map<UUID, Map<String, List<Metric>>> filtered = new HashMap<>();
        Map<UUID, Map<String, List<Metric>>> all = getMetrics(identifiers, statKeys, startTime, endTime);

        for (Entry<UUID, Map<String, List<Metric>>> resourceMetrics : all.entrySet()) {
            UUID resourceId = resourceMetrics.getKey();
            Map<String, List<Metric>> resourceStats = resourceMetrics.getValue();
            Map<String, List<Metric>> filteredResourceStats = new HashMap<>();
            for (Entry<String, List<Metric>> stat : resourceStats.entrySet()) {
                String statKey = stat.getKey();
                List<Metric> metrics = stat.getValue();

                List<Metric> filteredMetrics = new ArrayList<>();

                if (metrics.size() > 0) {
                    // Add first metric
                    filteredMetrics.add(metrics.get(0));

                    for (int i = 1; i < metrics.size(); i++) {
                        Metric m = metrics.get(i);
                        Metric lastMetric = filteredMetrics.get(filteredMetrics.size() - 1);
                        String stringValue = m.getStringValue();
                        // A sample with a string value is compared by string; otherwise its double
                        // value is compared with !=. NaN != NaN is true, so every NaN sample is
                        // kept.
                        if (stringValue == null) {
                            // Comparing double values
                            double value = m.getValue();
                            double lastValue = lastMetric.getValue();
                            // The else branch appends an unchanged final sample, so the result
                            // always reaches the end of the range when there are at least two
                            // samples.
                            if (value != lastValue) {
                                filteredMetrics.add(m);
                            } else if (i == metrics.size() - 1) {
                                // Add last metric
                                filteredMetrics.add(m);
                            }

                        } else {
                            // Comparing string values
                            String lastValue = lastMetric.getStringValue();
                            if (!lastValue.equals(stringValue)) {
                                filteredMetrics.add(m);
                            } else if (i == metrics.size() - 1) {
                                // Add last metric
                                filteredMetrics.add(m);
                            }
                        }

                    }
                }

                filteredResourceStats.put(statKey, filteredMetrics);
            }
            filtered.put(resourceId, filteredResourceStats);

        }

        return filtered;
    }

    /**
     * Query all metrics.
     * 
     * @param identifiers MP identifiers
     * @param statKeys Stat keys
     * @param startTime Start
     * @param endTime End
     * @return List of metrics by resource and stat key
     */
    public Map<UUID, Map<String, List<Metric>>> getMetrics(List<UUID> identifiers, List<String> statKeys,
            long startTime, long endTime) {
        // One request covers all resources and stat keys over the begin and end range.
        StatQuery statQuery = new StatQuery();
        statQuery.setResourceId(identifiers.toArray(new UUID[0]));
        statQuery.setStatKey(statKeys.toArray(new String[0]));
        statQuery.setBegin(startTime);
        statQuery.setEnd(endTime);
        Stat.ResourcesStats stats = client.resourcesClient().getStats(statQuery);
        List<Stat.ResourceStats> values = stats.getValues();
        Map<UUID, Map<String, List<Metric>>> result = new HashMap<>();

        for (Stat.ResourceStats resourceStats : values) {

            List<Stat> statList = resourceStats.getStats().getStatList();
            UUID resourceId = resourceStats.getId();
            Map<String, List<Metric>> resourceMetrics = new HashMap<>();
            for (Stat stat : statList) {
                String statKey = stat.getStatKey().getKey();
                List<Metric> metrics = new ArrayList<>();
                long[] timestamps = stat.getTimestamps();
                String[] stringData = stat.getValues();

                // String values take precedence when present; otherwise the numeric data is used.
                // timestamps is indexed by the data position, so it must be at least as long as
                // the data array.
                if (stringData == null) {
                    double[] data = stat.getData();
                    for (int i = 0; i < data.length; i++) {
                        metrics.add(new Metric(timestamps[i], data[i]));
                    }
                } else {
                    String[] data = stat.getValues();
                    for (int i = 0; i < data.length; i++) {
                        metrics.add(new Metric(timestamps[i], data[i]));
                    }
                }

                // A stat key repeated for one resource replaces the earlier list, and a repeated
                // resource id replaces the earlier map.
                resourceMetrics.put(statKey, metrics);
            }
            result.put(resourceId, resourceMetrics);
        }

        return result;
    }
}
