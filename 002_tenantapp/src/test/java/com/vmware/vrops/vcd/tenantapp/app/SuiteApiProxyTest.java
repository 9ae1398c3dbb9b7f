/*
 * Sends requests through the app's Suite API proxy under /api/suiteapi as either a tenant or the
 * admin. A tenant's resource query must show only its own org VDCs, the user-group and top-N stat
 * calls must work without optional parameters, and notification rules may be written and removed
 * by the admin but not by a tenant.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The Suite API proxy: a tenant's resource query, and an administrator's notification rule
 * written and removed, which a tenant may not do.
 */
class SuiteApiProxyTest extends AppTest {

    @Test
    void queriesTheTenantsResources() {
        // The body asks for ORG_VDC resources; the answer must list one org VDC id and leave out
        // another, which shows results are limited to the tenant.
        String resources = call(tenant(), HttpMethod.POST, "/resources/query", Map.of("resourceKind", new String[] {"ORG_VDC"})).getBody();
        assertTrue(resources.contains("20000000-0000-0000-0000-000000000001"), resources);
        assertFalse(resources.contains("20000000-0000-0000-0000-000000000003"), resources);
    }

    @Test
    void listsUserGroupsWithoutAFilter() {
        ResponseEntity<String> groups = admin().getForEntity("/api/suiteapi/usergroups", String.class);
        assertEquals(HttpStatus.OK, groups.getStatusCode());
        assertTrue(groups.getBody().contains("userGroups"), groups.getBody());
    }

    @Test
    void ranksTopNStatsWithoutTopNOrSampleCount() {
        // Only statKey is given; the "[{" check requires at least one resource stat in the group.
        String ranked = admin().getForObject("/api/suiteapi/resources/stats/topn?statKey=cpu|usagemhz_average", String.class);
        assertTrue(ranked.contains("\"groupKey\":\"cpu|usagemhz_average\",\"resourceStats\":[{"), ranked);
    }

    @Test
    void createsAndDeletesANotificationRuleAsAdministrator() {
        Map<String, String> rule = Map.of("name", "Proxy test rule", "pluginId", "81000000-0000-0000-0000-000000000001");
        // A tenant's rule creation is refused with 400 and a message naming the missing admin
        // role.
        ResponseEntity<String> refused = call(tenant(), HttpMethod.POST, "/notifications/rules", rule);
        assertEquals(HttpStatus.BAD_REQUEST, refused.getStatusCode());
        assertTrue(refused.getBody().contains("Not Tenant-App admin"));

        // The id comes from notificationRule.id in the create response and is used for the delete
        // that follows.
        Map<String, Map<String, String>> created = admin().postForObject("/api/suiteapi/notifications/rules", json(rule), Map.class);
        String id = created.get("notificationRule").get("id");
        assertTrue(call(admin(), HttpMethod.GET, "/notifications/rules", null).getBody().contains(id));
        // Deletion is a POST to the rule's path with no body, after which the list no longer holds
        // the id.
        assertEquals(HttpStatus.OK, call(admin(), HttpMethod.POST, "/notifications/rules/" + id, null).getStatusCode());
        assertFalse(call(admin(), HttpMethod.GET, "/notifications/rules", null).getBody().contains(id));
    }

    /**
     * Prefixes /api/suiteapi, sends the body as JSON (null for GET), and returns the String body
     * whatever the status.
     */
    private static ResponseEntity<String> call(TestRestTemplate rest, HttpMethod method, String path, Object body) {
        return rest.exchange("/api/suiteapi" + path, method, json(body), String.class);
    }

    /** The proxy's POST paths consume JSON. */
    private static HttpEntity<Object> json(Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }
}
