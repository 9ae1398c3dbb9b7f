/*
 * Carries the schedule fields of ScheduleBillRequestDto once, with a list of resource ids in place
 * of the single id. It is Serializable, with a fixed serialVersionUID.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Bill schedule request for several resources; each one becomes a ScheduleBillRequestDto.
 */
@Data
public class ScheduleBillsRequestDto implements Serializable {
   private static final long serialVersionUID = 5201948710423648721L;
   /**
    * Every id in this list gets the same schedule settings below.
    */
   private List<String> resourceIds;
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
