/*
 * Serves two GET endpoints under /internal that pass the incoming request headers to a shared
 * ReportAggregator: one lists reports as JSON, the other returns one report's bytes in a requested
 * format. Both turn failures into TenantAppException, so callers see a single exception type. An
 * existing TenantAppException passes through untouched, and anything else is wrapped with an error
 * code plus a code from TenantAppErrorCodes keyed on this class.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.model.report.Report;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.lib.ReportAggregator;

import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/internal")
public class ReportController {

    @Autowired
    ReportAggregator reportAggregator;

    private Logger logger = LogManager.getLogger(getClass());

    @RequestMapping(value = "/report", method = RequestMethod.GET, produces = "application/json")
    public List<Report> getAllReports(@RequestHeader HttpHeaders headers) throws TenantAppException {
        try {
            return reportAggregator.getAllReports(headers);
        } catch (TenantAppException e) {
            throw e;
        } catch (TenantAppCSPException e) {
            logger.error("Failed to get reports ", e);
            // The CSP error's message and error value are carried over unchanged; only the
            // tenant-app code is replaced with the one registered for "Csp Exception".
            throw new TenantAppException(e.getMessage(), e.getError(), TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Csp Exception"));
        } catch (Exception e) {
            logger.error("Failed to get reports ", e);
            // Any other failure becomes an internal server error whose message is the prefix
            // "Failed to get reports " followed by the cause's message.
            throw new TenantAppException("Failed to get reports " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/report/{id}/download", method = RequestMethod.GET, produces = "application/octet-stream")
    public byte[] downloadReport(@RequestHeader HttpHeaders headers, @PathVariable UUID id, @RequestParam String format) throws TenantAppException {
        try {
            return reportAggregator.downloadReport(headers, id, format);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to download Report", e);
            throw new TenantAppException("Failed to download reports " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * Lets the logger be replaced after construction; otherwise it stays the one taken from
     * LogManager for this class.
     */
    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

    public void setReportAggregator(final ReportAggregator reportAggregator) {
        this.reportAggregator = reportAggregator;
    }
}
