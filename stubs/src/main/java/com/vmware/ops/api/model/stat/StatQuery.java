// Replacement for the Suite API client library's model type StatQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.stat;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatQuery {
    private UUID[] resourceId;
    private String[] statKey;
    private Long begin;
    private Long end;
    private boolean metrics;
}
