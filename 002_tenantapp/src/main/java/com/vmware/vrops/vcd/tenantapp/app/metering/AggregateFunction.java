package com.vmware.vrops.vcd.tenantapp.app.metering;

/**
 * Type of function which can be applies over metrics.
 * 
 *
 */
public enum AggregateFunction {
    MEAN,
    SUM,
    MIN,
    MAX,
    COUNT,
    FIRST,
    LAST,
    DISTINCTCOUNT,

    /**
     * _INTERVAL uses gaps between consecutive timestamps; _DIFF uses gaps between consecutive
     * values.
     */
    MEAN_INTERVAL,
    MIN_INTERVAL,
    MAX_INTERVAL,

    MEAN_DIFF,
    MIN_DIFF,
    MAX_DIFF,

}
