// Stand-in for the metrics server behind the Suite API client library (a host that is not rebuilt):
// one in-process, JVM-wide store that every controller client answers from. Written from the
// project's calls (002_tenantapp); see the README, "Stand-ins".
//
// Data file: the system property suiteapi.data or else the environment variable SUITE_API_DATA names
// it; without either, the sample suite-api-data.json in stubs/src/main/resources is used. It is read
// on first use; reset() makes the next use read it again (and forgets the issued tokens).
// Collections are arrays of JSON documents, keyed by "id" ("identifier" for resources).
// Stat samples: a resource's "stats" maps a stat key to a list of values. Samples lie on a grid of
// "sampleHours" hours (multiples since the epoch, UTC) over the last "sampleDays" days up to now, and
// grid slot n takes value n mod (size of the list); so every window up to now has data.
// Property keys and values may name a month counted back from the current one: "cloudian|{yyyyMM-1}".
// Visibility: a user with the Administrator role or a permission on all objects sees every resource;
// any other user sees the resources with an identifier value equal to the user name (the org's UUID,
// as the project names tenant users) and their descendants.
package com.vmware.ops.api.internalclient;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.ops.api.client.exceptions.ClientSideException;
import com.vmware.ops.api.model.auth.AuthToken;
import com.vmware.ops.api.model.auth.PasswordChange;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.common.types.StatPropertyCondition;
import com.vmware.ops.api.model.common.types.StatPropertyConditionQuery;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.MeteringCalculationRequest.PolicyAssignment;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.ops.api.model.property.PropertiesQuery;
import com.vmware.ops.api.model.property.PropertyContent;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.SortOrder;
import com.vmware.ops.api.model.stat.TopNStatQuery;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Holds the whole server state as one Jackson tree read from the data file; month placeholders in
 * resource properties are resolved and policies get a createdBy once, at load. Reads and changes
 * of the tree take the lock of the single instance from get(), and changes stay in that tree,
 * never written back to the file. Unlike the metrics server, which records the stats it collects,
 * this store computes each sample from the grid described above when asked, so the timestamps a
 * query returns move on as time passes.
 */
public final class Store {
    private static final long HOUR = 3_600_000L;
    private static final long TOKEN_HOURS = 6;
    private static final Pattern MONTH = Pattern.compile("\\{yyyyMM-(\\d+)}");
    private static Store store;

    private final ObjectMapper json = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private final ObjectNode data;
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();

    /**
     * The signed-in user of one client, and its token when it is one; the controller clients hand it
     * back with each call.
     */
    public static final class Session {
        private final String user;
        private final String token;

