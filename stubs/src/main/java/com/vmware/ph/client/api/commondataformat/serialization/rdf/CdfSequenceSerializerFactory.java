// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.serialization.rdf;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ph.client.api.commondataformat.serialization.CdfSequenceSerializer;

import java.io.OutputStream;

/** Serialises each document as one line of JSON (JSON Lines), leaving the stream open. */
public final class CdfSequenceSerializerFactory {
    private static final ObjectMapper MAPPER = new ObjectMapper().disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);

    private CdfSequenceSerializerFactory() {
    }

    public static CdfSequenceSerializer createSerializer(OutputStream out) {
        return document -> {
            MAPPER.writeValue(out, document);
            out.write('\n');
            out.flush();
        };
    }
}
