// Stand-in for the Docker Engine API (plain HTTP): containers and images held in memory, with only
// the operations the app's admin code calls through docker-java (list, inspect, create, start,
// restart, stop and remove containers; list and inspect images). Containers run nothing.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Setting: STANDIN_DOCKER_IMAGES / standin.docker.images, the comma-separated image names present
 * at start (default: the three images the app's code names, each tagged "latest").
 */
class DockerEngine implements HttpHandler {
    private static final String DEFAULT_IMAGES = "vmware/vrops-vcd-tenant-app-ui,"
            + "vmware/vrops-vcd-tenant-app-db-cassandra,vmware/vrops-vcd-tenant-app-plugin";
    private static final Pattern CONTAINER = Pattern.compile("/containers/(.+?)(/json|/start|/stop|/restart)?");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Image> images = new LinkedHashMap<>();
    private final Map<String, Box> containers = new LinkedHashMap<>();

    private static class Image {
        String id;
        String name;
        Instant created = Instant.now();
    }

    private static class Box {
        String id;
        String name;
        Image image;
        Instant created = Instant.now();
        Instant startedAt;
        Instant finishedAt;
        boolean running;
        ObjectNode config;
        JsonNode hostConfig;
    }

    DockerEngine() {
        for (String name : Hosts.list(Hosts.setting("STANDIN_DOCKER_IMAGES", "standin.docker.images", DEFAULT_IMAGES))) {
            Image image = new Image();
            image.name = name.contains(":") ? name : name + ":latest";
            // The image id is the SHA-256 of the name, so it stays the same across restarts;
            // Docker derives it from the image configuration instead.
            image.id = "sha256:" + sha256(image.name);
            images.put(image.id, image);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        // docker-java may prefix the API version, e.g. /v1.40/containers/json
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/", "/");
        Map<String, String> query = Hosts.params(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        // Only the all parameter is read here; filters, limit and size, which Docker honours, are
        // ignored.
        if (method.equals("GET") && path.equals("/containers/json")) {
            List<Object> result = new ArrayList<>();
            for (Box box : containers.values()) {
                if (box.running || "true".equals(query.get("all")) || "1".equals(query.get("all"))) {
                    result.add(summary(box));
                }
            }
            Hosts.sendJson(exchange, 200, result);
        } else if (method.equals("POST") && path.equals("/containers/create")) {
            create(exchange, query.get("name"));
        } else if (method.equals("GET") && path.equals("/images/json")) {
            List<Object> result = new ArrayList<>();
            for (Image image : images.values()) {
                // Sizes are always 0 and Created is when this engine started, whereas Docker
                // reports the image's real size and build time.
                result.add(Hosts.map("Id", image.id, "ParentId", "", "RepoTags", List.of(image.name), "RepoDigests", List.of(),
                        "Created", image.created.getEpochSecond(), "Size", 0, "VirtualSize", 0, "SharedSize", -1,
                        "Containers", -1));
            }
            Hosts.sendJson(exchange, 200, result);
        } else if (method.equals("GET") && path.startsWith("/images/") && path.endsWith("/json")) {
            Image image = image(path.substring("/images/".length(), path.length() - "/json".length()));
            if (image == null) {
                notFound(exchange, "No such image: " + path.substring(8, path.length() - 5));
            } else {
                // Os, Architecture and the empty Env are fixed values, not read from the image as
                // Docker does.
                Hosts.sendJson(exchange, 200, Hosts.map("Id", image.id, "RepoTags", List.of(image.name), "RepoDigests", List.of(),
                        "Parent", "", "Created", image.created.toString(), "Os", "linux", "Architecture", "amd64",
                        "Size", 0, "VirtualSize", 0, "Config", Hosts.map("Image", "", "Env", List.of())));
            }
        } else {
            Matcher m = CONTAINER.matcher(path);
            Box box = m.matches() ? container(m.group(1)) : null;
            String action = m.matches() && m.group(2) != null ? m.group(2) : "";
            if (!m.matches()) {
                notFound(exchange, "page not found");
            } else if (box == null) {
                notFound(exchange, "No such container: " + m.group(1));
            } else if (method.equals("GET") && action.equals("/json")) {
                Hosts.sendJson(exchange, 200, inspect(box));
            } else if (method.equals("POST") && action.equals("/start")) {
                Hosts.send(exchange, box.running ? 304 : 204, null, null);
                start(box);
            } else if (method.equals("POST") && action.equals("/stop")) {
                Hosts.send(exchange, box.running ? 204 : 304, null, null);
                stop(box);
            } else if (method.equals("POST") && action.equals("/restart")) {
                stop(box);
                start(box);
                Hosts.send(exchange, 204, null, null);
            } else if (method.equals("DELETE") && action.isEmpty()) {
                if (box.running && !"true".equals(query.get("force")) && !"1".equals(query.get("force"))) {
                    Hosts.sendJson(exchange, 409, Hosts.map("message", "You cannot remove a running container " + box.id
                            + ". Stop the container before attempting removal or force remove"));
                } else {
                    containers.remove(box.id);
                    Hosts.send(exchange, 204, null, null);
                }
            } else {
                notFound(exchange, "page not found");
            }
        }
    }

    private void create(HttpExchange exchange, String name) throws IOException {
        ObjectNode body = (ObjectNode) Hosts.readJson(exchange);
        String imageName = body.path("Image").asText();
        Image image = image(imageName);
        if (image == null) {
            notFound(exchange, "No such image: " + imageName);
            return;
        }
        if (name != null && container(name) != null) {
            Hosts.sendJson(exchange, 409, Hosts.map("message", "Conflict. The container name \"/" + name
                    + "\" is already in use by container \"" + container(name).id + "\"."));
            return;
        }
        Box box = new Box();
        box.id = String.format("%064x", new BigInteger(256, RANDOM));
        // Without a name the container takes the first 12 hex digits of its id, whereas Docker
        // generates a random two-word name.
        box.name = name != null ? name : box.id.substring(0, 12);
        box.image = image;
        box.hostConfig = body.remove("HostConfig");
        body.remove("NetworkingConfig");
        box.config = body;
        containers.put(box.id, box);
        Hosts.sendJson(exchange, 201, Hosts.map("Id", box.id, "Warnings", List.of()));
    }

    private static void start(Box box) {
        box.running = true;
        box.startedAt = Instant.now();
    }

    private static void stop(Box box) {
        if (box.running) {
            box.running = false;
            box.finishedAt = Instant.now();
        }
    }

    /** By full id, unique id prefix, or name with or without the leading slash. */
    private Box container(String idOrName) {
        String name = idOrName.startsWith("/") ? idOrName.substring(1) : idOrName;
        Box byPrefix = null;
        int prefixMatches = 0;
        for (Box box : containers.values()) {
            if (box.id.equals(idOrName) || box.name.equals(name)) {
                return box;
            }
            if (box.id.startsWith(idOrName)) {
                byPrefix = box;
                prefixMatches++;
            }
        }
        return prefixMatches == 1 ? byPrefix : null;
    }

    /** By id (with or without "sha256:"), id prefix, or name with or without its tag. */
    private Image image(String idOrName) {
        for (Image image : images.values()) {
            if (image.name.equals(idOrName) || image.name.equals(idOrName + ":latest") || image.id.equals(idOrName)
                    || image.id.startsWith("sha256:" + idOrName)) {
                return image;
            }
        }
        return null;
    }

    private Map<String, Object> summary(Box box) {
        // Command, Ports and Labels are always empty here, even when the create request set them,
        // unlike Docker.
        return Hosts.map("Id", box.id, "Names", List.of("/" + box.name), "Image", box.config.path("Image").asText(),
                "ImageID", box.image.id, "Command", "", "Created", box.created.getEpochSecond(),
                "State", state(box), "Status", status(box), "Ports", List.of(), "Labels", Map.of(),
                "HostConfig", Hosts.map("NetworkMode", box.hostConfig == null ? "default" : box.hostConfig.path("NetworkMode").asText("default")));
    }

    private Map<String, Object> inspect(Box box) {
        // Pid, ExitCode and RestartCount are always 0, even for a running container, whereas
        // Docker reports the real process id and counts.
        return Hosts.map("Id", box.id, "Name", "/" + box.name, "Created", box.created.toString(), "Image", box.image.id,
                "Path", "", "Args", List.of(), "RestartCount", 0, "Config", box.config,
                "HostConfig", box.hostConfig == null ? Map.of() : box.hostConfig,
                "State", Hosts.map("Status", state(box), "Running", box.running, "Paused", false, "Restarting", false,
                        "Dead", false, "Pid", 0, "ExitCode", 0,
                        "StartedAt", box.startedAt == null ? "0001-01-01T00:00:00Z" : box.startedAt.toString(),
                        "FinishedAt", box.finishedAt == null ? "0001-01-01T00:00:00Z" : box.finishedAt.toString()));
    }

    private static String state(Box box) {
        return box.running ? "running" : box.startedAt == null ? "created" : "exited";
    }

    /** The human-readable status the engine lists, e.g. "Up 3 minutes" or "Exited (0) 5 seconds ago". */
    private static String status(Box box) {
        if (box.running) {
            return "Up " + ago(box.startedAt);
        }
        // The exit code shown is always 0, whereas Docker shows the code the process exited with.
        return box.startedAt == null ? "Created" : "Exited (0) " + ago(box.finishedAt) + " ago";
    }

    private static String ago(Instant since) {
        long seconds = Duration.between(since, Instant.now()).getSeconds();
        if (seconds < 1) {
            return "Less than a second";
        }
        // Units stop at hours, so two days reads "48 hours" and one minute reads "1 minute", where
        // Docker prints "About a minute" and moves on to days and weeks.
        return seconds < 60 ? plural(seconds, "second") : seconds < 3600 ? plural(seconds / 60, "minute") : plural(seconds / 3600, "hour");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }

    private static void notFound(HttpExchange exchange, String message) throws IOException {
        Hosts.sendJson(exchange, 404, Hosts.map("message", message));
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
