/*
 * Holds one billing datapoint for a policy and organization, with usage, price and base rate for
 * each of vCPU, memory and storage, plus a total. Lombok generates the accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import lombok.Data;

@Data
public class BillingDatapointDto {
    private String policyId;
    private String organizationId;
    private double totalBillingValue;
    private double vCpuUsage;
    private double memoryUsage;
    private double storageUsage;
    private double vCpuPrice;
    private double memoryPrice;
    private double StoragePrice;
    private double vCpuBaseRate;
    private double storageBaseRate;
    private double memoryBaseRate;
}
