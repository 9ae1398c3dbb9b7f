// Replacement for the Suite API client library's model type PageInfo, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.common;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageInfo {
    private int page;
    private int pageSize;
    private int totalCount;

    public PageInfo() {
    }

    public PageInfo(int page, int pageSize, int totalCount) {
        this.page = page;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }
}
