/*
 * Checks first setup: posting /first_setup/vcd returns a fixed message, writes VCD into
 * solution.txt under CONF_BASE and leaves the config UI index page byte-equal to the vcd one. Once
 * a solution is set, a vc setup gets 409 and a web setup gets 400.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * First setup records the solution once and puts its UI folder in place.
 */
class InitSetupTest extends AppTest {

    @Test
    void setsTheSolutionOnce() throws Exception {
        Path solution = Paths.get(System.getProperty("CONF_BASE"), "solution.txt");
        // The file is deleted first so the run starts with no solution recorded; without this, a
        // file left by an earlier run would make the first post conflict.
        Files.deleteIfExists(solution);
        assertEquals("Solution set vcd", rest.postForObject("/first_setup/vcd", null, String.class));
        assertEquals("VCD", new String(Files.readAllBytes(solution)));
        assertArrayEquals(Files.readAllBytes(Paths.get("/usr/share/nginx/html/vcd/index.html")),
                Files.readAllBytes(Paths.get("/usr/share/nginx/html/config/index.html")));
        assertEquals(HttpStatus.CONFLICT, rest.postForEntity("/first_setup/vc", null, String.class).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/first_setup/web", null, String.class).getStatusCode());
    }
}
