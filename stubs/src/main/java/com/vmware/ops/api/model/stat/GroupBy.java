// Replacement for the Suite API client library's enum GroupBy, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.stat;

public enum GroupBy {
    RESOURCE, STATKEY
}
