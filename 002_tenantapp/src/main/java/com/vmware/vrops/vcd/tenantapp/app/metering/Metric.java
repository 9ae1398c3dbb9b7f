package com.vmware.vrops.vcd.tenantapp.app.metering;

/**
 * One stat sample (or an aggregate of samples): a numeric value, or a string value for string
 * stats.
 */
public class Metric {

    private long timestamp;

    private double value;

    private String stringValue;

    public Metric(double value) {
        this.value = value;
    }

    public Metric(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public Metric(long timestamp, String stringValue) {
        this.timestamp = timestamp;
        this.stringValue = stringValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }
}
