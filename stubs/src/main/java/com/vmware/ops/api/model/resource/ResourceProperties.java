// Replacement for the Suite API client library's model type ResourceProperties, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.NameValuePair;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceProperties {
    private UUID resourceId;
    private List<NameValuePair> resourceProperties;

    @Getter
    @Setter
    public static class ResourcePropertiesList {
        private List<ResourceProperties> resourcePropertiesList;
    }
}
