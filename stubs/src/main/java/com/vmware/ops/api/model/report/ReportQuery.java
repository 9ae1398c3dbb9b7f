// Replacement for the Suite API client library's model type ReportQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.report;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportQuery {
    private String[] name;
    private String[] subject;
    private String[] status;
    private UUID[] resourceId;
}
