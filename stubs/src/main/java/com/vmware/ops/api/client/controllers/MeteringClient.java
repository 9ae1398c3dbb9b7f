// Replacement for the Suite API client library's MeteringClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
//
// Metering rule (getResourcesMetering...): for a window [start, end] and a resource metered with a
// policy, each metering item of the policy is priced
//     price = the item's base rate x the mean of the resource's samples of the item's stat key inside
//             the window x the window's length in days,
// and the resource's total price is the sum of its items' prices. The item's stat key comes from the
// data file's "meteringStatKeys" for the resource kind and item name (by charge-based-on where it gives
// one per kind of charge); items without a stat key there are left out. The resource's children are
// metered the same way, with the same policy, as its sub-resources, except children that have an
// assignment of their own in the same request (they are metered under that one). Unknown policies
// raise ClientSideException; unknown resources are left out of the answer.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.MeteringCalculationRequest;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.metering.ResourceMetering;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MeteringClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public MeteringClient(Store.Session session) {
        this.session = session;
    }

    /** Policies created by any of the given creators ("createdBy", UNKNOWN when absent); none given: all. */
    public MeteringPolicy.MeteringPolicies getMeteringPolicies(Metering.PolicyCreatedBy... createdBy) {
        return store.list("policies", "policies", null, MeteringPolicy.MeteringPolicies.class, "createdBy", createdBy);
    }

    public MeteringPolicy getMeteringPolicy(UUID policyId) {
        return store.find("policies", policyId, MeteringPolicy.class);
    }

    /** A new policy keeps an unused id it brings; the tenant app is its creator unless it says otherwise. */
    public MeteringPolicy createMeteringPolicy(MeteringPolicy policy) {
        return store.create("policies", policy, MeteringPolicy.class, "createdBy", Metering.PolicyCreatedBy.TA.name());
    }

    public MeteringPolicy updateMeteringPolicy(MeteringPolicy policy) {
        return store.update("policies", policy, MeteringPolicy.class);
    }

    public void deleteMeteringPolicy(UUID policyId) {
        store.delete("policies", policyId);
    }

    public ResourceMetering.ResourcesMetering getResourcesMetering(long startTime, long endTime, UUID policyId, UUID[] resourceIds) {
        List<MeteringCalculationRequest.PolicyAssignment> assignments = new ArrayList<>();
        for (UUID resourceId : resourceIds) {
            MeteringCalculationRequest.PolicyAssignment assignment = new MeteringCalculationRequest.PolicyAssignment();
            assignment.setResourceId(resourceId);
            assignment.setPricingPolicyId(policyId);
            assignments.add(assignment);
        }
        getMeteringPolicy(policyId);
        return store.metering(session, startTime, endTime, assignments);
    }

    public ResourceMetering.ResourcesMetering getResourcesMeteringByPolicyAssignments(MeteringCalculationRequest request) {
        return store.metering(session, request.getStartTime(), request.getEndTime(), request.getPolicyAssignments());
    }
}
