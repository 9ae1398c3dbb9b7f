/*
 * Bundles a policy id, organization id, metering policy and resource metering result, all set
 * through one four-argument constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.metering.ResourceMetering;

import lombok.Data;

@Data
public class DailyResourceMetricsDto {

    private String policyId;
    private String organizationId;
    private MeteringPolicy meteringPolicy;
    private ResourceMetering.ResourcesMetering resourcesMetering;

    public DailyResourceMetricsDto(final String policyId,
            final String organizationId,
            final MeteringPolicy meteringPolicy,
            final ResourceMetering.ResourcesMetering resourcesMetering) {
        this.policyId = policyId;
        this.organizationId = organizationId;
        this.meteringPolicy = meteringPolicy;
        this.resourcesMetering = resourcesMetering;
    }

}
