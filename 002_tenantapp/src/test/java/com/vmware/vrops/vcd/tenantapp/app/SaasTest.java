/*
 * Runs only when IS_SAAS=true and tests the sign-in-service flows: onboarding, the stored admin
 * credential, token refresh from cookies, tenant client management, licence status and the
 * internal endpoints. A static block starts an HTTPS host on port 9443 when the class loads. The
 * PER_CLASS lifecycle lets onboard and removeTheOnboarding be instance methods that use the
 * autowired DAOs, each running once. Onboarding happens once for all tests, and at the end its
 * user rows and credential are deleted and the earlier credential is put back.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.data.dao.AdminCredentialDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.UserDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.AdminCredential;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

import standin.Hosts;

/**
 * The SaaS paths (IS_SAAS=true: the surefire execution saas-test) against the sign-in service
 * stand-in that csp_api.properties names. The SRE org and the service admin client are onboarded
 * first; their rows and the credential are taken away at the end.
 */
@EnabledIfEnvironmentVariable(named = "IS_SAAS", matches = "true")
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SaasTest extends AppTest {

    static {
        // A static initializer runs when the class loads, before any test instance exists, so port
        // 9443 is already listening when the app first calls the sign-in service; the checked
        // exception is wrapped so class loading fails outright.
        try {
            Hosts.startSecure(9443);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private AdminCredentialDAO adminCredentialDAO;

    /**
     * The credential stored before onboarding, or null if there was none; it is restored in
     * removeTheOnboarding.
     */
    private AdminCredential saved;

    @BeforeAll
    void onboard() {
        // Read before anything else, because teardown deletes whatever credential is stored and
        // can only restore this copy.
        saved = adminCredentialDAO.getUser();
        // The order matters: the SRE org first, then the admin user's credential, then the service
        // org, each call made with the SRE client's token.
        HttpHeaders sre = bearer(cspToken("tenantapp-sre", "sre-secret"));
        assertEquals(HttpStatus.OK, post("/external/onboarding/sre", sre, Map.of("orgId", "sre-org", "env", "local")).getStatusCode());
        assertEquals(HttpStatus.OK, post("/external/onboarding/user", sre,
                Map.of("username", "tenantapp-admin", "password", "admin-secret")).getStatusCode());
        assertEquals(HttpStatus.OK, post("/external", sre, Map.of("vropsOrgId", "service-org", "env", "local")).getStatusCode());
    }

    @AfterAll
    void removeTheOnboarding() {
        // Deletes the user rows for "sre-org" and "admin" and the stored credential; the saved
        // copy is re-added only when one existed.
        userDAO.deleteUser("sre-org");
        userDAO.deleteUser("admin");
        adminCredentialDAO.deleteUser();
        if (saved != null) {
            adminCredentialDAO.addUser(saved);
        }
    }

    @Test
    void storedAdminGetsATokenWithItsPasswordOnly() {
        Map<String, String> credential = Map.of("username", "admin", "password", "admin-secret");
        // Stores username "admin" through the SRE token; acquiring a token afterwards needs no
        // bearer header, only that username and password in the body.
        assertEquals(HttpStatus.OK, post("/admincredential", bearer(cspToken("tenantapp-sre", "sre-secret")), credential).getStatusCode());
        String path = "/admincredential/acquire/csptoken";
        HttpHeaders admin = bearer((String) post(path, new HttpHeaders(), credential).getBody().get("token"));
        assertEquals("admin", rest.exchange("/admincredential", HttpMethod.GET, new HttpEntity<>(admin), Map.class).getBody().get("username"));
        // The same username with a wrong password must be refused with 401.
        assertEquals(HttpStatus.UNAUTHORIZED, post(path, new HttpHeaders(), Map.of("username", "admin", "password", "wrong")).getStatusCode());
    }

    @Test
    void refreshTokenCookieGivesANewToken() {
        HttpHeaders form = new HttpHeaders();
        form.setBasicAuth("tenantapp-admin", "admin-secret");
        form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Calls the sign-in service on 9443 directly with HTTP Basic and a client-credentials
        // grant, skipping the app, so the test has both an access token and a refresh token.
        Map<?, ?> grant = new RestTemplate().postForObject("https://localhost:9443/csp/gateway/am/api/auth/token",
                new HttpEntity<>("grant_type=client_credentials", form), Map.class);
        HttpHeaders headers = bearer((String) grant.get("access_token"));
        // Both tokens are sent as cookies; the refresh endpoint must return a different access
        // token and set the csp-auth-token cookie to that new value.
        headers.add(HttpHeaders.COOKIE, "csp-auth-token=" + grant.get("access_token") + "; csp-refresh-token=" + grant.get("refresh_token"));
        ResponseEntity<Map> refreshed = post("/cspauth/token/acquire/refresh", headers, Map.of());
        assertEquals(HttpStatus.OK, refreshed.getStatusCode());
        assertNotEquals(grant.get("access_token"), refreshed.getBody().get("token"));
        assertTrue(refreshed.getHeaders().getFirst(HttpHeaders.SET_COOKIE).startsWith("csp-auth-token=" + refreshed.getBody().get("token")));
    }

    @Test
    void adminCreatesAndDeletesATenantClient() {
        HttpHeaders admin = bearer(cspToken("tenantapp-admin", "admin-secret"));
        // A random org name keeps repeated runs from colliding, and the created client id is found
        // by matching orgId in /users/tenants.
        String org = "org-" + UUID.randomUUID();
        assertEquals(HttpStatus.OK, post("/users", admin, Map.of("username", org, "rolePermissions", List.of())).getStatusCode());
        List<Map<String, String>> tenants = rest.getForObject("/users/tenants", List.class);
        String clientId = tenants.stream().filter(t -> org.equals(t.get("orgId"))).findAny().orElseThrow().get("username");
        assertTrue(rest.exchange("/users", HttpMethod.GET, new HttpEntity<>(admin), String.class).getBody().contains("\"username\":\"" + clientId + "\""));
        assertEquals(clientId, rest.exchange("/users/" + clientId, HttpMethod.GET, new HttpEntity<>(admin), Map.class).getBody().get("username"));
        // Deletion is addressed by the org name, not by the client id used in the lookups above.
        rest.exchange("/users/" + org, HttpMethod.DELETE, new HttpEntity<>(admin), Void.class);
        assertFalse(rest.getForObject("/users/tenants", String.class).contains(org));

        HttpHeaders sre = bearer(cspToken("tenantapp-sre", "sre-secret"));
        // An SRE token is refused on the user list with 401; only the service admin's token may
        // read it.
        assertEquals(HttpStatus.UNAUTHORIZED, rest.exchange("/users", HttpMethod.GET, new HttpEntity<>(sre), String.class).getStatusCode());
    }

    @Test
    void licenceStatusIsTheRefusedOne() {
        HttpEntity<?> admin = new HttpEntity<>(bearer(cspToken("tenantapp-admin", "admin-secret")));
        // The licence check answers status 0 in this setup.
        assertEquals(0, rest.exchange("/licensecheck", HttpMethod.GET, admin, Map.class).getBody().get("status"));
    }

    @Test
    void internalServices() {
        HttpHeaders admin = bearer(cspToken("tenantapp-admin", "admin-secret"));
        // In SaaS mode the flag reads "true", and the response also sets a fresh csp-auth-token
        // cookie; HOSTNAME is refused, and decrypt does not succeed even with an admin token.
        ResponseEntity<Map> flag = rest.exchange("/internal/systemenv/IS_SAAS", HttpMethod.GET, new HttpEntity<>(admin), Map.class);
        assertEquals("true", flag.getBody().get("envValue"));
        assertTrue(flag.getHeaders().getFirst(HttpHeaders.SET_COOKIE).startsWith("csp-auth-token="));
        assertEquals(HttpStatus.FORBIDDEN, rest.exchange("/internal/systemenv/HOSTNAME", HttpMethod.GET, new HttpEntity<>(admin), Map.class).getStatusCode());
        assertFalse(post("/internal/decrypt", admin, Map.of("token", "x")).getStatusCode().is2xxSuccessful());
    }

    /** POST /cspauth/token/acquire: a client-credentials token of the sign-in service. */
    private String cspToken(String clientId, String secret) {
        // No bearer header is sent; the client id and secret in the body are the credentials, and
        // the token is read from the body's "token" field.
        return (String) post("/cspauth/token/acquire", new HttpHeaders(),
                Map.of("clientId", clientId, "clientSecret", secret)).getBody().get("token");
    }

    /**
     * TestRestTemplate returns error statuses instead of throwing, so tests can assert 401 or
     * other failures on the result.
     */
    private ResponseEntity<Map> post(String path, HttpHeaders headers, Object body) {
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), Map.class);
    }

    /**
     * Builds a new header set holding only "Authorization: Bearer <token>", so no headers are
     * shared between calls.
     */
    private static HttpHeaders bearer(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return headers;
    }
}
