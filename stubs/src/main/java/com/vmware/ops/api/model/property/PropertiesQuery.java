// Replacement for the Suite API client library's model type PropertiesQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.property;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PropertiesQuery {
    private UUID[] resourceIds;
    private String[] propertyKeys;
}
