// Replacement for the Suite API client library's model type ResourceKey, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceKey extends UnknownProperties implements Serializable {
    private String name;
    private String resourceKindKey;
    private List<ResourceIdentifier> resourceIdentifiers;
}
