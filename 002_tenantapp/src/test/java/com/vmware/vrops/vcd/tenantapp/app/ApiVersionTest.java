/*
 * Checks through the running app that the version endpoint answers 200, with current version "1.0"
 * and "1.0" as the only supported version.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Asks the whole app for its API versions as the sample administrator.
 */
class ApiVersionTest extends AppTest {

    @Test
    void answersTheApiVersions() {
        ResponseEntity<Map> response = admin().getForEntity("/admincredential/v1/api/version", Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals("1.0", response.getBody().get("current_api_version"));
        // The JSON array arrives as a List, and List equality is element-wise, so a singleton list
        // matches it.
        assertEquals(Collections.singletonList("1.0"), response.getBody().get("supported_api_versions"));
    }
}
