// Replacement for the Suite API client library's model type ResourceQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.common.types.StatPropertyConditionQuery;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceQuery {
    private String[] adapterKind;
    private String[] resourceKind;
    private ResourceState[] resourceState;
    private String[] name;
    private UUID[] resourceId;
    private RelationshipType includeRelated;
    private StatPropertyConditionQuery propertyConditions;
}
