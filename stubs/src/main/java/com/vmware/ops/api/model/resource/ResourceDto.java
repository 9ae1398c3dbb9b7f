// Replacement for the Suite API client library's model type ResourceDto, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.PageInfo;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceDto {
    private UUID identifier;
    private ResourceKey resourceKey;
    private List<UUID> relatedResources;

    @Getter
    @Setter
    public static class ResourceDtoList {
        private List<ResourceDto> resourceList;
        private PageInfo pageInfo;
    }
}
