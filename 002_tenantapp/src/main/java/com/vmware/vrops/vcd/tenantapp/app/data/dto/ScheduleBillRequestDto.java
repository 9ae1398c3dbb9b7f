package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

/**
 * One resource's bill schedule request; carries the BillSchedule properties.
 */
@Data
public class ScheduleBillRequestDto {
   private String resourceId;
   private String title;
   private String policyId;
   private Integer startDay;
   private Integer endDay;
   private Integer runDay;
   private String recurrence;
   private String start;
   private String end;
   private Boolean calculateStorageOnVM;
}
