package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Starts the whole app against the database and asks for its API versions as the Suite API
 * stand-in's sample administrator.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApiVersionTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void answersTheApiVersions() {
        ResponseEntity<Map> response = rest.withBasicAuth("admin", "Admin!23")
                .getForEntity("/admincredential/v1/api/version", Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        assertEquals("1.0", response.getBody().get("current_api_version"));
        assertEquals(Collections.singletonList("1.0"), response.getBody().get("supported_api_versions"));
    }
}
