/*
 * Uploads a PEM file as multipart to /ssl/upload. An admin's valid upload answers "true" and must
 * appear byte for byte at /etc/ssl/app.pem. An invalid file gets 500, and a tenant is refused with
 * 400 even with a valid file.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.vrops.vcd.tenantapp.app.AppTest;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Certificate upload checked by Debian's nginx with the test configuration from conf/.
 */
class CertificateResourceTest extends AppTest {
    /**
     * Also read through getFile, which works only while the classpath resource is a file on disk
     * and not inside a jar.
     */
    private static final Resource CERTIFICATE = new ClassPathResource("app.pem");

    @Test
    void installsACertificateThatNginxLoads() throws Exception {
        assertEquals("true", upload(admin(), CERTIFICATE).getBody());
        assertArrayEquals(Files.readAllBytes(CERTIFICATE.getFile().toPath()), Files.readAllBytes(Paths.get("/etc/ssl/app.pem")));
    }

    @Test
    void refusesABadCertificateAndANonAdmin() {
        // ByteArrayResource has no filename, and Spring's form converter sends a part as a file
        // only when getFilename returns one, so the override is needed.
        Resource bad = new ByteArrayResource("no certificate".getBytes()) {
            @Override
            public String getFilename() {
                return "bad.pem";
            }
        };
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, upload(admin(), bad).getStatusCode());
        assertEquals(HttpStatus.BAD_REQUEST, upload(tenant(), CERTIFICATE).getStatusCode());
    }

    /**
     * The multipart part must be named "file"; the caller chooses who sends it.
     */
    private static ResponseEntity<String> upload(TestRestTemplate user, Resource file) {
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("file", file);
        return user.postForEntity("/ssl/upload", body, String.class);
    }
}
