/*
 * Same shape as MtdSummaryDto, with its own CPU, memory, storage and total prices per policy and
 * organization.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import lombok.Data;

@Data
public class YtdSummaryDto {
    private double cpuYtdPrice;
    private double memoryYtdPrice;
    private double storageYtdPrice;
    private double ytdPrice;
    private String policyId;
    private String orgId;

}
