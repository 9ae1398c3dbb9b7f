/*
 * Exercises two internal endpoints through the plain rest template: the environment-flag reader,
 * which answers IS_SAAS but refuses other variables with 403, and the decrypt endpoint, which must
 * reverse what the app's own Crypt singleton encrypted.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * Environment flags and decryption (on-prem).
 */
class InternalServiceTest extends AppTest {

    @Test
    void onlyTheUiFlagsAreReadable() {
        // IS_SAAS reads "false" because this class runs in the on-prem setup; PATH exists in any
        // environment, so the 403 comes from the allow-list and not from a missing variable.
        assertEquals("false", rest.getForObject("/internal/systemenv/IS_SAAS", Map.class).get("envValue"));
        assertEquals(HttpStatus.FORBIDDEN, rest.getForEntity("/internal/systemenv/PATH", Map.class).getStatusCode());
    }

    @Test
    void decryptsWhatCryptEncrypted() throws Exception {
        // A random suffix makes each run's secret unique, so a correct answer can only come from
        // actually decrypting the token.
        String secret = "secret-" + UUID.randomUUID();
        assertEquals(secret, rest.postForObject("/internal/decrypt",
                Map.of("token", Crypt.getInstance().encrypt(secret)), Map.class).get("token"));
    }
}
