/*
 * Links a billing policy to an organization, with its type and creator. Unknown JSON fields are
 * ignored on deserialization.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class BillingPolicyDetailsDto {
    private String policyId;
    private String organizationId;
    private String policyType;
    private String createdBy;
}
