// Replacement for the Suite API client library's model type ResourceMetering, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.metering;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceMetering {
    private UUID resourceId;
    private Double totalPrice;
    private List<ResourceMetering.MeteringDetail> meteringDetails;
    private List<ResourceMetering> subResourcesMetering;

    @Getter
    @Setter
    public static class ResourcesMetering {
        private List<ResourceMetering> meterings;
    }

    @Getter
    @Setter
    public static class MeteringDetail {
        private String name;
        private Double price;
    }
}
