// Stand-in for the cloud sign-in service (under /csp/gateway): only the calls the app's csp code
// makes. It keeps OAuth clients, their secrets and roles in memory and issues signed JWTs.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calls answered:
 * POST am/api/auth/token (grant_type=client_credentials, Basic client id:secret; 401 when wrong),
 * POST am/api/auth/api-tokens/authorize (refresh_token= one it issued; 400 otherwise),
 * POST am/api/auth/introspect (token=; its claims with "active": true when it is one this service
 * signed and has not expired, else only "active": false: the metrics server stand-in asks it so),
 * GET (the org's clients: {results: [{clientId, roles: [perm]}]}), POST and DELETE
 * am/api/orgs/{org}/oauth-apps, POST am/api/orgs/{org}/clients (role assignment); these need a
 * valid token it issued in the csp-auth-token header (401 otherwise).
 * A token's perms are "csp:{org role}" and "external/{service definition id}/{service role}";
 * context_name is the client's org. Access tokens live 30 minutes unless the client says otherwise.
 * <p>
 * Settings (environment variable, else system property, else default) of the two clients present at
 * start, matching conf/csp_api.properties: STANDIN_CSP_SERVICE_ORG / standin.csp.service.org
 * (service-org), STANDIN_CSP_SERVICE_DEFINITION / standin.csp.service.definition
 * (metrics-service), STANDIN_CSP_SRE_ORG / standin.csp.sre.org (sre-org); an administrator client
 * in the service org with the admin service role: STANDIN_CSP_ADMIN_ID / standin.csp.admin.id
 * (tenantapp-admin), STANDIN_CSP_ADMIN_SECRET / standin.csp.admin.secret (admin-secret); an SRE
 * client in the SRE org: STANDIN_CSP_SRE_ID / standin.csp.sre.id (tenantapp-sre),
 * STANDIN_CSP_SRE_SECRET / standin.csp.sre.secret (sre-secret).
 */
class SignInService implements HttpHandler {
    private static final Pattern ORG_PATH = Pattern.compile("/csp/gateway/am/api/orgs/([^/]+)/(oauth-apps|clients)");
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The signing key is drawn fresh at each start and kept only in memory, so a token from an
     * earlier run fails verify: protected calls get 401 and introspect reports it as not active. A
     * real sign-in service keeps its signing keys across restarts.
     */
    private final byte[] signingKey = new byte[32];
    /**
     * Clients, including those made through oauth-apps, and the refresh tokens in the map below
     * live only in memory and are gone after a restart, where the real service keeps them.
     */
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private static class Client {
        String id;
        String secret;
        String org;
        int accessTokenTtl = 1800;
        Set<String> perms = new LinkedHashSet<>();
    }

    SignInService() {
        RANDOM.nextBytes(signingKey);
        String definition = Hosts.setting("STANDIN_CSP_SERVICE_DEFINITION", "standin.csp.service.definition", "metrics-service");
        addClient(Hosts.setting("STANDIN_CSP_ADMIN_ID", "standin.csp.admin.id", "tenantapp-admin"),
                Hosts.setting("STANDIN_CSP_ADMIN_SECRET", "standin.csp.admin.secret", "admin-secret"),
                Hosts.setting("STANDIN_CSP_SERVICE_ORG", "standin.csp.service.org", "service-org"),
                "csp:org_member", "external/" + definition + "/vrops:admin");
        addClient(Hosts.setting("STANDIN_CSP_SRE_ID", "standin.csp.sre.id", "tenantapp-sre"),
                Hosts.setting("STANDIN_CSP_SRE_SECRET", "standin.csp.sre.secret", "sre-secret"),
                Hosts.setting("STANDIN_CSP_SRE_ORG", "standin.csp.sre.org", "sre-org"),
                "csp:org_member", "external/" + definition + "/tenantapp:sre");
    }

    private Client addClient(String id, String secret, String org, String... perms) {
        Client client = new Client();
        client.id = id;
        client.secret = secret;
        client.org = org;
        client.perms.addAll(List.of(perms));
        clients.put(id, client);
        return client;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher org = ORG_PATH.matcher(path);
        if (method.equals("POST") && path.equals("/csp/gateway/am/api/auth/token")) {
            Map<String, String> form = form(exchange);
            Client client = basicAuthClient(exchange);
            if (!"client_credentials".equalsIgnoreCase(form.get("grant_type"))) {
                Hosts.sendJson(exchange, 400, Hosts.map("error", "unsupported_grant_type"));
            } else if (client == null) {
                Hosts.sendJson(exchange, 401, Hosts.map("error", "invalid_client", "error_description", "Bad client credentials"));
            } else {
                grant(exchange, client);
            }
        } else if (method.equals("POST") && path.equals("/csp/gateway/am/api/auth/api-tokens/authorize")) {
            String clientId = refreshTokens.get(form(exchange).getOrDefault("refresh_token", ""));
            Client client = clientId == null ? null : clients.get(clientId);
            if (client == null) {
                Hosts.sendJson(exchange, 400, Hosts.map("error", "invalid_grant", "error_description", "Invalid refresh token"));
            } else {
                grant(exchange, client);
            }
        } else if (method.equals("POST") && path.equals("/csp/gateway/am/api/auth/introspect")) {
            JsonNode claims = verify(form(exchange).get("token"));
            Hosts.sendJson(exchange, 200, claims == null ? Hosts.map("active", false) : ((ObjectNode) claims).put("active", true));
        } else if (org.matches() && verify(exchange.getRequestHeaders().getFirst("csp-auth-token")) == null) {
            Hosts.sendJson(exchange, 401, Hosts.map("message", "The provided token is invalid or has expired"));
        } else if (org.matches() && org.group(2).equals("oauth-apps") && method.equals("GET")) {
            Hosts.sendJson(exchange, 200, Hosts.map("results", clients.values().stream().filter(c -> c.org.equals(org.group(1)))
                    .map(c -> Hosts.map("clientId", c.id, "roles", c.perms)).collect(Collectors.toList())));
        } else if (org.matches() && org.group(2).equals("oauth-apps") && method.equals("POST")) {
            createOAuthApp(exchange, org.group(1));
        } else if (org.matches() && org.group(2).equals("oauth-apps") && method.equals("DELETE")) {
            List<String> succeeded = new ArrayList<>();
            List<Object> failed = new ArrayList<>();
            for (JsonNode id : Hosts.readJson(exchange).path("ids")) {
                Client client = clients.get(id.asText());
                if (client != null && client.org.equals(org.group(1)) && clients.remove(id.asText()) != null) {
                    refreshTokens.values().removeIf(id.asText()::equals);
                    succeeded.add(id.asText());
                } else {
                    failed.add(id.asText());
                }
            }
            Hosts.sendJson(exchange, 200, Hosts.map("succeeded", succeeded, "failed", failed));
        } else if (org.matches() && org.group(2).equals("clients") && method.equals("POST")) {
            assignRoles(exchange, org.group(1));
        } else {
            Hosts.sendJson(exchange, 404, Hosts.map("message", "Not found: " + method + " " + path));
        }
    }

    /** Body of an OAuth app definition: the client gets the org and service roles it allows. */
    private void createOAuthApp(HttpExchange exchange, String org) throws IOException {
        JsonNode app = Hosts.readJson(exchange);
        Client client = addClient(UUID.randomUUID().toString(), randomSecret(), org);
        client.accessTokenTtl = app.path("accessTokenTTL").asInt(client.accessTokenTtl);
        JsonNode scopes = app.path("allowedScopes");
        for (JsonNode role : scopes.path("organizationScopes").path("roles")) {
            client.perms.add("csp:" + text(role));
        }
        for (JsonNode service : scopes.path("servicesScopes")) {
            for (JsonNode role : service.path("roles")) {
                client.perms.add("external/" + service.path("serviceDefinitionId").asText() + "/" + text(role));
            }
        }
        Hosts.sendJson(exchange, 200, Hosts.map("clientId", client.id, "clientSecret", client.secret));
    }

    /** Body {ids, organizationRoles: [role], serviceRoles: [{serviceDefinitionId, serviceRoles: [role]}]}. */
    private void assignRoles(HttpExchange exchange, String org) throws IOException {
        JsonNode body = Hosts.readJson(exchange);
        List<Object> failures = new ArrayList<>();
        for (JsonNode id : body.path("ids")) {
            Client client = clients.get(id.asText());
            if (client == null || !client.org.equals(org)) {
                failures.add(Hosts.map("id", id.asText(), "message", "No such client in org " + org));
                continue;
            }
            for (JsonNode role : body.path("organizationRoles")) {
                client.perms.add("csp:" + text(role));
            }
            for (JsonNode service : body.path("serviceRoles")) {
                for (JsonNode role : service.path("serviceRoles")) {
                    client.perms.add("external/" + service.path("serviceDefinitionId").asText() + "/" + text(role));
                }
            }
        }
        Hosts.sendJson(exchange, 200, Hosts.map("failures", failures));
    }

    private void grant(HttpExchange exchange, Client client) throws IOException {
        String refreshToken = randomSecret();
        refreshTokens.put(refreshToken, client.id);
        long now = Instant.now().getEpochSecond();
        Map<String, Object> claims = Hosts.map("jti", UUID.randomUUID().toString(), "iss", "https://"
                + exchange.getRequestHeaders().getFirst("Host") + "/csp/gateway", "sub", client.id, "azp", client.id,
                "cid", client.id, "context", client.org, "context_name", client.org, "perms", client.perms,
                "iat", now, "exp", now + client.accessTokenTtl);
        Hosts.sendJson(exchange, 200, Hosts.map("access_token", jwt(claims), "refresh_token", refreshToken,
                "token_type", "bearer", "expires_in", client.accessTokenTtl, "scope", String.join(" ", client.perms)));
    }

    private Client basicAuthClient(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] idSecret = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Client client = clients.get(idSecret[0]);
        boolean match = client != null && idSecret.length == 2 && MessageDigest.isEqual(
                client.secret.getBytes(StandardCharsets.UTF_8), idSecret[1].getBytes(StandardCharsets.UTF_8));
        return match ? client : null;
    }

    private String jwt(Map<String, Object> claims) throws IOException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(Hosts.JSON.writeValueAsBytes(claims));
        return unsigned + "." + b64.encodeToString(hmac(unsigned));
    }

    /** The claims of a token this service signed that has not expired, else null. */
    private JsonNode verify(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        try {
            if (parts.length != 3 || !MessageDigest.isEqual(hmac(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonNode claims = Hosts.JSON.readTree(Base64.getUrlDecoder().decode(parts[1]));
            return claims.path("exp").asLong() > Instant.now().getEpochSecond() ? claims : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return Hosts.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A role is a plain string or an object holding its name as its only (or first) text field. */
    private static String text(JsonNode role) {
        if (role.isValueNode()) {
            return role.asText();
        }
        for (JsonNode value : role) {
            if (value.isTextual()) {
                return value.asText();
            }
        }
        return "";
    }

    private static String randomSecret() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
