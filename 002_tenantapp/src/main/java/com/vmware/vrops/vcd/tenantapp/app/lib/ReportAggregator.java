package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.report.Report;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.ReportService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * This class handles the VROps Report Operations. It serves as the bridge
 * between the application service layer and the service implementations.
 */
@Service
public class ReportAggregator {

    @Autowired
    ReportService reportService;

    @Autowired
    ResourceAggregator resourceAggregator;

    @Autowired
    private AuthService authService;

    @Autowired
    CspAuthenticationManager cspAuthenticationManager;

    private final Logger logger = LogManager.getLogger(getClass());



    /**
     * Retrieves all the reports that belong to the visible ORG_VDC resources.
     * @param requestHeader The http request header.
     * @return The matching reports
     * @throws TenantAppException The Tenant Application exception.
     */
    public List<Report> getAllReports(HttpHeaders requestHeader) throws TenantAppException, TenantAppCSPException {
        // Only reports whose resource is an ORG_VDC visible through this caller's client are
        // returned. For example, with visible VDCs A and B and reports on A and C, only A's report
        // comes back.
        authService.isValidUser(requestHeader);
        Client client = null;

        // The SaaS environment gets its client from the CSP manager, and other environments from
        // VROpsUtil. Either way the client comes from the same request headers.
        if (VROpsUtil.getInstance().isSaasEnv()) {
            client = cspAuthenticationManager.getVropsSuiteClient(requestHeader);
        } else {
            client = VROpsUtil.getInstance().getClient(requestHeader);
        }
        ResourceQuery resourceQuery = new ResourceQuery();
        resourceQuery.setAdapterKind(new String[] {"vCloud"});
        resourceQuery.setResourceKind(new String[] {"ORG_VDC"});
        // Fetches every page, not just the first, so the visibility filter sees all of the
        // caller's VDCs.
        List<ResourceDto> resources = resourceAggregator.queryAllResources(client, resourceQuery);
        List<String> resourceIds = new ArrayList<>();

        for (int i=0; i<resources.size(); i++) {
            resourceIds.add(resources.get(i).getIdentifier().toString());
        }

        // The report list itself is not narrowed by the client above. The filtering below is what
        // limits it to visible VDCs.
        List<Report> reports = reportService.getAllReports(requestHeader).getReports();
        List<Report> finalReports = new ArrayList<>();
        // indexOf is a linear scan, so this loop costs reports × resources comparisons. The
        // reports keep the service's order.
        for (int i=0; i<reports.size(); i++) {
            if (resourceIds.indexOf(reports.get(i).getResourceId().toString()) != -1) {
                finalReports.add(reports.get(i));
                reports.get(i).getId();
            }
        }

        return finalReports;
    }


    /**
     * Download a VROps Report.
     * @param requestHeader The http request header.
     * @param id The Report id.
     * @param format The report format.
     * @return The report in the requested format.
     * @throws TenantAppException The Tenant Application exception.
     */
    public byte[] downloadReport(HttpHeaders requestHeader, UUID id, String format) throws TenantAppException {
        authService.isValidUser(requestHeader);
        byte[] report = reportService.downloadReport(requestHeader,id,format);
        return report;
    }

    public void setReportService(final ReportService reportService) {
        this.reportService = reportService;
    }

    public void setResourceAggregator(final ResourceAggregator resourceAggregator) {
        this.resourceAggregator = resourceAggregator;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setCspAuthenticationManager(final CspAuthenticationManager cspAuthenticationManager) {
        this.cspAuthenticationManager = cspAuthenticationManager;
    }

}
