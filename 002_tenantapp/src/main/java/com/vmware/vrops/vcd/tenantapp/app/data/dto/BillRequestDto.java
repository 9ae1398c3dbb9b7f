package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

/**
 * One resource's bill request: what to bill, under which policy, over which period (epoch millis).
 */
@Data
public class BillRequestDto {
   private String title;
   private String policyId;
   private String resourceId;
   private Long startTime;
   private Long endTime;
   private Boolean calculateStorageOnVM;
}
