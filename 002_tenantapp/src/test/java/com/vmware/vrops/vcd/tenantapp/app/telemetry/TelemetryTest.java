/*
 * Tests the telemetry setting and its upload. A PUT or trigger from the tenant client gets 400 and
 * leaves the status as it was. Both the trigger endpoint and the scheduler's collection method
 * must write six new payload files into the ph.upload.dir folder, holding the expected counts.
 * Each test saves the status first and puts it back in finally, so the setting is not left
 * changed.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.rest.dto.StatusDto;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.scheduler.TelemetryScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class TelemetryTest extends AppTest {

    /**
     * Folder named by the ph.upload.dir system property; files that appear in it during a run are
     * that run's payloads.
     */
    private static final File UPLOADS = new File(System.getProperty("ph.upload.dir"));

    @Autowired
    private TelemetryScheduler scheduler;

    /**
     * The admin flag picks which client sends the PUT, so one helper serves both the allowed and
     * the refused case.
     */
    private ResponseEntity<String> put(boolean admin, Boolean status) {
        return (admin ? admin() : tenant()).exchange("/telemetry", HttpMethod.PUT, new HttpEntity<>(new StatusDto(status)), String.class);
    }

    private Boolean status() {
        return admin().getForObject("/telemetry", StatusDto.class).getStatus();
    }

    @Test
    void settingsRoundTripForAdminOnly() {
        Boolean before = status();
        try {
            assertEquals(200, put(true, false).getStatusCodeValue());
            assertEquals(false, status());
            // A tenant PUT and a tenant trigger must both get 400, and the status must still be
            // false afterwards.
            assertEquals(400, put(false, true).getStatusCodeValue());
            assertEquals(400, tenant().getForEntity("/telemetry/trigger", String.class).getStatusCodeValue());
            assertEquals(false, status());
        } finally {
            put(true, before);
        }
    }

    @Test
    void triggerUploadsTheSampleCounts() throws Exception {
        assertSampleCounts(() -> assertEquals(true, admin().getForObject("/telemetry/trigger", Boolean.class)));
    }

    @Test
    void scheduledRunUploadsTheSampleCounts() throws Exception {
        assertSampleCounts(scheduler::telemetryDataCollectorSchedule);
    }

    /** Runs a collection with telemetry on and checks the six payloads it writes. */
    private void assertSampleCounts(Runnable collection) throws Exception {
        Boolean before = status();
        // Names already present are recorded so that only files added by this run are counted; a
        // missing folder counts as empty.
        List<String> seen = Arrays.asList(UPLOADS.exists() ? UPLOADS.list() : new String[0]);
        List<String> added = new ArrayList<>();
        try {
            // The admin credentials are posted before telemetry is switched on and the collection
            // is run.
            admin().postForObject("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), String.class);
            put(true, true);
            collection.run();
            // Polls up to 100 times, sleeping 100 ms after each pass, so for about ten seconds,
            // and stops as soon as six new files are seen.
            for (int i = 0; i < 100 && added.size() < 6; i++, Thread.sleep(100)) {
                added = new ArrayList<>(Arrays.asList(UPLOADS.list()));
                added.removeAll(seen);
            }
        } finally {
            put(true, before);
        }
        StringBuilder payloads = new StringBuilder();
        for (String name : added) {
            payloads.append(new String(Files.readAllBytes(new File(UPLOADS, name).toPath())));
        }
        assertEquals(6, added.size());
        // The joined payload text is passed as the failure message, so a mismatch shows what was
        // written.
        assertTrue(payloads.toString().contains("\"vcenter_endpoint_count\":1,\"org_count\":2,"), payloads.toString());
        assertTrue(payloads.toString().contains("10000000-0000-0000-0000-000000000001=3.0"));
        assertTrue(payloads.toString().contains("\"@type\":\"tenantapp_bill_data\""));
    }
}
