// Replacement for the Suite API client library's model type ResourceRelationshipsQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.vmware.ops.api.model.common.types.RelationshipType;

import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceRelationshipsQuery {
    private Set<UUID> resourceIds;
    private RelationshipType relationshipType;
    private ResourceQuery resourceQuery;
}
