/*
 * Billing policy type for JSON that inherits its name and id from the parent class and ignores
 * unknown properties.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingPolicyDto extends BillingPolicyMetaData {
    public BillingPolicyDto(String policyName, String policyId) {
        super(policyName, policyId);
    }
}
