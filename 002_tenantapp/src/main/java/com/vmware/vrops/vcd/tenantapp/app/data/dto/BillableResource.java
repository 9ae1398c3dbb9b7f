/*
 * Lombok data holder for a billable resource and its billing policy.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class BillableResource {
    private String       resourceId;
    private String       name;
    private String       vcdInstanceName;
    /**
     * The same type is nested here, so a resource can hold child resources.
     */
    private List<BillableResource> ovdcs;
    private String allocationModel;
    private BillingPolicyDto billingPolicyDto;
}
