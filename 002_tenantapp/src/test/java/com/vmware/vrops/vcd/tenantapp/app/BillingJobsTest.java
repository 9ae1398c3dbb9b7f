/*
 * Drives the bill endpoints end to end as the sample administrator, against the sample
 * organisation, its VDCs and its pricing policy. Each test generates its own bills over a
 * seven-day window under a random title. It checks them through the create, query, delete and
 * billable-resource endpoints, then deletes what it made. The monthly test calls the scheduler's
 * job directly and picks out the bills it produced by title and billing time.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Bills of the sample cloud: generate, query, delete, billable resources and the monthly run.
 */
class BillingJobsTest extends AppTest {

    /**
     * Ids in the sample data. Every assignment uses POLICY, and the tests expect VDC1 and VDC2
     * under ORG.
     */
    static final String POLICY = "50000000-0000-0000-0000-000000000001";
    static final String ORG = "10000000-0000-0000-0000-000000000001";
    static final String VDC1 = "20000000-0000-0000-0000-000000000001";
    static final String VDC2 = "20000000-0000-0000-0000-000000000002";
    static final String VDC3 = "20000000-0000-0000-0000-000000000003";
    static final long DAY = 86400000L;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own window ending
     * when it starts, and its own title.
     */
    final long end = System.currentTimeMillis();
    final long start = end - 7 * DAY;
    final String title = "T-" + UUID.randomUUID();

    @Autowired
    Scheduler scheduler;

    /**
     * Children are further assignment maps, so an organisation assignment nests its VDC
     * assignments.
     */
    private static Map<String, Object> assignment(String resource, Object... children) {
        return Map.of("rootResource", resource, "pricingPolicy", POLICY, "childResources", List.of(children));
    }

    /**
     * persistChildBills is true, so the child VDC bills of an organisation are stored too. type
     * lets a caller read an error body as Map.
     */
    private <T> ResponseEntity<T> generate(Class<T> type, Object... assignments) {
        return admin().postForEntity("/bills/create", Map.of("policyAssignments", List.of(assignments),
                "billingStartTimeMillis", start, "billingEndTimeMillis", end, "title", title, "persistChildBills", true), type);
    }

    private List<Map<String, Object>> allBills() {
        return admin().getForObject("/bills/v1/all", List.class);
    }

