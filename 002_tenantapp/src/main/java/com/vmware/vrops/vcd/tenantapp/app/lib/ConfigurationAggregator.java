/*
 * Guards email and data-retention configuration calls with an authorization check on the request
 * headers, then hands them to ConfigurationService. Reading email configs only needs isValidUser.
 * Creating, updating and deleting email configs, and both setting and reading the retention
 * period, go through isAdminUser. The check always runs before the service is touched. Its return
 * value is never used, so only an exception thrown from it can stop a call.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ConfigurationService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * This class handles the Configuration operations for the Tenant Application. It serves as the bridge
 * between the application service layer and the service implementations.
 */
@Service
public class ConfigurationAggregator {

    /**
     * Field-injected by Spring; setConfigurationService below can replace it.
     */
    @Autowired
    ConfigurationService configurationService;

    @Autowired
    private AuthService authService;

    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Any valid user may read the full list of stored email configs.
     */
    public List<EmailConfig> getAllEmailConfigs(HttpHeaders requestHeaders) throws TenantAppException {
        authService.isValidUser(requestHeaders);
        return configurationService.getAllEmailConfigs();
    }


    /**
     * Looks up the email config for one org VDC id. What an unknown id yields is left to
     * ConfigurationService.
     */
    public EmailConfig getEmailConfig(HttpHeaders requestHeaders, String ovdcId) throws TenantAppException {
        authService.isValidUser(requestHeaders);
        return configurationService.getEmailConfig(ovdcId);
    }


    /**
     * Creating a config requires an admin. The stored config is returned as ConfigurationService
     * gives it back.
     */
    public EmailConfig createEmailConfig(HttpHeaders requestHeaders, EmailConfig emailConfig) throws TenantAppException {
        authService.isAdminUser(requestHeaders);
        return configurationService.createEmailConfig(emailConfig);
    }


    /**
     * Admin only. The id selects the config to update and emailConfig carries the new content.
     */
    public EmailConfig updateEmailConfig(HttpHeaders requestHeaders, String id, EmailConfig emailConfig) throws TenantAppException {
        authService.isAdminUser(requestHeaders);
        return configurationService.updateEmailConfig(id, emailConfig);
    }

    /**
     * Deletes one id at a time and stops at the first failure. Ids before it stay deleted and
     * later ones are not tried. An empty list deletes nothing after the admin check.
     */
    public void deleteEmailConfigs(HttpHeaders requestHeaders, List<String> ovdcIds) throws TenantAppException {
        authService.isAdminUser(requestHeaders);
        for(String id : ovdcIds) {
            try {
                configurationService.deleteEmailConfig(id);
                logger.info(String.format("Successfully deleted email config for %s", id));

            } catch (Exception e) {
                // Any exception, including a TenantAppException from the service, is logged and
                // rethrown as a new TenantAppException with INTERNAL_SERVER_ERROR. The original
                // message is appended to the id-specific text.
                logger.error(String.format("Error while deleting email config for %s. ", id), e);
                throw new TenantAppException(String.format("Error while deleting email config for %s. ", id) + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                        TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
            }
        }
    }

    public DataRetentionConfiguration configureDataRetentionPeriod(HttpHeaders requestHeaders, DataRetentionConfiguration dataRetention) throws TenantAppException {
        authService.isAdminUser(requestHeaders);
        return configurationService.configureDataRetentionPeriod(dataRetention);
    }

    /**
     * Reading the retention period also requires an admin, unlike the email config reads.
     */
    public DataRetentionConfiguration fetchConfiguredDataRetention(HttpHeaders requestHeaders) throws TenantAppException {
        authService.isAdminUser(requestHeaders);
        return configurationService.fetchConfiguredDataRetention();
    }

    /**
     * The setters replace the field-injected collaborators, so the class can be wired without
     * Spring's autowiring.
     */
    public void setConfigurationService(final ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

}
