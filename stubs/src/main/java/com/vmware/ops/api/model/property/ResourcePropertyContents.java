// Replacement for the Suite API client library's model type ResourcePropertyContents, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.property;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourcePropertyContents {
    private UUID resourceId;
    private PropertyContents properties;

    @Getter
    @Setter
    public static class ResourcesPropertyContents {
        private List<ResourcePropertyContents> values;
    }
}