    private void delete(List<?> ids) {
        admin().delete("/bills?ids=" + ids.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    @Test
    void generatesBills() {
        List<Object> ids = new ArrayList<>();
        List<Map<String, Object>> vdc = generate(List.class, assignment(VDC1)).getBody();
        assertEquals(VDC1, vdc.get(0).get("resourceId"));
        assertTrue((Double) vdc.get(0).get("totalPrice") > 0);
        ids.add(vdc.get(0).get("billId"));

        // The org bill carries one bill per child VDC under ovdcResourceBills. Their order is not
        // relied on, so the ids are sorted before comparing.
        Map<String, Object> org = (Map<String, Object>) generate(List.class, assignment(ORG, assignment(VDC1), assignment(VDC2))).getBody().get(0);
        List<Map<String, Object>> ovdcBills = (List<Map<String, Object>>) org.get("ovdcResourceBills");
        assertEquals(ORG, org.get("resourceId"));
        assertEquals(List.of(VDC1, VDC2), ovdcBills.stream().map(b -> b.get("resourceId")).sorted().collect(Collectors.toList()));
        ids.add(org.get("billId"));
        // Child bill ids are collected as well, so the cleanup removes them too.
        ovdcBills.forEach(b -> ids.add(b.get("billId")));

        // An older request shape using resourceIds and policyId, sent to two endpoints. Their
        // bills name the resource under metering and carry their id under id.
        Map<String, Object> old = Map.of("resourceIds", List.of(VDC2), "policyId", POLICY, "startTime", start, "endTime", end, "title", title);
        for (String path : new String[] { "/bills", "/bills/vc/create" }) {
            Map<String, Object> bill = (Map<String, Object>) admin().postForObject(path, old, List.class).get(0);
            assertEquals(VDC2, ((Map<String, Object>) bill.get("metering")).get("resourceId"), path);
            ids.add(bill.get("id"));
        }
        List<Object> stored = allBills().stream().map(b -> b.get("billId")).collect(Collectors.toList());
        assertTrue(stored.containsAll(ids));
        delete(ids);
    }

    @Test
    void refusesAnEmptyPolicyAssignmentList() {
        // With no assignments the request is refused with 400. The error body is a JSON object, so
        // it is read as Map.
        assertEquals(HttpStatus.BAD_REQUEST, generate(Map.class).getStatusCode());
    }

    @Test
    void queriesStoredBills() {
        String id = (String) ((Map<String, Object>) generate(List.class, assignment(VDC1)).getBody().get(0)).get("billId");
        Map<String, Object> bill = admin().getForObject("/bills/v1/" + id, Map.class);
        assertEquals(POLICY, bill.get("policyId"));

        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // Selects the bill by resource, policy, id and the unique title, sorted by totalCost
        // descending. It is the body of every POST below.
        String query = "{\"resourceId\":[\"" + VDC1 + "\"],\"policyId\":[\"" + POLICY + "\"],\"id\":[\"" + id
                + "\"],\"filterBy\":[{\"by\":\"title\",\"value\":\"" + title + "\"}],\"sortBy\":{\"by\":\"totalCost\",\"reverse\":true}}";
        // The window runs from epoch 0 to a day past end, so the bill made just now lies inside
        // it.
        String batch = "?resourceIds=" + VDC1 + "&startTimeMillis=0&endTimeMillis=" + (end + DAY);
        for (String call : new String[] { "GET /bills", "GET /bills/" + id, "GET /bills/query/resource/" + VDC1 + "?range=ONE_MONTH",
                "GET /bills/v1/query/resource/" + VDC1 + "?range=ONE_MONTH", "POST /bills/query", "POST /bills/v1/query",
                "POST /bills/v1/query/range?range=ONE_MONTH", "POST /bills/v2/query/range?range=ONE_MONTH",
                "POST /bills/query/orgs/batches" + batch, "POST /bills/v1/query/orgs/batches" + batch,
                "POST /bills/v2/query/orgs/batches" + batch, "POST /bills/v1/query/orgs/batches?resourceIds=" + VDC1 }) {
            // Each entry is "METHOD path", so paths must contain no space.
            String[] c = call.split(" ");
            boolean post = c[0].equals("POST");
            ResponseEntity<String> response = admin().exchange(c[1], HttpMethod.valueOf(c[0]),
                    new HttpEntity<>(post ? query : null, post ? json : null), String.class);
            assertEquals(HttpStatus.OK, response.getStatusCode(), call);
            // Only checks that the bill id appears somewhere in the response text.
            assertTrue(response.getBody().contains(id), call);
        }
        delete(List.of(id));
    }

    @Test
    void deletesBills() {
        List<Map<String, Object>> bills = generate(List.class, assignment(VDC1), assignment(VDC2)).getBody();
        // One bill is removed by path and the other through the ids parameter, covering both
        // delete routes.
        admin().delete("/bills/" + bills.get(0).get("billId"));
        delete(List.of(bills.get(1).get("billId")));
        List<Object> stored = allBills().stream().map(b -> b.get("billId")).collect(Collectors.toList());
        assertFalse(stored.contains(bills.get(0).get("billId")) || stored.contains(bills.get(1).get("billId")));
    }

    @Test
    void listsBillableResources() {
        List<Map<String, Object>> orgs = (List<Map<String, Object>>) admin().getForObject("/bills/billable/resources", Map.class).get("billableResources");
        // get() on an empty Optional throws NoSuchElementException, which fails the test when the
        // org or VDC is absent.
        Map<String, Object> org = orgs.stream().filter(o -> ORG.equals(o.get("resourceId"))).findFirst().get();
        Map<String, Object> vdc = ((List<Map<String, Object>>) org.get("ovdcs")).stream().filter(o -> VDC1.equals(o.get("resourceId"))).findFirst().get();
        assertEquals(POLICY, ((Map<String, Object>) vdc.get("billingPolicyDto")).get("policyId"));
    }

    @Test
    void monthlyRunBillsThePreviousMonth() {
        // Stores the admin credential before running the job. This test does not restore any
        // credential that existed before.
        admin().postForEntity("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
        // Bills from earlier runs share the monthly title, so only those billed from this moment
        // on are kept.
        long since = System.currentTimeMillis();
        scheduler.monthlyBillGenerator();
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // LocalDateTime prints midnight without seconds, so in month M the title is "<first of
        // M-1>T00:00 to <first of M>T00:00".
        String monthly = month.minusMonths(1).atStartOfDay() + " to " + month.atStartOfDay();
        List<Map<String, Object>> bills = allBills().stream()
                .filter(b -> monthly.equals(b.get("title")) && (Long) b.get("billingTimeMillis") >= since).collect(Collectors.toList());
        assertTrue(bills.stream().map(b -> b.get("resourceId")).collect(Collectors.toList()).containsAll(List.of(VDC1, VDC2, VDC3)));
        delete(bills.stream().map(b -> b.get("billId")).collect(Collectors.toList()));
    }
}
