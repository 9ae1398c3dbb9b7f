/*
 * Before each test, maps ORG to POLICY as a pricing policy and makes POLICY the default, named
 * "Standard pricing". The first test reads both back. The second triggers computation with
 * /billing/start and checks the latest daily total and the month-to-date and year-to-date prices.
 * The third writes daily rows straight into Cassandra for last month and checks that the monthly
 * roll-up sums them.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.data.model.DailyPolicyMetrics;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;

/**
 * Org to billing-policy mapping, the default policy, and the self-billing metrics computed from them.
 */
class SelfBillingTest extends AppTest {

    static final String POLICY = "50000000-0000-0000-0000-000000000001";
    static final String ORG = "10000000-0000-0000-0000-000000000001";

    @Autowired
    CassandraOperations cassandra;

    /**
     * Runs before every test, so each test finds the mapping and default policy whatever order the
     * tests run in.
     */
    @BeforeEach
    void mapOrgAndDefaultToSamplePolicy() {
        Map<String, Object> mapping = Map.of("policyId", POLICY, "organizationId", ORG, "policyType", "PRICING", "createdBy", "test");
        rest.postForObject("/billing/config/create", Map.of("billingPolicyMappingDto", List.of(mapping)), Map.class);
        rest.postForObject("/billing/config/defaultpolicy/create", Map.of("policyId", POLICY, "policyName", "Standard pricing"), Map.class);
    }

    @Test
    void readsMappingAndDefaultPolicy() {
        List<Map> mappings = List.of(rest.getForObject("/billing/config", Map[].class));
        assertTrue(mappings.stream().anyMatch(m -> ORG.equals(m.get("organizationId")) && POLICY.equals(m.get("policyId"))));
        assertEquals(POLICY, rest.getForObject("/billing/config/defaultpolicy", Map.class).get("policyId"));
    }

    @Test
    void computesAndReadsDailyMetrics() {
        // The admin triggers the computation; the reads that follow use the plain rest template.
        admin().getForObject("/billing/start", Void.class);
        String query = "?orgId=" + ORG + "&policyId=" + POLICY;
        List<Double> totals = (List<Double>) rest.getForObject("/billing/daily/datapoints" + query, Map.class).get("totalPrice");
        // Only the last daily point has to be positive.
        assertTrue(totals.get(totals.size() - 1) > 0);
        assertTrue((Double) rest.getForObject("/billing/summary/mtd" + query, Map[].class)[0].get("mtdPrice") > 0);
        assertTrue((Double) rest.getForObject("/billing/summary/ytd" + query, Map[].class)[0].get("ytdPrice") > 0);
    }

    @Test
    void sumsLastMonthsDailyMetricsIntoMonthly() {
        // A fresh org id ensures that only the two rows inserted here feed this org's monthly
        // total.
        String org = UUID.randomUUID().toString();
        for (int day = 1; day <= 2; day++) {
            DailyPolicyMetrics row = new DailyPolicyMetrics();
            row.setPolicyId(POLICY);
            row.setOrganizationId(org);
            // Days 1 and 2 of the previous month at start of day, in the JVM's default time zone
            // as Joda-Time uses it.
            row.setTimeStampMillis(DateTime.now().minusMonths(1).withDayOfMonth(day).withTimeAtStartOfDay().getMillis());
            row.setTotalBillingValue(1.5);
            cassandra.insert(row);
        }
        // Triggers the monthly roll-up; its Boolean answer is not checked.
        rest.getForObject("/billing/monthly", Boolean.class);
        Map monthly = rest.getForObject("/billing/monthly/datapoints?orgId=" + org + "&policyId=" + POLICY, Map.class);
        // Two rows of 1.5 give one monthly point of 1.5 + 1.5 = 3.0.
        assertEquals(List.of(3.0), monthly.get("totalPrice"));
    }
}
