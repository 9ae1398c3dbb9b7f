/*
 * Declares create, read, update, delete and list operations for email configurations, each
 * addressed by its email address, plus storing and fetching the data retention configuration.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;

import java.util.List;

public interface ConfigurationService {
    public EmailConfig createEmailConfig(final EmailConfig emailConfig);

    public EmailConfig getEmailConfig(final String emailAddress);

    /**
     * Update takes the target address apart from the new config. It is one of only two methods
     * here that declare TenantAppException; the other is the retention setter.
     */
    public EmailConfig updateEmailConfig(final String emailAddress, final EmailConfig emailConfig) throws TenantAppException;

    public void deleteEmailConfig(final String emailAddress);

    public List<EmailConfig> getAllEmailConfigs();

    public DataRetentionConfiguration configureDataRetentionPeriod(final DataRetentionConfiguration dataRetentionConfiguration) throws TenantAppException;

    public DataRetentionConfiguration fetchConfiguredDataRetention();
}
