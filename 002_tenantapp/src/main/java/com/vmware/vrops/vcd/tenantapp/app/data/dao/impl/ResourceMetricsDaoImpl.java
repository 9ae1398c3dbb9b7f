/*
 * Stores and looks up ResourceMetricsMetaData rows in Cassandra. Inserts go through
 * MyCassandraTemplate, and lookups build a select on the table named by the class's @Table
 * annotation and run it through CassandraOperations.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.ResourceMetricsDao;
import com.vmware.vrops.vcd.tenantapp.app.data.model.ResourceMetricsMetaData;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class ResourceMetricsDaoImpl implements ResourceMetricsDao {
	private final Logger logger = LogManager.getLogger(getClass());
	@Autowired
	private MyCassandraTemplate myCassandraTemplate;

	@Autowired
	private CassandraOperations cassandraOperations;

	@Override
	public ResourceMetricsMetaData saveResourceMetrics(ResourceMetricsMetaData resourceMetricsMetaData) {
		myCassandraTemplate.create(resourceMetricsMetaData, ResourceMetricsMetaData.class);
		// Returns the argument as passed in, not the template's result.
		return resourceMetricsMetaData;
	}

	@Override
	public ResourceMetricsMetaData queryResourceMetrics(String resourceType) {
		String tableName = ResourceMetricsMetaData.class.getAnnotation(Table.class).value();
		// allowFiltering lets Cassandra accept the resourcetype condition even when that column
		// alone does not identify a partition. selectOne then gives the first matching row, or
		// null when none matches.
		Select select = QueryBuilder.select().all().from(tableName).allowFiltering();
		select.where(QueryBuilder.eq("resourcetype", resourceType));
		ResourceMetricsMetaData resourceMetrics = cassandraOperations.selectOne(select,
				ResourceMetricsMetaData.class);
		return resourceMetrics;
	}
}
