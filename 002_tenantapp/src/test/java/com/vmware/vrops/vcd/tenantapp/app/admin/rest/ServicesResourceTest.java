/*
 * Drives the admin services endpoints against two servers that the static block starts once for
 * the class: a Docker Engine API server on port 23750 and a secure server that plays the cloud
 * director. One test lists images, starts the ui, cassandra and plugin containers, reads status
 * and details, restarts the plugin, then removes or stops all three and checks their names are
 * gone. The other starts and publishes the plugin for the director, then reads, updates and
 * deletes the director endpoint the app stored.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import standin.Hosts;

/**
 * Containers through the Docker Engine API stand-in (DOCKER_HOST of the surefire settings), and
 * the plugin publish to the cloud director stand-in with the director endpoints it stores.
 */
class ServicesResourceTest extends AppTest {
    /**
     * Host and port of the director server, built from the port that startSecure returns when
     * asked for port 0.
     */
    private static final String DIRECTOR;

    static {
        try {
            Hosts.startDocker(23750);
            DIRECTOR = "localhost:" + Hosts.startSecure(0);
        } catch (Exception e) {
            // Rethrowing is required because DIRECTOR is final and must be definitely assigned, so
            // the catch must end abruptly. A start failure then stops the class from loading
            // instead of letting tests run.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    void startsListsRestartsAndRemovesContainers() {
        List<Map<String, String>> images = admin().getForObject("/services/images", List.class);
        // Only the tags are compared, and containsAll passes whenever the three images are
        // present, whatever other images are listed.
        assertTrue(images.stream().map(i -> i.get("tag")).collect(Collectors.toList()).containsAll(Arrays.asList(
                "vmware/vrops-vcd-tenant-app-ui:latest", "vmware/vrops-vcd-tenant-app-db-cassandra:latest",
                "vmware/vrops-vcd-tenant-app-plugin:latest")));
        // The list entry names the id "id", while the single-image answer names it "Id", so the
        // same value is read under two keys.
        assertEquals(images.get(0).get("id"), admin().getForObject("/services/image/" + images.get(0).get("id"), Map.class).get("Id"));
        admin().getForObject("/services/service/tenant-app-ui/start", String.class);
        admin().getForObject("/services/service/tenant-app-db-cassandra/start", String.class);
        // The plugin start needs a vcdInfo body, and its hostname becomes a suffix of the
        // container name: tenant-app-plugin plus "_vcd-containers", as the names list below
        // expects.
        String id = (String) admin().postForObject("/services/service/tenant-app-plugin/start",
                Map.of("vcdInfo", Map.of("hostname", "vcd-containers")), Map.class).get("Id");
        List<String> names = Arrays.asList("tenant-app-ui", "tenant-app-db-cassandra", "tenant-app-plugin_vcd-containers");
        assertTrue(admin().getForObject("/services/names", List.class).containsAll(names));
        assertTrue(admin().getForObject("/services/status/tenant-app-db-cassandra", String.class).startsWith("Up"));
        // The container name is checked with a leading slash, the form in which the Docker API
        // returns names.
        assertEquals("/tenant-app-plugin_vcd-containers", admin().getForObject("/services/container/" + id, Map.class).get("Name"));
        List<Map<String, String>> restarted = admin().getForObject("/services/container/" + id + "/restart", List.class);
        // The restart call returns the container list, so the test looks in it for this id with an
        // "Up" status.
        assertTrue(restarted.stream().anyMatch(c -> id.equals(c.get("id")) && c.get("status").startsWith("Up")));
        admin().delete("/services/container/" + id);
        admin().getForObject("/services/service/tenant-app-ui/stop", String.class);
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // This stop is sent through exchange so that it carries a JSON content type and a name
        // query parameter, unlike the ui stop above.
        admin().exchange("/services/service/tenant-app-db-cassandra/stop?name=tenant-app-db-cassandra", HttpMethod.GET,
                new HttpEntity<>(json), String.class);
        // disjoint holds only if none of the three names is still listed, so the delete and both
        // stops must all have taken effect.
        assertTrue(Collections.disjoint(names, admin().getForObject("/services/names", List.class)));
    }

    @Test
    void publishesThePluginAndKeepsTheDirectorEndpoint() throws Exception {
        // The map is copied into a HashMap because amqphostname is changed later, and a map built
        // with Map.of cannot be changed.
        Map<String, String> vcd = new HashMap<>(Map.of("hostname", DIRECTOR, "username", "administrator",
                "password", "director-secret", "amqphostname", "", "amqppassword", ""));
        admin().postForObject("/services/service/tenant-app-plugin/start", Map.of("vcdInfo", vcd), Map.class);
        // Publish is expected to return no body. Its effect is checked through the nginx hosts
        // file, which must now name the director over https.
        assertNull(admin().postForObject("/services/service/tenant-app-plugin/publish", vcd, String.class));
        assertTrue(new String(Files.readAllBytes(Paths.get("/etc/nginx/conf.d/tenant-app-vcd-hosts.conf"))).contains("https://" + DIRECTOR));
        String endpoint = "/services/endpoints/vcd/" + DIRECTOR;
        // After publishing, the endpoint stored for this host reports latestvcd as true.
        assertEquals(true, admin().getForObject(endpoint, Map.class).get("latestvcd"));
        vcd.put("amqphostname", "amqp.local");
        admin().put("/services/endpoints/vcd/update", vcd);
        assertEquals("amqp.local", admin().getForObject(endpoint, Map.class).get("amqphostname"));
        // The delete takes the host as a vcd_host query parameter; afterwards the full list must
        // hold no entry with this hostname.
        admin().delete("/services/endpoints/vcd/delete?vcd_host=" + DIRECTOR);
        List<Map<String, String>> all = admin().getForObject("/services/endpoints/vcd", List.class);
        assertFalse(all.stream().anyMatch(e -> DIRECTOR.equals(e.get("hostname"))));
    }
}
