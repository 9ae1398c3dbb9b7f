// Replacement for the Suite API client library's ReportDefinitionClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.report.ReportDefinition;
import com.vmware.ops.api.model.report.ReportDefinitionQuery;
import com.vmware.ops.api.model.report.ReportSchedule;

import java.util.UUID;

public class ReportDefinitionClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public ReportDefinitionClient(Store.Session session) {
        this.session = session;
    }

    public ReportDefinition.ReportDefinitions getReportDefinitions(ReportDefinitionQuery query, PageInfo page) {
        return store.list("reportDefinitions", "reportDefinitions", page, ReportDefinition.ReportDefinitions.class,
                "name", query.getName(), "subject", query.getSubject(), "owner", query.getOwner());
    }

    public ReportSchedule createReportSchedule(ReportSchedule schedule, UUID reportDefinitionId) {
        store.find("reportDefinitions", reportDefinitionId, ReportDefinition.class);
        return store.create("reportSchedules", schedule, ReportSchedule.class, "reportDefinitionId", reportDefinitionId.toString());
    }
}
