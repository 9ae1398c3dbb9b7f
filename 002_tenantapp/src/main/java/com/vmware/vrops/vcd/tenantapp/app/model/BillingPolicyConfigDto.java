/*
 * Wraps a list of billing policy mappings. Jackson skips unknown JSON fields when binding it.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class BillingPolicyConfigDto {

    private List<BillingPolicyDetailsDto> billingPolicyMappingDto;
}
