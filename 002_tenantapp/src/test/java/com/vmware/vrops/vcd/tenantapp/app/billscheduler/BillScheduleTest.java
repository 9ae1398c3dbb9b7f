/*
 * Creates two bill schedules that share a random title. One goes through the v1 endpoint with
 * snake_case fields and one through the plain endpoint with camelCase fields. The test then checks
 * both list views, checks that ScheduleTaskService registers a removed job again on a
 * context-refresh call, and runs the monthly schedule's task directly to get one bill. Finally it
 * deletes the bill and the schedules. The service's jobsMap is read directly to tell whether a
 * schedule id has a registered job.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;

import java.time.LocalDate;
import java.util.Arrays;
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

/**
 * Bill schedules: stored and registered, listed, registered again at start, fired, deleted.
 */
class BillScheduleTest extends AppTest {

    @Autowired
    ScheduleTaskService scheduleTaskService;

    @Test
    void schedulesBills() {
        admin().postForEntity("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
        // The random title lets the test pick out its own schedules and bill from any already
        // stored.
        String title = "S-" + UUID.randomUUID();
        assertEquals(HttpStatus.OK, admin().postForEntity("/bills/v1/schedule", Map.of("resource_ids", List.of("20000000-0000-0000-0000-000000000001"),
                "policy_id", "50000000-0000-0000-0000-000000000001", "start", "PREVIOUS", "end", "CURRENT", "start_day", 1, "end_day", 1,
                "run_day", 2, "recurrence", "MONTHLY", "title", title), Void.class).getStatusCode());
        assertEquals(HttpStatus.OK, admin().postForEntity("/bills/schedule", Map.of("resourceIds", List.of("20000000-0000-0000-0000-000000000002"),
                "policyId", "50000000-0000-0000-0000-000000000001", "start", "PREVIOUS", "end", "PREVIOUS", "startDay", 1, "endDay", 7,
                "runDay", 1, "recurrence", "WEEKLY", "title", title), Void.class).getStatusCode());

        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // The GET carries a JSON content-type header, and the filter on title keeps only the two
        // schedules made here.
        List<BillSchedule> schedules = Arrays.stream(admin().exchange("/bills/schedule", HttpMethod.GET, new HttpEntity<>(json), BillSchedule[].class)
                .getBody()).filter(s -> title.equals(s.getTitle())).collect(Collectors.toList());
        List<String> ids = schedules.stream().map(BillSchedule::getId).collect(Collectors.toList());
        assertEquals(2, ids.size());
        String v1 = admin().exchange("/bills/v1/schedule", HttpMethod.GET, new HttpEntity<>(json), String.class).getBody();
        // The v1 listing is in snake_case, so the monthly schedule shows as run_day 2, and it must
        // include both ids, even the one made through the plain endpoint.
        assertTrue(v1.contains("\"run_day\":2") && v1.contains(ids.get(0)) && v1.contains(ids.get(1)));

        // Removing the job and then calling the refresh handler shows that it registers jobs again
        // for stored schedules; the job must be back afterwards.
        scheduleTaskService.removeTaskFromScheduler(ids.get(0));
        scheduleTaskService.contextRefreshedEvent();
        assertNotNull(scheduleTaskService.jobsMap.get(ids.get(0)));

        BillSchedule monthly = schedules.stream().filter(s -> "MONTHLY".equals(s.getRecurrence())).findFirst().get();
        // The task is run on the test thread at once instead of waiting for its run day.
        scheduleTaskService.prepareBillScheduleTask(monthly).run();
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // For PREVIOUS to CURRENT with start and end day 1, the bill title is the schedule title,
        // " - ", the first day of last month, " to ", the first day of this month, with both dates
        // in LocalDate's ISO form yyyy-MM-dd.
        String billTitle = title + " - " + month.minusMonths(1) + " to " + month;
        List<Object> bills = ((List<Map<String, Object>>) admin().getForObject("/bills/v1/all", List.class)).stream()
                .filter(b -> billTitle.equals(b.get("title"))).map(b -> b.get("billId")).collect(Collectors.toList());
        // Exactly one bill with that title means the run made a single bill; it is then deleted so
        // none is left behind.
        assertEquals(1, bills.size());
        admin().delete("/bills/" + bills.get(0));

        // Both ids go in one comma-joined ids parameter.
        admin().delete("/bills/schedule?ids=" + String.join(",", ids));
        assertTrue(Arrays.stream(admin().exchange("/bills/schedule", HttpMethod.GET, new HttpEntity<>(json), BillSchedule[].class).getBody())
                .noneMatch(s -> ids.contains(s.getId())));
        // Deleting a schedule also drops its job from jobsMap.
        assertNull(scheduleTaskService.jobsMap.get(ids.get(0)));
    }
}
