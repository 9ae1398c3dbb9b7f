/*
 * Generates a support bundle, downloads it and deletes it, then expects FIPS status false and an
 * enable request that returns false.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Support bundles made with tar over /data/logs, and the FIPS answers.
 */
class SupportResourceTest extends AppTest {

    @Test
    void makesDownloadsAndDeletesABundle() {
        List<String> before = admin().getForObject("/support/bundles", List.class);
        List<String> after = admin().getForObject("/support/generate", List.class);
        // generate returns the whole bundle list, so removing the names seen before leaves the new
        // bundle at index 0.
        after.removeAll(before);
        String name = after.get(0);
        byte[] bundle = admin().getForObject("/support/bundle?name=" + name, byte[].class);
        // 0x1f is the first byte of the gzip magic number.
        assertEquals((byte) 0x1f, bundle[0]); // gzip
        admin().delete("/support/bundle?name=" + name);
        assertFalse(admin().getForObject("/support/bundles", List.class).contains(name));
        assertEquals(false, admin().getForObject("/support/fips/status", Boolean.class));
        assertEquals(false, admin().postForObject("/support/fips/enable", null, Boolean.class));
    }
}