        private Session(String user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    private Store() {
        String file = System.getProperty("suiteapi.data", System.getenv("SUITE_API_DATA"));
        try (InputStream in = file != null ? new FileInputStream(file) : Store.class.getResourceAsStream("/suite-api-data.json")) {
            data = (ObjectNode) json.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the Suite API data file " + file, e);
        }
        for (ObjectNode r : all("resources")) {
            ObjectNode properties = json.createObjectNode();
            r.path("properties").fields().forEachRemaining(p -> properties.put(months(p.getKey()), months(p.getValue().asText())));
            r.set("properties", properties);
        }
        all("policies").forEach(p -> p.put("createdBy", p.path("createdBy").asText(Metering.PolicyCreatedBy.UNKNOWN.name())));
    }

    private static String months(String text) {
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        return MONTH.matcher(text).replaceAll(m -> month.minusMonths(Long.parseLong(m.group(1))).format(DateTimeFormatter.ofPattern("yyyyMM")));
    }

    public static synchronized Store get() {
        if (store == null) {
            store = new Store();
        }
        return store;
    }

    /** Drops every change and issued token: the next client reads the data file again. */
    public static synchronized void reset() {
        store = null;
    }

    // ---- sign-in ----

    public synchronized Session signIn(String username, String password) {
        ObjectNode u = user(username);
        if (u == null || password == null || !password.equals(u.path("password").asText()) || !u.path("enabled").asBoolean(true)) {
            throw new ClientSideException("Sign-in refused for user " + username);
        }
        return new Session(username, null);
    }

    /**
     * A token this store issued or accepted, or else a token of the sign-in service (a JWT naming it
     * as its issuer), which that service is asked to check; its user is the token's username (else
     * sub) claim.
     */
    public Session signIn(String token) {
        synchronized (this) {
            Long expiry = tokenExpiry.get(token);
            if (expiry != null && expiry >= System.currentTimeMillis()) {
                return new Session(tokenUsers.get(token), token);
            }
        }
        String issuer = claims(token).path("iss").asText(null);
        JsonNode claims = issuer == null ? null : call(issuer, "/am/api/auth/introspect",
                "token=" + URLEncoder.encode(token, StandardCharsets.UTF_8), null, null);
        if (claims == null || !claims.path("active").asBoolean()) {
            throw new ClientSideException("Unknown or expired token");
        }
        return accept(token, subject(claims), claims.path("exp").asLong() * 1000);
    }

    /**
     * Checks a SaaS credential with the sign-in service: accepted when it answers 200 with an
     * access_token, which this store then also accepts as a token. The session's user is the client
     * id, or for an API token the token's username (else sub) claim.
     */
    public Session signInWithSignInService(String cspUrl, String path, String form, String clientId, String secret) {
        String basic = Base64.getEncoder().encodeToString((clientId + ":" + secret).getBytes(StandardCharsets.UTF_8));
        JsonNode answer = call(cspUrl, path, form, clientId == null ? null : "Authorization", "Basic " + basic);
        String token = answer.path("access_token").asText("");
        if (token.isEmpty()) {
            throw new ClientSideException("The sign-in service answered without an access token");
        }
        return accept(token, clientId != null ? clientId : subject(claims(token)),
                System.currentTimeMillis() + answer.path("expires_in").asLong(1800) * 1000);
    }

    private synchronized Session accept(String token, String user, long expiry) {
        tokenUsers.put(token, user);
        tokenExpiry.put(token, expiry);
        return new Session(user, token);
    }

    /**
     * A form POST (a GET when form is null) to the sign-in service at cspUrl, with the given header
     * when it is not null; its JSON answer when it answers 200.
     */
    private JsonNode call(String cspUrl, String path, String form, String header, String value) {
        String base = cspUrl.replaceAll("/+$", "");
        base = base.endsWith("/csp/gateway") ? base : base + "/csp/gateway";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestProperty("Accept", "application/json");
            if (header != null) {
                c.setRequestProperty(header, value);
            }
            if (form != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != 200) {
                throw new ClientSideException("The sign-in service refused the credential (HTTP " + c.getResponseCode() + ")");
            }
            try (InputStream in = c.getInputStream()) {
                return json.readTree(in);
            }
        } catch (IOException e) {
            throw new ClientSideException("The sign-in service at " + base + " cannot be reached: " + e);
        }
    }

    private JsonNode claims(String token) {
        try {
            return json.readTree(Base64.getUrlDecoder().decode(token.split("\\.")[1]));
        } catch (IOException | RuntimeException e) {
            return json.createObjectNode();
        }
    }

    private static String subject(JsonNode claims) {
        return claims.hasNonNull("username") ? claims.get("username").asText() : claims.path("sub").asText(null);
    }

    public synchronized AuthToken acquireToken(String username, String password) {
        signIn(username, password);
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + TOKEN_HOURS * HOUR;
        tokenUsers.put(token, username);
        tokenExpiry.put(token, expiry);
        ObjectNode t = json.createObjectNode().put("token", token).put("validity", expiry);
        return as(t, AuthToken.class);
    }

    // ---- users ----

    private ObjectNode user(String name) {
        return all("users").stream().filter(u -> u.path("username").asText().equals(name)).findFirst().orElse(null);
    }

    private static boolean admin(JsonNode u) {
        for (JsonNode role : u.path("roleNames")) {
            if ("administrator".equalsIgnoreCase(role.asText())) {
                return true;
            }
        }
        for (JsonNode p : u.path("rolePermissions")) {
            if (p.path("allowAllObjects").asBoolean() || "administrator".equalsIgnoreCase(p.path("roleName").asText())) {
                return true;
            }
        }
        return false;
    }

    private User userOut(ObjectNode u) {
        ObjectNode copy = u.deepCopy();
        copy.remove("password");
        return as(copy, User.class);
    }

    public synchronized User currentUser(Session s) {
        ObjectNode u = user(s.user);
        if (u == null) {
            throw new ClientSideException("No user " + s.user + " on the metrics server");
        }
        return userOut(u);
    }

