/*
 * Checks token acquisition through the proxy: the admin's token must authorize a later call on its
 * own, and the internal endpoint issues a token for a LOCAL tenant only when the password is
 * right.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Suite API tokens through the app: the administrator's, and the internal one for any user.
 */
class TokenTest extends AppTest {

    @Test
    void administratorsTokenSignsIn() {
        // The token is sent with the "OpsToken" scheme on the plain rest template, so the header
        // alone must authorize the version call.
        Map<?, ?> token = admin().postForObject("/api/suiteapi/auth/token/acquire",
                Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.AUTHORIZATION, "OpsToken " + token.get("token"));
        assertEquals(HttpStatus.OK, rest.exchange("/admincredential/v1/api/version", HttpMethod.GET,
                new HttpEntity<>(headers), Map.class).getStatusCode());
    }

    @Test
    void internalTokenNeedsTheRightPassword() {
        String path = "/api/suiteapi/internal/auth/token/acquire";
        // No sign-in is used; the tenant's credentials and the LOCAL auth source in the body are
        // enough to get a token.
        assertNotNull(rest.postForObject(path, Map.of("username", TENANT, "password", TENANT_PASSWORD,
                "authSource", "LOCAL"), Map.class).get("token"));
        // A wrong password must not give any 2xx status; the exact error code is not pinned.
        assertFalse(rest.postForEntity(path, Map.of("username", TENANT, "password", "wrong",
                "authSource", "LOCAL"), Map.class).getStatusCode().is2xxSuccessful());
    }
}
