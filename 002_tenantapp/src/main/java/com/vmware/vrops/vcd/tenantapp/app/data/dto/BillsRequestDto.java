package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.util.List;

import lombok.Data;

/**
 * Bill request for several resources; each one becomes a BillRequestDto.
 */
@Data
@Deprecated
public class BillsRequestDto {
   private List<String> resourceIds;
   private String title;
   private String policyId;
   private Long startTime;
   private Long endTime;
   private Boolean calculateStorageOnVM;
}