    public synchronized User.UserList users(UUID[] ids, String[] roleNames, String[] usernames) {
        User.UserList list = new User.UserList();
        list.setUsers(all("users").stream().filter(u -> in(u.path("id"), ids) && in(u.path("roleNames"), roleNames)
                && in(u.path("username"), usernames)).map(this::userOut).collect(Collectors.toList()));
        return list;
    }

    public synchronized User createUser(User u) {
        if (u.getUsername() == null || user(u.getUsername()) != null) {
            throw new ClientSideException("User name missing or already taken: " + u.getUsername());
        }
        return userOut(add("users", tree(u)));
    }

    public synchronized User modifyUser(User u) {
        ObjectNode d = find("users", u.getId());
        d.setAll(tree(u));
        return userOut(d);
    }

    /** Changes the signed-in user's password: currentPassword must match, newPassword is set. */
    public synchronized void changePassword(Session s, PasswordChange change) {
        ObjectNode u = user(s.user);
        JsonNode c = tree(change);
        if (u == null || !u.path("password").asText().equals(c.path("currentPassword").asText())) {
            throw new ClientSideException("The current password does not match");
        }
        if (c.path("newPassword").asText("").isEmpty()) {
            throw new ClientSideException("A new password is required");
        }
        u.put("password", c.path("newPassword").asText());
    }

    public synchronized void assignRole(UUID userId, RolePermission permission) {
        unassignRole(userId, permission.getRoleName());
        ObjectNode u = find("users", userId);
        u.withArray("rolePermissions").add(tree(permission));
        u.withArray("roleNames").add(permission.getRoleName());
    }

    public synchronized void unassignRole(UUID userId, String roleName) {
        ObjectNode u = find("users", userId);
        removeIf(u.withArray("rolePermissions"), p -> p.path("roleName").asText().equals(roleName));
        removeIf(u.withArray("roleNames"), r -> r.asText().equals(roleName));
    }

    /**
     * Synchronising the auth source imports from the sign-in service that issued the session's token:
     * each client of the token's org holding a metrics-server role (a service role "vrops:...") that
     * is not yet a user becomes an enabled user named by its client id, with no role of its own.
     * Sessions of local users or of this store's tokens import nothing.
     */
    public void synchronize(Session s, UUID authSourceId) {
        find("authSources", authSourceId, Object.class);
        JsonNode token = claims(s.token == null ? "" : s.token);
        if (!token.hasNonNull("iss")) {
            return;
        }
        JsonNode clients = call(token.get("iss").asText(), "/am/api/orgs/" + token.path("context_name").asText()
                + "/oauth-apps", null, "csp-auth-token", s.token).path("results");
        synchronized (this) {
            for (JsonNode client : clients) {
                boolean metrics = false;
                for (JsonNode role : client.path("roles")) {
                    metrics |= role.asText().replaceAll(".*/", "").startsWith("vrops:");
                }
                if (metrics && user(client.path("clientId").asText()) == null) {
                    add("users", json.createObjectNode().put("username", client.path("clientId").asText()).put("enabled", true));
                }
            }
        }
    }

    public synchronized RolePermission.RolePermissions groupPermissions(UUID groupId) {
        return as(wrap("permissions", find("userGroups", groupId).withArray("rolePermissions")), RolePermission.RolePermissions.class);
    }

    // ---- documents: users, reports, policies, alert plugins, rules, credentials, adapters... ----

    private List<ObjectNode> all(String collection) {
        List<ObjectNode> out = new ArrayList<>();
        data.withArray(collection).forEach(n -> out.add((ObjectNode) n));
        return out;
    }

    private static String id(JsonNode n) {
        return n.has("identifier") ? n.get("identifier").asText() : n.path("id").asText();
    }

    private ObjectNode lookup(String collection, Object id) {
        return all(collection).stream().filter(n -> id(n).equals(String.valueOf(id))).findFirst().orElse(null);
    }

    private ObjectNode find(String collection, Object id) {
        ObjectNode n = lookup(collection, id);
        if (n == null) {
            throw new ClientSideException("Unknown id " + id + " (" + collection + ")");
        }
        return n;
    }

    private ObjectNode add(String collection, ObjectNode n) {
        if (!n.hasNonNull("id")) {
            n.put("id", UUID.randomUUID().toString());
        } else if (lookup(collection, id(n)) != null) {
            throw new ClientSideException("Id " + id(n) + " already exists (" + collection + ")");
        }
        data.withArray(collection).add(n);
        return n;
    }

