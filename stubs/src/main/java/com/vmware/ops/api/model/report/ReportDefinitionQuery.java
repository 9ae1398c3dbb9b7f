// Replacement for the Suite API client library's model type ReportDefinitionQuery, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.report;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportDefinitionQuery {
    private String[] name;
    private String[] subject;
    private String[] owner;
}
