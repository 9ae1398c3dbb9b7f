// Replacement for the Suite API client library's model type MeteringPolicy, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.metering;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MeteringPolicy extends UnknownProperties implements Serializable {
    private UUID id;
    private String name;
    private String description;
    private Metering.ChargeModel chargeModel;
    private List<Metering.MeteringItem> meterings;

    @Getter
    @Setter
    public static class MeteringPolicies {
        private List<MeteringPolicy> policies;
    }
}
