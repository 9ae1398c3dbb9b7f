package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.ops.api.model.report.Report;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;

import java.util.UUID;

import org.springframework.http.HttpHeaders;

/**
 * Service for all Report APIs.
 *
 */
public interface ReportService {

    /**
     * Method to get all reports from backend.
     *
     * @param headers
     *            - request headers
     * @return report obj
     */
    Report.Reports getAllReports(HttpHeaders headers) throws TenantAppException;

    byte[] downloadReport(HttpHeaders headers, UUID id,
            String format) throws TenantAppException;

}
