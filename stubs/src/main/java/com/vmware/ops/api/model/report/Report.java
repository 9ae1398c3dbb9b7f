// Replacement for the Suite API client library's model type Report, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.report;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Report extends UnknownProperties {
    private UUID id;
    private UUID resourceId;

    @Getter
    @Setter
    public static class Reports extends UnknownProperties {
        private List<Report> reports;
    }
}
