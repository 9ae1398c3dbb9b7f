/*
 * Declares storage for email configurations, which are addressed by string id and can be created,
 * read, updated, deleted and listed. It also covers the data retention setting, which can be
 * stored as a whole configuration, set from a bare int, or read back.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;

import java.util.List;

public interface ConfigurationDAO {

    public EmailConfig createEmailConfig(EmailConfig emailConfig);

    public EmailConfig getEmailConfig(String emailConfigId);

    /**
     * Update is the only method here that declares the checked TenantAppException.
     */
    public EmailConfig updateEmailConfig(String emailConfigId, EmailConfig emailConfig)
            throws TenantAppException;

    public void deleteEmailConfig(String emailConfigId);

    public List<EmailConfig> getAllEmailConfigs();

    public DataRetentionConfiguration configureDataRetentionPeriod(final DataRetentionConfiguration dataRetentionConfiguration);

    public void setDataRetentionPeriod(final int dataRetentionValue);

    public DataRetentionConfiguration fetchConfiguredDataRetention();
}
