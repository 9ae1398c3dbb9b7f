// Stand-in for the cloud director: the API versions the app reads before publishing its UI plugin
// (GET /api/versions, XML), and the sign-in and UI-plugin registration that the publish.py
// stand-in uses. Plugins are held in memory.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls answered: GET /api/versions; POST /api/sessions (Basic user:password, answers
 * {"accessToken"}); GET and POST /cloudapi/extensions/ui (Bearer accessToken; POST takes a plugin
 * manifest with pluginName and replaces a plugin of the same name; answers 201 with its id).
 * <p>
 * Settings (environment variable, else system property, else default): STANDIN_VCD_API_VERSIONS /
 * standin.vcd.api.versions (33.0,34.0,35.0,36.0), STANDIN_VCD_USER / standin.vcd.user
 * (administrator), STANDIN_VCD_PASSWORD / standin.vcd.password (director-secret).
 */
class Director implements HttpHandler {
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, ObjectNode> plugins = new LinkedHashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (method.equals("GET") && path.equals("/api/versions")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SupportedVersions>\n");
            for (String version : Hosts.list(Hosts.setting("STANDIN_VCD_API_VERSIONS", "standin.vcd.api.versions", "33.0,34.0,35.0,36.0"))) {
                xml.append("  <VersionInfo deprecated=\"false\">\n    <Version>").append(version.trim())
                        .append("</Version>\n    <LoginUrl>https://").append(exchange.getRequestHeaders().getFirst("Host"))
                        .append("/api/sessions</LoginUrl>\n  </VersionInfo>\n");
            }
            Hosts.send(exchange, 200, "application/*+xml;charset=UTF-8", xml.append("</SupportedVersions>\n").toString());
        } else if (method.equals("POST") && path.equals("/api/sessions")) {
            String expected = Hosts.setting("STANDIN_VCD_USER", "standin.vcd.user", "administrator") + ":"
                    + Hosts.setting("STANDIN_VCD_PASSWORD", "standin.vcd.password", "director-secret");
            if (auth != null && auth.equals("Basic " + Base64.getEncoder().encodeToString(expected.getBytes(StandardCharsets.UTF_8)))) {
                String token = UUID.randomUUID().toString();
                sessions.add(token);
                Hosts.sendJson(exchange, 200, Hosts.map("accessToken", token));
            } else {
                Hosts.sendJson(exchange, 401, Hosts.map("message", "Unauthorized"));
            }
        } else if (!path.equals("/cloudapi/extensions/ui")) {
            Hosts.sendJson(exchange, 404, Hosts.map("message", "Not found: " + method + " " + path));
        } else if (auth == null || !auth.startsWith("Bearer ") || !sessions.contains(auth.substring(7))) {
            Hosts.sendJson(exchange, 401, Hosts.map("message", "Unauthorized"));
        } else if (method.equals("GET")) {
            Hosts.sendJson(exchange, 200, new ArrayList<>(plugins.values()));
        } else if (method.equals("POST")) {
            JsonNode manifest = Hosts.readJson(exchange);
            if (!manifest.hasNonNull("pluginName")) {
                Hosts.sendJson(exchange, 400, Hosts.map("message", "pluginName is required"));
                return;
            }
            ObjectNode plugin = ((ObjectNode) manifest).put("id", "urn:plugin:" + UUID.randomUUID());
            plugins.put(manifest.get("pluginName").asText(), plugin);
            Hosts.sendJson(exchange, 201, plugin);
        } else {
            Hosts.sendJson(exchange, 405, Hosts.map("message", "Method not allowed"));
        }
    }
}
