// Replacement for the Suite API client library's model type Stat, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.stat;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Stat {
    private StatKey statKey;
    private String[] values;
    private double[] data;
    private long[] timestamps;

    @Getter
    @Setter
    public static class StatList {
        private List<Stat> statList;
    }

    @Getter
    @Setter
    public static class ResourceStats {
        private UUID id;
        private Stat.StatList stats;
    }

    @Getter
    @Setter
    public static class ResourcesStats {
        private List<Stat.ResourceStats> values;
    }
}