    private static void removeIf(ArrayNode array, Predicate<JsonNode> test) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i))) {
                array.remove(i);
            }
        }
    }

    /** Matches when the value (or, for an array, one of its elements) is among the wanted ones; no wanted ones match all. */
    private static boolean in(JsonNode value, Object[] wanted) {
        if (wanted == null || wanted.length == 0) {
            return true;
        }
        Set<String> w = Arrays.stream(wanted).map(String::valueOf).collect(Collectors.toSet());
        if (value.isArray()) {
            for (JsonNode v : value) {
                if (w.contains(v.asText())) {
                    return true;
                }
            }
            return false;
        }
        return w.contains(value.asText());
    }

    public synchronized <T> T find(String collection, Object id, Class<T> type) {
        return as(find(collection, id), type);
    }

    /** The documents whose fields hold the wanted values: filters are pairs (field name, wanted values). */
    public synchronized <T> T list(String collection, String field, PageInfo page, Class<T> type, Object... filters) {
        List<JsonNode> out = new ArrayList<>();
        for (ObjectNode n : all(collection)) {
            boolean match = true;
            for (int i = 0; i < filters.length; i += 2) {
                match &= in(n.path((String) filters[i]), (Object[]) filters[i + 1]);
            }
            if (match) {
                out.add(n);
            }
        }
        return as(page(field, out, page), type);
    }

    /** Like list, with a query document: each query property that the documents also have filters on it. */
    public synchronized <T> T query(String collection, String field, Object query, PageInfo page, Class<T> type) {
        List<Object> filters = new ArrayList<>();
        tree(query).fields().forEachRemaining(f -> {
            filters.add(f.getKey());
            filters.add(f.getValue().isArray() ? json.convertValue(f.getValue(), Object[].class) : new Object[] {f.getValue().asText()});
        });
        List<JsonNode> out = new ArrayList<>();
        for (ObjectNode n : all(collection)) {
            boolean match = true;
            for (int i = 0; i < filters.size(); i += 2) {
                match &= !n.has((String) filters.get(i)) || in(n.get((String) filters.get(i)), (Object[]) filters.get(i + 1));
            }
            if (match) {
                out.add(n);
            }
        }
        return as(page(field, out, page), type);
    }

    /** Stores a new document (a new id unless it brings an unused one); defaults are (field, value) pairs. */
    public synchronized <T> T create(String collection, Object document, Class<T> type, String... defaults) {
        ObjectNode n = tree(document);
        for (int i = 0; i < defaults.length; i += 2) {
            if (!n.hasNonNull(defaults[i])) {
                n.put(defaults[i], defaults[i + 1]);
            }
        }
        return as(add(collection, n), type);
    }

    /** Sets the given fields of the stored document with the same id. */
    public synchronized <T> T update(String collection, Object document, Class<T> type) {
        ObjectNode n = tree(document);
        return as(find(collection, id(n)).setAll(n), type);
    }

    public synchronized void set(String collection, Object id, String field, Object value) {
        find(collection, id).set(field, json.valueToTree(value));
    }

    public synchronized void delete(String collection, Object id) {
        ObjectNode n = find(collection, id);
        removeIf(data.withArray(collection), d -> d == n);
    }

    public synchronized void deleteWhere(String collection, String field, Object value) {
        removeIf(data.withArray(collection), d -> d.path(field).asText().equals(String.valueOf(value)));
    }

    /** A top-level value of the data file (version, currency, solutions...). */
    public synchronized <T> T value(String field, Class<T> type) {
        if (!data.has(field)) {
            throw new ClientSideException("The metrics server has no " + field);
        }
        return as(data.get(field), type);
    }

    public synchronized <T> T globalSetting(String key, Class<T> type) {
        JsonNode values = data.path("globalSettings").get(key);
        if (values == null) {
            throw new ClientSideException("Unknown global setting " + key);
        }
        ObjectNode entry = json.createObjectNode().put("key", key);
        entry.set("values", values);
        return as(entry, type);
    }

    public synchronized <T> T contributingSymptoms(UUID[] alertIds, Class<T> type) {
        ArrayNode out = json.createArrayNode();
        for (ObjectNode a : all("alerts")) {
            if (in(a.path("id"), alertIds)) {
                out.addObject().put("alertId", id(a)).set("contributingSymptoms", a.withArray("symptoms"));
            }
        }
        return as(wrap("alertContributingSymptoms", out), type);
    }

    /** The report's fields, one row each: as CSV ("field,value") or as a one-page PDF listing the same rows. */
    public synchronized byte[] download(UUID reportId, String format) {
        ObjectNode report = find("reports", reportId);
        List<String[]> rows = new ArrayList<>();
        report.fields().forEachRemaining(f -> rows.add(new String[] {f.getKey(), f.getValue().isValueNode() ? f.getValue().asText() : f.getValue().toString()}));
        if ("pdf".equalsIgnoreCase(format)) {
            return pdf(rows);
        }
        if (!"csv".equalsIgnoreCase(format)) {
            throw new ClientSideException("Report format " + format + " is not offered; use csv or pdf");
        }
        StringBuilder csv = new StringBuilder("field,value\n");
        rows.forEach(r -> csv.append(r[0]).append(",\"").append(r[1].replace("\"", "\"\"")).append("\"\n"));
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A minimal PDF 1.4 document: one page, Helvetica, one "field: value" line per row (non-ASCII shown as '?'). */
    private static byte[] pdf(List<String[]> rows) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 50 784 Td");
        rows.forEach(r -> text.append("\n(").append((r[0] + ": " + r[1]).replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") '"));
        text.append("\nET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- resources, relations, properties, stats ----

    private Set<String> visible(Session s) {
        ObjectNode u = user(s.user);
        if (u != null && admin(u)) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        for (ObjectNode r : all("resources")) {
            for (JsonNode identifier : r.path("resourceKey").path("resourceIdentifiers")) {
                if (u != null && identifier.path("value").asText().equals(s.user)) {
                    ids.add(id(r));
                    ids.addAll(related(id(r), RelationshipType.DESCENDANT));
                }
            }
        }
        return ids;
    }

    private List<ObjectNode> resources(Session s, ResourceQuery q) {
        Set<String> visible = visible(s);
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode r : all("resources")) {
            JsonNode key = r.path("resourceKey");
            if ((visible == null || visible.contains(id(r))) && (q == null || in(key.path("adapterKindKey"), q.getAdapterKind())
                    && in(key.path("resourceKindKey"), q.getResourceKind()) && in(r.path("state"), q.getResourceState())
                    && in(key.path("name"), q.getName()) && in(r.path("identifier"), q.getResourceId()) && holds(r, q.getPropertyConditions()))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Property conditions: each named property must equal the string value (EQ is the only operator). */
    private static boolean holds(JsonNode r, StatPropertyConditionQuery q) {
        if (q != null && q.getConditions() != null) {
            for (StatPropertyCondition c : q.getConditions()) {
                if (!r.path("properties").path(c.getKey()).asText().equals(c.getStringValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Parents are listed in each resource's "parents"; children and descendants follow from them. */
    private List<String> related(String id, RelationshipType type) {
        List<String> out = new ArrayList<>();
        if (type == RelationshipType.PARENT) {
            ObjectNode r = lookup("resources", id);
            if (r != null) {
                r.path("parents").forEach(p -> out.add(p.asText()));
            }
            return out;
        }
        for (ObjectNode r : all("resources")) {
            for (JsonNode parent : r.path("parents")) {
                if (parent.asText().equals(id)) {
                    out.add(id(r));
                }
            }
        }
        for (int i = 0; type == RelationshipType.DESCENDANT && i < out.size(); i++) {
            for (String child : related(out.get(i), RelationshipType.CHILD)) {
                if (!out.contains(child)) {
                    out.add(child);
                }
            }
        }
        return out;
    }

    private ObjectNode dto(ObjectNode r) {
        ObjectNode d = json.createObjectNode();
        d.set("identifier", r.get("identifier"));
        d.set("resourceKey", r.get("resourceKey"));
        return d;
    }

    public synchronized ResourceDto.ResourceDtoList lookupResources(Session s, ResourceQuery q, PageInfo page) {
        List<JsonNode> out = new ArrayList<>();
        for (ObjectNode r : resources(s, q)) {
            ObjectNode d = dto(r);
            if (q != null && q.getIncludeRelated() != null) {
                d.set("relatedResources", json.valueToTree(related(id(r), q.getIncludeRelated())));
            }
            out.add(d);
        }
        return as(page("resourceList", out, page), ResourceDto.ResourceDtoList.class);
    }

    public synchronized ResourceDto resource(Session s, UUID id) {
        return as(dto(visibleResource(s, id)), ResourceDto.class);
    }

    private ObjectNode visibleResource(Session s, UUID id) {
        return resources(s, null).stream().filter(r -> id(r).equals(String.valueOf(id))).findFirst()
                .orElseThrow(() -> new ClientSideException("Unknown resource " + id));
    }

    /**
     * One entry per related resource (of the wanted type, matching the resource query), listing the
     * asked resources it is related to; without asked ids, every visible resource is asked about.
     */
    public synchronized ResourceRelations.ResourcesRelations relations(Session s, ResourceRelationshipsQuery q, PageInfo page) {
        RelationshipType type = q.getRelationshipType() == null ? RelationshipType.DESCENDANT : q.getRelationshipType();
        Set<String> allowed = resources(s, q.getResourceQuery()).stream().map(Store::id).collect(Collectors.toSet());
        Collection<?> asked = q.getResourceIds() != null ? q.getResourceIds()
                : resources(s, null).stream().map(Store::id).collect(Collectors.toList());
        Map<String, ArrayNode> byRelated = new LinkedHashMap<>();
        for (Object id : asked) {
            for (String rel : related(String.valueOf(id), type)) {
                if (allowed.contains(rel)) {
                    byRelated.computeIfAbsent(rel, k -> json.createArrayNode()).add(String.valueOf(id));
                }
            }
        }
        List<JsonNode> out = new ArrayList<>();
        byRelated.forEach((rel, of) -> {
            ObjectNode relation = json.createObjectNode();
            relation.set("resource", dto(lookup("resources", rel)).set("relatedResources", of));
            relation.set("relatedResources", of);
            out.add(relation);
        });
        return as(page("resourcesRelations", out, page), ResourceRelations.ResourcesRelations.class);
    }

    public synchronized <T> T properties(Session s, UUID[] ids, Class<T> type) {
        ArrayNode list = json.createArrayNode();
        for (ObjectNode r : resources(s, null)) {
            if (in(r.path("identifier"), ids)) {
                ObjectNode p = list.addObject();
                p.set("resourceId", r.get("identifier"));
                ArrayNode pairs = p.putArray("resourceProperties");
                r.path("properties").fields().forEachRemaining(e -> pairs.addObject().put("key", e.getKey()).put("value", e.getValue().asText()));
            }
        }
        return as(wrap("resourcePropertiesList", list), type);
    }

    public synchronized <T> T latestProperties(Session s, PropertiesQuery q, Class<T> type) {
        ArrayNode list = json.createArrayNode();
        for (ObjectNode r : resources(s, null)) {
            if (in(r.path("identifier"), q.getResourceIds())) {
                ObjectNode p = list.addObject();
                p.set("resourceId", r.get("identifier"));
                ArrayNode contents = p.putObject("properties").putArray("propertyContents");
                r.path("properties").fields().forEachRemaining(e -> {
                    if (q.getPropertyKeys() == null || Arrays.asList(q.getPropertyKeys()).contains(e.getKey())) {
                        contents.addObject().put("statKey", e.getKey()).putArray("values").add(e.getValue().asText());
                    }
                });
            }
        }
        return as(wrap("values", list), type);
    }

    /** Each property content sets the property to its last value. */
    public synchronized void addProperties(Session s, UUID id, PropertyContents contents) {
        ObjectNode properties = visibleResource(s, id).with("properties");
        for (PropertyContent c : contents.getPropertyContents()) {
            if (c.getValues() != null && c.getValues().length > 0) {
                properties.put(c.getStatKey(), c.getValues()[c.getValues().length - 1]);
            }
        }
    }

    public synchronized <T> T statKeys(Session s, UUID id, Class<T> type) {
        ArrayNode keys = json.createArrayNode();
        visibleResource(s, id).path("stats").fieldNames().forEachRemaining(k -> keys.addObject().put("key", k));
        return as(wrap("statKeys", keys), type);
    }

    /** Stat keys (and, unless statOnly, property keys) of the resources of one kind. */
    public synchronized <T> T attributes(Session s, ResourceQuery kind, boolean statOnly, Class<T> type) {
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (ObjectNode r : resources(s, kind)) {
            r.path("stats").fieldNames().forEachRemaining(k -> keys.put(k, false));
            if (!statOnly) {
                r.path("properties").fieldNames().forEachRemaining(k -> keys.putIfAbsent(k, true));
            }
        }
        ArrayNode list = json.createArrayNode();
        keys.forEach((k, property) -> list.addObject().put("key", k).put("property", property));
        return as(wrap("resourceTypeAttributes", list), type);
    }

    public synchronized <T> T resourceKinds(Session s, ResourceQuery adapterKind, PageInfo page, Class<T> type) {
        Set<String> kinds = new LinkedHashSet<>();
        resources(s, adapterKind).forEach(r -> kinds.add(r.path("resourceKey").path("resourceKindKey").asText()));
        List<JsonNode> out = new ArrayList<>();
        kinds.forEach(k -> out.add(json.createObjectNode().put("key", k).put("adapterKindKey", adapterKind.getAdapterKind()[0])));
        return as(page("resourceKinds", out, page), type);
    }

    private long step() {
        return data.path("sampleHours").asLong(6) * HOUR;
    }

    /** The samples {timestamp, value} of one stat key of a resource inside [begin, end], oldest first. */
    private List<double[]> samples(JsonNode r, String key, long begin, long end) {
        JsonNode values = r.path("stats").path(key);
        List<double[]> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        long step = step();
        long first = Math.max(Math.floorDiv(now, step) - data.path("sampleDays").asLong(400) * 24 * HOUR / step, Math.floorDiv(begin + step - 1, step));
        for (long n = first; values.size() > 0 && n <= Math.floorDiv(Math.min(end, now), step); n++) {
            out.add(new double[] {n * step, values.get((int) Math.floorMod(n, (long) values.size())).asDouble()});
        }
        return out;
    }

    private ObjectNode stat(String key, List<double[]> samples) {
        ObjectNode stat = json.createObjectNode();
        stat.putObject("statKey").put("key", key);
        ArrayNode timestamps = stat.putArray("timestamps");
        ArrayNode values = stat.putArray("data");
        for (double[] sample : samples) {
            timestamps.add((long) sample[0]);
            values.add(sample[1]);
        }
        return stat;
    }

    private static List<String> keys(JsonNode r, String[] wanted) {
        List<String> keys = new ArrayList<>();
        r.path("stats").fieldNames().forEachRemaining(k -> {
            if (wanted == null || Arrays.asList(wanted).contains(k)) {
                keys.add(k);
            }
        });
        return keys;
    }

    /** The samples in [begin, end] (defaults: all, up to now), or with latest only the newest sample. */
    public synchronized <T> T stats(Session s, UUID[] ids, String[] keys, Long begin, Long end, boolean latest, Class<T> type) {
        ArrayNode values = json.createArrayNode();
        long now = System.currentTimeMillis();
        for (ObjectNode r : resources(s, null)) {
            if (in(r.path("identifier"), ids)) {
                ArrayNode stats = json.createArrayNode();
                for (String key : keys(r, keys)) {
                    List<double[]> got = samples(r, key, latest ? now - step() : begin == null ? 0 : begin, latest || end == null ? now : end);
                    stats.add(stat(key, latest && got.size() > 1 ? got.subList(got.size() - 1, got.size()) : got));
                }
                ObjectNode resourceStats = values.addObject();
                resourceStats.set("id", r.get("identifier"));
                resourceStats.putObject("stats").set("statList", stats);
            }
        }
        return as(wrap("values", values), type);
    }

    /**
     * Per stat key, the resources ranked by the mean of their latest latestMaxSamples samples
     * (highest first unless ASCENDING), at most topN of them when topN is positive.
     */
    public synchronized <T> T topN(Session s, TopNStatQuery q, Class<T> type) {
        List<ObjectNode> rs = resources(s, null).stream().filter(r -> in(r.path("identifier"), q.getResourceId())).collect(Collectors.toList());
        Set<String> keys = new LinkedHashSet<>();
        rs.forEach(r -> keys.addAll(keys(r, q.getStatKey())));
        ArrayNode groups = json.createArrayNode();
        long now = System.currentTimeMillis();
        for (String key : keys) {
            List<Map.Entry<ObjectNode, Double>> ranked = new ArrayList<>();
            for (ObjectNode r : rs) {
                List<double[]> got = samples(r, key, 0, now);
                got = got.subList(Math.max(0, got.size() - Math.max(q.getLatestMaxSamples(), 1)), got.size());
                if (!got.isEmpty()) {
                    double mean = got.stream().mapToDouble(x -> x[1]).average().getAsDouble();
                    ObjectNode resourceStats = json.createObjectNode();
                    resourceStats.set("id", r.get("identifier"));
                    resourceStats.putObject("stats").putArray("statList").add(stat(key, List.of(new double[] {got.get(got.size() - 1)[0], mean})));
                    ranked.add(new AbstractMap.SimpleEntry<>(resourceStats, mean));
                }
            }
            ranked.sort(Map.Entry.comparingByValue());
            if (q.getSortOrder() != SortOrder.ASCENDING) {
                Collections.reverse(ranked);
            }
            ObjectNode group = groups.addObject().put("groupKey", key);
            ranked.stream().limit(q.getTopN() > 0 ? q.getTopN() : ranked.size()).forEach(e -> group.withArray("resourceStats").add(e.getKey()));
        }
        return as(wrap("values", groups), type);
    }

    // ---- metering ----

    /**
     * Meters each assigned resource (unknown or invisible ones are left out) with its policy; the
     * rule is written at the top of MeteringClient.
     */
    public synchronized ResourceMetering.ResourcesMetering metering(Session s, long start, long end, List<PolicyAssignment> assignments) {
        Set<String> visible = visible(s);
        ArrayNode meterings = json.createArrayNode();
        Set<String> assigned = assignments.stream().map(a -> a.getResourceId().toString()).collect(Collectors.toSet());
        for (PolicyAssignment a : assignments) {
            ObjectNode policy = find("policies", a.getPricingPolicyId());
            ObjectNode r = lookup("resources", a.getResourceId());
            if (r != null && (visible == null || visible.contains(id(r)))) {
                meterings.add(metering(policy, r, start, end, assigned));
            }
        }
        return as(wrap("meterings", meterings), ResourceMetering.ResourcesMetering.class);
    }

    private ObjectNode metering(ObjectNode policy, ObjectNode r, long start, long end, Set<String> assigned) {
        ObjectNode m = json.createObjectNode();
        m.set("resourceId", r.get("identifier"));
        ArrayNode details = m.putArray("meteringDetails");
        JsonNode statKeys = data.path("meteringStatKeys").path(r.path("resourceKey").path("resourceKindKey").asText());
        double days = Math.max(0, end - start) / (24.0 * HOUR);
        double total = 0;
        for (JsonNode item : policy.path("meterings")) {
            JsonNode key = statKeys.path(item.path("itemName").asText());
            key = key.isObject() ? key.path(item.path("metering").path("chargeBasedOn").asText()) : key;
            if (key.isTextual()) {
                double mean = samples(r, key.asText(), start, end).stream().mapToDouble(x -> x[1]).average().orElse(0);
                double price = item.path("metering").path("baseRate").asDouble() * mean * days;
                details.addObject().put("name", item.path("itemName").asText()).put("price", price);
                total += price;
            }
        }
        m.put("totalPrice", total);
        ArrayNode subs = m.putArray("subResourcesMetering");
        for (String child : related(id(r), RelationshipType.CHILD)) {
            if (!assigned.contains(child)) {
                subs.add(metering(policy, lookup("resources", child), start, end, assigned));
            }
        }
        return m;
    }

    // ---- JSON helpers ----

    private ObjectNode page(String field, List<? extends JsonNode> items, PageInfo p) {
        int size = p == null ? items.size() : p.getPageSize() > 0 ? p.getPageSize() : 1000;
        int page = p == null ? 0 : Math.max(p.getPage(), 0);
        int from = (int) Math.min((long) page * size, items.size());
        ObjectNode out = json.createObjectNode();
        out.putArray(field).addAll(items.subList(from, (int) Math.min((long) from + size, items.size())));
        out.putObject("pageInfo").put("page", page).put("pageSize", size).put("totalCount", items.size());
        return out;
    }

    private ObjectNode wrap(String field, JsonNode value) {
        ObjectNode n = json.createObjectNode();
        n.set(field, value);
        return n;
    }

    private ObjectNode tree(Object o) {
        return json.valueToTree(o);
    }

    /** A copy of a model object as another model type. */
    public <T> T convert(Object value, Class<T> type) {
        return json.convertValue(value, type);
    }

    private <T> T as(JsonNode n, Class<T> type) {
        return json.convertValue(n, type);
    }
}
