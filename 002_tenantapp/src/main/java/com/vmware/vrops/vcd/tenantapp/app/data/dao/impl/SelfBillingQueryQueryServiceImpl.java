/*
 * Persists and reads daily and monthly per-policy billing metrics in Cassandra. The two set-based
 * insert methods pass each element to MyCassandraTemplate.create one at a time, log each result
 * and count what came back. The read methods build selects on the table named by each entity's
 * @Table annotation and map the rows through CassandraOperations. The methods need no particular
 * call order and share only the injected templates.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.SelfBillingQueryService;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DailyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.model.MonthlyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class SelfBillingQueryQueryServiceImpl implements SelfBillingQueryService {
	final Logger logger = LogManager.getLogger(getClass());

	@Autowired
	private MyCassandraTemplate myCassandraTemplate;

	@Autowired
	private CassandraOperations cassandraOperations;

	@Autowired
	private Mapper mapper;

	@Override
	public int addDailyBillingRecord(Set<DailyPolicyMetrics> dailyPolicyMetrics) {
		// The count comes from a HashSet of the returned objects, so returned entities that are
		// equal under equals/hashCode count once. For an input of 3 elements whose results are all
		// distinct, the method returns 3.
		Set<DailyPolicyMetrics> dailyResourceMetricsDtos = new HashSet<>();

		// Inserts are separate calls with no batch, so an exception from one create leaves the
		// loop and no count is returned.
		for (DailyPolicyMetrics policyMetrics : dailyPolicyMetrics) {
			DailyPolicyMetrics dailyPolicyMetrics1 = myCassandraTemplate.create(policyMetrics, DailyPolicyMetrics.class);
			logger.info("Inserted data for organization " + dailyPolicyMetrics1.getOrganizationId() +
					" and policyId " + dailyPolicyMetrics1.getPolicyId());
			dailyResourceMetricsDtos.add(dailyPolicyMetrics1);
		}
		logger.info("Inserted total " + dailyResourceMetricsDtos.size() + " entries in daily table");
		return dailyResourceMetricsDtos.size();
	}

	@Override
	public int addMonthlyBillingRecord(Set<MonthlyPolicyMetrics> monthlyPolicyMetrics) {
		// Uses the same per-element insert and HashSet count as the daily method, applied to the
		// monthly entity.
		Set<MonthlyPolicyMetrics> monthlyPolicyMetricsSet = new HashSet<>();

		for (MonthlyPolicyMetrics policyMetrics : monthlyPolicyMetrics) {
			MonthlyPolicyMetrics monthlyPolicyMetrics1 = myCassandraTemplate.create(policyMetrics, MonthlyPolicyMetrics.class);
			logger.info("Inserted data for organization " + monthlyPolicyMetrics1.getOrganizationId() +
					" and policyId " + monthlyPolicyMetrics1.getPolicyId());
			monthlyPolicyMetricsSet.add(monthlyPolicyMetrics1);
		}
		logger.info("Inserted total " + monthlyPolicyMetricsSet.size() + " monthly entries in daily table");

		return monthlyPolicyMetricsSet.size();
	}

	@Override
	public BillingRecord addMonthlyBillingRecord() {
		return null;
	}

	@Override
	public BillingRecord addYearlyBillingRecord() {
		return null;
	}

	@Override
	public List<DailyPolicyMetrics> getDailyBillingDataPoints(String orgId, String policyId) {

		String tableName = DailyPolicyMetrics.class.getAnnotation(Table.class).value();
		Select select = QueryBuilder.select().all().from(tableName);
		// Matches both organizationid and policyid. allowFiltering below lets Cassandra accept
		// these conditions even when they are not a full partition key, and every matching row
		// comes back in the list.
		select.where(QueryBuilder.eq("organizationid", orgId)).and(QueryBuilder.eq("policyid", policyId));
		select.allowFiltering();

		List<DailyPolicyMetrics> dailyPolicyMetrics = cassandraOperations.select(select, DailyPolicyMetrics.class);
		return dailyPolicyMetrics;
	}

	@Override
	public List<MonthlyPolicyMetrics> getMonthlyBillingDataPoints(String orgId, String policyId) {
		String tableName = MonthlyPolicyMetrics.class.getAnnotation(Table.class).value();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("organizationid", orgId)).and(QueryBuilder.eq("policyid", policyId));
		select.allowFiltering();

		List<MonthlyPolicyMetrics> monthlyPolicyMetrics = cassandraOperations.select(select, MonthlyPolicyMetrics.class);
		return monthlyPolicyMetrics;
	}

	@Override
	public List<DailyPolicyMetrics> fetchDailyMetrics() {
		String tableName = DailyPolicyMetrics.class.getAnnotation(Table.class).value();

		// The select has no where clause, so every row of the daily table is read into memory.
		Select select = QueryBuilder.select().all().from(tableName);
		QueryBuilder.asc("organizationid");

		List<DailyPolicyMetrics> dailyPolicyMetrics = cassandraOperations.select(select, DailyPolicyMetrics.class);
		return dailyPolicyMetrics;

	}
}
