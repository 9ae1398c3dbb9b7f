// Replacement for the Suite API client library's model type ResourceRelations, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.PageInfo;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceRelations {
    private ResourceDto resource;
    private Set<UUID> relatedResources;

    @Getter
    @Setter
    public static class ResourcesRelations {
        private List<ResourceRelations> resourcesRelations;
        private PageInfo pageInfo;
    }
}
