// Replacement for the Suite API client library's model type MeteringCalculationRequest, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.metering;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MeteringCalculationRequest {
    private List<MeteringCalculationRequest.PolicyAssignment> policyAssignments;
    private long startTime;
    private long endTime;

    @Getter
    @Setter
    public static class PolicyAssignment {
        private UUID resourceId;
        private UUID pricingPolicyId;
    }
}
