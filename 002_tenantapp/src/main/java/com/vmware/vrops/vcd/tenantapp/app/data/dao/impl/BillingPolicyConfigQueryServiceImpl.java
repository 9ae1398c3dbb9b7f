/*
 * Persists billing policy configurations and the default policy in Cassandra. Writes go through
 * MyCassandraTemplate. Reads are built with the driver QueryBuilder against the table name in each
 * model's Table annotation, then mapped by CassandraOperations.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.BillingPolicyConfigQueryService;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillingPolicyConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DefaultPolicyConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class BillingPolicyConfigQueryServiceImpl implements BillingPolicyConfigQueryService {
    final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private MyCassandraTemplate myCassandraTemplate;

    @Autowired
    private CassandraOperations cassandraTemplate;

    /**
     * Inserts each configuration in list order. On the first failure the message is logged and
     * rethrown unchecked with the cause kept, and rows already inserted stay stored. An empty list
     * writes nothing.
     */
    @Override
    public void createBillingPolicyConfig(List<BillingPolicyConfiguration> billingPolicyConfigs) {
        try {
            for (BillingPolicyConfiguration billingPolicyConfiguration : billingPolicyConfigs) {
                myCassandraTemplate.create(billingPolicyConfiguration, BillingPolicyConfiguration.class);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reads the whole table with no filter, so the result holds every stored configuration.
     */
    @Override
    public List<BillingPolicyConfiguration> getAllBillingPolicyConfigurations() {
        final String tableName = BillingPolicyConfiguration.class.getAnnotation(Table.class).value();
        final Select select = QueryBuilder.select().all().from(tableName);
        return cassandraTemplate.select(select, BillingPolicyConfiguration.class);
    }

    /**
     * Returns the first row the query yields from the default policy table, or null when none has
     * been added yet.
     */
    @Override
    public DefaultPolicyConfiguration getDefaultPolicy() {
        final String tableName = DefaultPolicyConfiguration.class.getAnnotation(Table.class).value();
        final Select select = QueryBuilder.select().all().from(tableName);
        return cassandraTemplate.selectOne(select, DefaultPolicyConfiguration.class);
    }

    /**
     * Inserts through MyCassandraTemplate and returns what it returns.
     */
    @Override
    public DefaultPolicyConfiguration addDefaultpolicy(DefaultPolicyConfiguration defaultPolicyConfiguration) {
        return myCassandraTemplate.create(defaultPolicyConfiguration, DefaultPolicyConfiguration.class);
    }
}
