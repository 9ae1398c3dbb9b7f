// Replacement for the Suite API client library's model type Collectors, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.collector;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Collectors {
    private List<Collector> collectorInfos;
}
