// Stand-in for the outside hosts the app talks to over the network: starts the Docker Engine API
// stand-in (plain HTTP) and, on one HTTPS port, the cloud sign-in service and the cloud director.
// All listen on loopback only.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Settings (environment variable, else system property, else default):
 * STANDIN_DOCKER_PORT / standin.docker.port (2375), STANDIN_TLS_PORT / standin.tls.port (9443),
 * STANDIN_TLS_DIR / standin.tls.dir (run/hosts-tls: keystore.p12, truststore.jks, hosts.pem;
 * store password "changeit"); the sign-in service's and the director's own settings are in their
 * classes.
 */
public final class Hosts {
    static final ObjectMapper JSON = new ObjectMapper();
    static final String STORE_PASSWORD = "changeit";

    private Hosts() {
    }

    public static void main(String[] args) throws Exception {
        int docker = startDocker(Integer.parseInt(setting("STANDIN_DOCKER_PORT", "standin.docker.port", "2375")));
        int tls = startSecure(Integer.parseInt(setting("STANDIN_TLS_PORT", "standin.tls.port", "9443")));
        System.out.println("Docker Engine API stand-in: tcp://127.0.0.1:" + docker);
        System.out.println("Sign-in service and cloud director stand-in: https://localhost:" + tls
                + " (trust store " + tlsDir().resolve("truststore.jks").toAbsolutePath() + ")");
    }

    /** Starts the Docker Engine API stand-in; port 0 picks a free port. Returns the bound port. */
    public static int startDocker(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new DockerEngine());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Starts the sign-in service (/csp/gateway/...) and the cloud director (/api/..., /cloudapi/...)
     * over HTTPS, making the self-signed certificate first if the TLS folder has none. Port 0 picks
     * a free port. Returns the bound port.
     */
    public static int startSecure(int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/csp/gateway/", new SignInService());
        Director director = new Director();
        server.createContext("/api/", director);
        server.createContext("/cloudapi/", director);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    static String setting(String env, String property, String defaultValue) {
        String value = System.getenv(env);
        return value != null ? value : System.getProperty(property, defaultValue);
    }

    static Path tlsDir() {
        return Paths.get(setting("STANDIN_TLS_DIR", "standin.tls.dir", "run/hosts-tls"));
    }

    /** Key pair for localhost and 127.0.0.1, made with the running JDK's keytool when missing. */
    private static synchronized SSLContext sslContext() throws Exception {
        Path dir = Files.createDirectories(tlsDir());
        Path keystore = dir.resolve("keystore.p12");
        if (!Files.exists(keystore)) {
            keytool("-genkeypair", "-alias", "hosts", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keystore.toString());
            keytool("-exportcert", "-rfc", "-alias", "hosts", "-keystore", keystore.toString(),
                    "-file", dir.resolve("hosts.pem").toString());
            Files.deleteIfExists(dir.resolve("truststore.jks"));
            keytool("-importcert", "-noprompt", "-alias", "hosts", "-file", dir.resolve("hosts.pem").toString(),
                    "-storetype", "JKS", "-keystore", dir.resolve("truststore.jks").toString());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 3];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        command[args.length + 1] = "-storepass";
        command[args.length + 2] = STORE_PASSWORD;
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + Arrays.toString(args) + ": " + output);
        }
    }

    // ---- small HTTP helpers shared by the stand-ins ----

    static JsonNode readJson(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
    }

    /** Query string or form body as a map; the last value of a repeated key wins. */
    static Map<String, String> params(String encoded) {
        Map<String, String> result = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return result;
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", JSON.writeValueAsString(body));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<String> list(String commaSeparated) {
        return Arrays.asList(commaSeparated.split(","));
    }
}
