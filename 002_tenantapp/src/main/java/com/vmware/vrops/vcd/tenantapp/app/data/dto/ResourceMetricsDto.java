/*
 * Lombok data holder pairing a cost and a price figure for CPU, memory and storage, plus totals,
 * for one resource.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

@Data
public class ResourceMetricsDto {

    private String resourceId;
    /**
     * Primitive doubles read as 0.0 until set, never null.
     */
    private double cpuCostMtd;
    private double cpuPriceMtd;
    private double memoryCostMtd;
    private double memoryPriceMtd;
    private double storageCostMtd;
    private double storagePriceMtd;
    private double totalMtdCost;
    private double totalMtdPrice;
}
