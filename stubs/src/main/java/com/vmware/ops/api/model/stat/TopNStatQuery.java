// Replacement for the Suite API client library's model type TopNStatQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.stat;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopNStatQuery {
    private SortOrder sortOrder;
    private GroupBy groupBy;
    private int topN;
    private int latestMaxSamples;
    private String[] statKey;
    private UUID[] resourceId;
    private boolean metrics;
}
