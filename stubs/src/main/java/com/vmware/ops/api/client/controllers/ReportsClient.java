// Replacement for the Suite API client library's ReportsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.report.Report;
import com.vmware.ops.api.model.report.ReportQuery;

import java.util.UUID;

public class ReportsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public ReportsClient(Store.Session session) {
        this.session = session;
    }

    public Report.Reports getReports(ReportQuery query) {
        return getReports(query, null);
    }

    public Report.Reports getReports(ReportQuery query, PageInfo page) {
        return store.list("reports", "reports", page, Report.Reports.class, "name", query.getName(), "subject", query.getSubject(),
                "status", query.getStatus(), "resourceId", query.getResourceId());
    }

    public byte[] downloadReport(UUID reportId, String format) {
        return store.download(reportId, format);
    }

    /** Stores the report as generated now; the resource it reports on must exist. */
    public Report createReport(Report report) {
        store.resource(session, report.getResourceId());
        return store.create("reports", report, Report.class, "status", "COMPLETED", "completionTime", String.valueOf(System.currentTimeMillis()));
    }
}
