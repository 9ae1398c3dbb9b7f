// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.impl;

import com.vmware.ph.client.api.PhClient;
import com.vmware.ph.client.api.commondataformat.dimensions.Collector;
import com.vmware.ph.client.api.commondataformat.serialization.PayloadSerializer;
import com.vmware.ph.client.api.commondataformat.serialization.rdf.CdfSequenceSerializerFactory;
import com.vmware.ph.upload.service.UploadServiceBuilder;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

/**
 * Builds a client whose upload writes each serialised payload as a file
 * "&lt;environment&gt;-&lt;uploadId&gt;.json" into the upload folder: env var PH_UPLOAD_DIR, else system
 * property ph.upload.dir, else run/telemetry-uploads under the working directory.
 */
public class PhClientBuilder {
    private final UploadServiceBuilder.Environment environment;
    private final Collector collector;

    private PhClientBuilder(UploadServiceBuilder.Environment environment, Collector collector) {
        this.environment = environment;
        this.collector = collector;
    }

    public static PhClientBuilder create(UploadServiceBuilder.Environment environment, Collector collector) {
        return new PhClientBuilder(environment, collector);
    }

    public PhClient build() {
        return (payload, envelope, uploadId) -> {
            try {
                Path dir = Files.createDirectories(uploadDir());
                Path file = dir.resolve(environment.name().toLowerCase() + "-" + uploadId + ".json");
                try (OutputStream out = Files.newOutputStream(file)) {
                    new PayloadSerializer().serialize(payload, envelope, CdfSequenceSerializerFactory.createSerializer(out));
                }
                return CompletableFuture.completedFuture(null);
            } catch (Exception e) {
                return CompletableFuture.failedFuture(e);
            }
        };
    }

    static Path uploadDir() {
        String dir = System.getenv("PH_UPLOAD_DIR");
        if (dir == null) {
            dir = System.getProperty("ph.upload.dir", "run/telemetry-uploads");
        }
        return Paths.get(dir);
    }
}
