// Replacement for the Suite API client library's model type ReportSchedule, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.report;

import com.vmware.ops.api.model.common.UnknownProperties;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportSchedule extends UnknownProperties {
}
