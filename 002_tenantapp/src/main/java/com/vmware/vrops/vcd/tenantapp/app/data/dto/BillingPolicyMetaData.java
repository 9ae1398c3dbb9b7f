/*
 * Lombok holder of a policy name and id, with no-argument and all-fields constructors.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BillingPolicyMetaData {
    protected String policyName;
    protected String policyId;
}
