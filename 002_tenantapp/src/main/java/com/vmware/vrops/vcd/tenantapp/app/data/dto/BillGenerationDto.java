/*
 * Carries the input for generating bills: policy assignments, a billing time window, a title and
 * options, with Lombok accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillGenerationDto {
   private List<ResourcePolicyAssignmentDto> policyAssignments;
   private long billingStartTimeMillis;
   private long billingEndTimeMillis;
   private String title;
   private Boolean calculateStorageOnVM;
   private String description;
   private boolean persistChildBills;
}
