/*
 * Service layer over ConfigurationDAO for email configurations and the data retention setting. All
 * methods except configureDataRetentionPeriod pass their arguments straight to the DAO and return
 * its result. configureDataRetentionPeriod checks its input and then makes two DAO calls in a
 * fixed order.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.ConfigurationDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ConfigurationService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationServiceImpl implements ConfigurationService {

   final Logger logger = LogManager.getLogger(this.getClass());
   @Autowired private ConfigurationDAO configurationDAO;

   @Override
   public List<EmailConfig> getAllEmailConfigs() {
      return configurationDAO.getAllEmailConfigs();
   }

   @Override
   public EmailConfig getEmailConfig(String id) {
      return configurationDAO.getEmailConfig(id);
   }

   @Override
   public void deleteEmailConfig(String id) {
      configurationDAO.deleteEmailConfig(id);
   }

   @Override
   public EmailConfig createEmailConfig(EmailConfig emailConfig) {
      return configurationDAO.createEmailConfig(emailConfig);
   }

   @Override
   public EmailConfig updateEmailConfig(String id, EmailConfig emailConfig)
         throws TenantAppException {
      return configurationDAO.updateEmailConfig(id, emailConfig);
   }

   @Override
   public DataRetentionConfiguration configureDataRetentionPeriod(
         DataRetentionConfiguration dataRetention) throws TenantAppException {
      // Only a positive number of days is accepted. Zero or a negative value is logged and
      // rejected with a TenantAppException carrying BAD_REQUEST, and nothing reaches the DAO.
      if (dataRetention.getRetentionPeriodInDays() > 0) {
         // The configuration is saved first, and the day count is then pushed to the DAO through
         // setDataRetentionPeriod. The value returned is the one from the save call.
         DataRetentionConfiguration dataRetentionConfiguration =
               configurationDAO.configureDataRetentionPeriod(dataRetention);
         this.configurationDAO.setDataRetentionPeriod(dataRetention.getRetentionPeriodInDays());
         return dataRetentionConfiguration;
      } else {
         final String error = "Failed to configure data retention period ";
         logger.error(error);
         throw new TenantAppException(error, ErrorCodes.BAD_REQUEST,
               TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Rest Api Exception"));
      }
   }

   @Override
   public DataRetentionConfiguration fetchConfiguredDataRetention() {
      return configurationDAO.fetchConfiguredDataRetention();
   }

   /**
    * Lets the DAO be supplied without field injection.
    */
   public void setConfigurationDAO(final ConfigurationDAO configurationDAO) {
      this.configurationDAO = configurationDAO;
   }
}
