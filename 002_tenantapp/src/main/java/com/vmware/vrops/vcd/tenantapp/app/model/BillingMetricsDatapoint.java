/*
 * Holds billing metric series as lists of doubles, one list for each usage, base rate or price of
 * vCPU, storage and memory, plus total price. Lombok generates the accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import java.util.List;

import lombok.Data;

@Data
public class BillingMetricsDatapoint {
    private List<Double> vCpuUsage;
    private List<Double> storageUsage;
    private List<Double> memoryUsage;
    private List<Double> vCpuBaseRate;
    private List<Double> storageBaseRate;
    private List<Double> memoryBaseRate;
    private List<Double> totalPrice;
    private List<Double> memoryPrice;
    private List<Double> storagePrice;
    private List<Double> vCpuPrice;
}
