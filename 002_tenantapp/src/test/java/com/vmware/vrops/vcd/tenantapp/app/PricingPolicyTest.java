/*
 * Drives the pricing-policy endpoints end to end: the admin creates, renames and deletes a policy,
 * and the tenant reads the list and the single policy between steps. Before each test the admin
 * credential is stored, because the policy calls reach the metrics server with it. A separate test
 * pins that an update with a negative base rate is refused.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Pricing policies in the metrics server, reached as the stored admin credential.
 */
class PricingPolicyTest extends AppTest {

    /**
     * Builds the smallest policy body used here: one vcpu metering charged on allocation at
     * cpuRate, so name and rate are the only parts the tests vary.
     */
    static Map<String, Object> policy(String name, double cpuRate) {
        return Map.of("name", name, "meterings", List.of(Map.of("itemName", "vcpu",
                "metering", Map.of("chargeBasedOn", "ALLOCATION", "baseRate", cpuRate))));
    }

    /**
     * Runs before every test so the policy calls have a stored credential to use; asserting OK
     * makes a setup failure show here rather than as a confusing later error.
     */
    @BeforeEach
    void storeAdminCredential() {
        assertEquals(HttpStatus.OK, admin().postForEntity("/admincredential",
                Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class).getStatusCode());
    }

    @Test
    void createsListsUpdatesAndDeletes() {
        String id = (String) admin().postForObject("/pricingpolicy", policy("issue6 policy", 0.5), Map.class).get("id");
        List<Map> listed = (List<Map>) tenant().getForObject("/pricingpolicy", Map.class).get("policies");
        assertTrue(listed.stream().anyMatch(p -> id.equals(p.get("id"))));

        admin().put("/pricingpolicy/" + id, policy("issue6 renamed", 0.75));
        assertEquals("issue6 renamed", tenant().getForObject("/pricingpolicy/" + id, Map.class).get("name"));

        // After deletion, reading the same id answers 500 rather than 404, and the test pins that
        // status.
        admin().delete("/pricingpolicy?ids=" + id);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                tenant().getForEntity("/pricingpolicy/" + id, Map.class).getStatusCode());
    }

    @Test
    void refusesNegativeBaseRateOnUpdate() {
        // Updates a fixed, already existing policy id with rate -1; the check uses endsWith, so
        // the message only has to end with the item name and the rule text.
        ResponseEntity<Map> response = admin().exchange("/pricingpolicy/50000000-0000-0000-0000-000000000001",
                HttpMethod.PUT, new HttpEntity<>(policy("negative", -1)), Map.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
        assertTrue(((String) response.getBody().get("message")).endsWith("vcpu - Base rate cannot be negative"));
    }
}
