/*
 * Checks month-to-date cost and price for one org VDC, and the top-N endpoints that rank an org's
 * VDCs by price or by cost. The admin credential is stored before each test. The admin sees a
 * positive cost, while the tenant sees a cost of 0.0 and the same price.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Month-to-date cost and price per resource, and the top resources ranked by them.
 */
class ResourceMetricsTest extends AppTest {

    /**
     * The org VDC that the metric list and both rankings are expected to contain.
     */
    static final String OVDC = "20000000-0000-0000-0000-000000000001";

    @BeforeEach
    void storeAdminCredential() {
        admin().postForObject("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
    }

    /**
     * Posts an empty filter as the given user and picks OVDC's entry; get() throws if the entry is
     * absent, which fails the test.
     */
    static Map ovdc(TestRestTemplate user) {
        return Arrays.stream(user.postForObject("/metrics/ORG_VDC", Map.of(), Map[].class))
                .filter(m -> OVDC.equals(m.get("resourceId"))).findFirst().get();
    }

    @Test
    void givesCostToAdminsOnlyAndPriceToAll() {
        Map asAdmin = ovdc(admin());
        Map asTenant = ovdc(tenant());
        assertTrue((Double) asAdmin.get("totalMtdCost") > 0);
        // For a tenant the cost comes back as 0.0 rather than being left out, so equality with 0.0
        // is the behaviour pinned here.
        assertEquals(0.0, asTenant.get("totalMtdCost"));
        assertTrue((Double) asTenant.get("totalMtdPrice") > 0);
        assertEquals(asAdmin.get("totalMtdPrice"), asTenant.get("totalMtdPrice"));
    }

    @Test
    void ranksTheOrgsVdcs() {
        // Query body: descendants of the org id, limited to the ORG_VDC kind.
        Map query = Map.of("resourceIds", List.of("10000000-0000-0000-0000-000000000001"),
                "relationshipType", "DESCENDANT", "resourceQuery", Map.of("resourceKind", List.of("ORG_VDC")));
        List<Map> byPrice = (List<Map>) tenant().postForObject("/internal/resources/price/ORG_VDC/top?topn=5", query, Map.class)
                .get("topNResourcesByPrice");
        assertTrue(byPrice.stream().anyMatch(r -> OVDC.equals(r.get("resourceId"))));
        // With topn=1 the admin's cost ranking must hold exactly one entry, OVDC, so OVDC must
        // rank first by cost among the org's VDCs.
        List<Map> byCost = (List<Map>) admin().postForObject("/internal/resources/cost/ORG_VDC/top?topn=1", query, Map.class)
                .get("topNResourcesByCost");
        assertEquals(1, byCost.size());
        assertEquals(OVDC, byCost.get(0).get("resourceId"));
    }
}
