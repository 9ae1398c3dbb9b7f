/*
 * Manages email configurations, the stored data retention record and the bills table's default TTL
 * in Cassandra. Email configs are read and deleted by id through QueryBuilder on
 * CassandraOperations, while creates and updates use MyCassandraTemplate. The retention record and
 * the table TTL are set by separate methods, and neither calls the other.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.ConfigurationDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationDAOImpl implements ConfigurationDAO{
    final Logger logger = LogManager.getLogger(getClass());
    /**
     * Seconds per day (24 × 60 × 60), used to turn retention days into a TTL.
     */
    private static final int  SECONDS_IN_A_DAY = 86400;
    @Autowired
    private MyCassandraTemplate myCassandraTemplate;
    
    @Autowired
    private CassandraOperations cassandraOperations;
   
    @Override
    public List<EmailConfig> getAllEmailConfigs() {
       return myCassandraTemplate.findAll(EmailConfig.class);
    }
    
    @Override
    public EmailConfig getEmailConfig(final String id) {
       final String tableName = getTableName();
       final Select select = QueryBuilder.select().from(tableName);
       select.where(QueryBuilder.eq("id", id));
       return cassandraOperations.selectOne(select, EmailConfig.class);
    }
    
    /**
     * Issues the delete directly with no existence check, so a missing id raises no error.
     */
    @Override
    public void deleteEmailConfig(final String id) {
       final String tableName = getTableName();
       cassandraOperations.getCqlOperations().execute(
          QueryBuilder.delete().from(tableName).where(QueryBuilder.eq("id", id)));
    }
    
    @Override
    public EmailConfig createEmailConfig(final EmailConfig emailConfig) {
    return myCassandraTemplate.create(emailConfig, EmailConfig.class);
    }
    
    /**
     * Reads the row by id first and throws a NOT_FOUND TenantAppException when it is absent. The
     * update then writes emailConfig as given, so the row it lands in is set by the key inside
     * emailConfig; id serves only the existence check.
     */
    @Override
    public EmailConfig updateEmailConfig(final String id, final EmailConfig emailConfig) throws TenantAppException  {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().from(tableName);
      select.where(QueryBuilder.eq("id", id));
      final EmailConfig selectedRecord = cassandraOperations.selectOne(select, EmailConfig.class);
      if (selectedRecord == null) {
         throw new TenantAppException("Email config not available", ErrorCodes.NOT_FOUND,
            TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Database Exception"));
      }
      return myCassandraTemplate.update(emailConfig, EmailConfig.class);
    }

    @Override
    public DataRetentionConfiguration configureDataRetentionPeriod(DataRetentionConfiguration dataRetention) {
        logger.debug("Data retention configuration : "+ dataRetention.toString());
        return myCassandraTemplate.create(dataRetention);
    }
    
    @Override
    public void setDataRetentionPeriod(int retentionPeriodInDays) {
        // Data retention period and TTL are related as follows: TTL in seconds = data retention days * 24 hours * 60 minutes * 60 seconds
        int timeToLiveInSeconds = retentionPeriodInDays * SECONDS_IN_A_DAY;
        // For example, 30 days gives 30 × 86400 = 2,592,000 seconds.
        logger.debug("TTL value setting to: "+ timeToLiveInSeconds);
        // A table's default_time_to_live applies to rows written after the change; bills already
        // stored keep the TTL they were written with.
        myCassandraTemplate.execute("ALTER TABLE tenantapp.bills WITH default_time_to_live = " + timeToLiveInSeconds);
    }

    /**
     * Returns the first stored retention record, or null when none was configured.
     */
    @Override
    public DataRetentionConfiguration fetchConfiguredDataRetention() {
        final String tableName = DataRetentionConfiguration.class.getAnnotation(Table.class).value();
        final Select select = QueryBuilder.select().all().from(tableName);
        return cassandraOperations.selectOne(select, DataRetentionConfiguration.class);
    }

    private static String getTableName() {
        return EmailConfig.class.getAnnotation(Table.class).value();
    }
}
