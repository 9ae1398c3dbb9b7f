/*
 * Holds CPU, memory and storage prices plus a total for one policy and organization; nothing here
 * computes that total.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import lombok.Data;

@Data
public class MtdSummaryDto {
    private double cpuMtdPrice;
    private double memoryMtdPrice;
    private double storageMtdPrice;
    private double mtdPrice;
    private String policyId;
    private String orgId;
}
