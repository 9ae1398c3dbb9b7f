// Replacement for the Suite API client library's model type PropertyContents, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.property;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PropertyContents {
    private List<PropertyContent> propertyContents;
}
