/*
 * Lists reports and downloads a single report from the metrics server, using a basic-auth Client
 * built from stored credentials. Both methods resolve credentials the same way. They start from
 * the stored admin credentials, which on SaaS are replaced by the user record found with the admin
 * username as an org id. When no credentials are found, or the username or password is missing,
 * the methods throw BAD_REQUEST. Neither method reads the request headers when choosing
 * credentials.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.ops.api.client.Client;
import com.vmware.ops.api.model.report.Report;
import com.vmware.ops.api.model.report.ReportQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Service for all Report APIs.
 *
 */
@Service
public class ReportServiceImpl implements ReportService {

    /**
     * Records the warnings logged before the BAD_REQUEST throws.
     */
    final Logger logger = LogManager.getLogger(this.getClass());

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private AuthService authService;

    @Autowired
    private UserService userService;


    @Override
    public com.vmware.ops.api.model.report.Report.Reports getAllReports(
            HttpHeaders headers) throws TenantAppException {

        // On SaaS the admin username is used as the org id key to find a user with a decrypted
        // secret. A null lookup result falls into the "not found" branch below.
        UserDto credentials = adminCredentialService.getDecryptedCredentials();
        if(VROpsUtil.getInstance().isSaasEnv() && credentials != null) {
            credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
        }

        // The two null checks give distinct messages: no credential record at all, or a record
        // lacking a username or password.
        if( credentials!=null) {
            String username = credentials.getUsername();
            String password = credentials.getPassword();
            if (username != null && password != null) {
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username,password);
                // A new ReportQuery is passed with no fields set on it.
                ReportQuery reportQuery = new ReportQuery();
                Report.Reports reports = client.reportsClient().getReports(reportQuery);
                return reports;
            }else{
                logger.warn("Username or Password is empty");
                throw new TenantAppException("Admin Credentials: Username or Password is empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
            }
        }else{
            logger.warn("Credentials not found");
            throw new TenantAppException("Admin Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
        }
    }



    @Override
    public byte[] downloadReport(HttpHeaders headers,
            UUID id, String format) throws TenantAppException {

        // Credentials are resolved the same way as in getAllReports, so the two methods only
        // differ in the client call.
        UserDto credentials = adminCredentialService.getDecryptedCredentials();
        if(VROpsUtil.getInstance().isSaasEnv() && credentials != null) {
            credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
        }

        if( credentials!=null) {
            String username = credentials.getUsername();
            String password = credentials.getPassword();
            if (username != null && password != null) {
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username,password);
                // The id and format are passed to the client without checks here, and the bytes
                // come back as the client returns them.
                byte[] report  = client.reportsClient().downloadReport(id, format);
                return report;
            }else{
                logger.warn("Username or Password is empty");
                throw new TenantAppException("Admin Credentials: Username or Password is empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
            }
        }else{
            logger.warn("Credentials not found");
            throw new TenantAppException("Admin Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
        }
    }


    /**
     * The setters allow the autowired services to be swapped when the bean is built by hand.
     */
    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setUserService(final UserService userService) {
        this.userService = userService;
    }

}
