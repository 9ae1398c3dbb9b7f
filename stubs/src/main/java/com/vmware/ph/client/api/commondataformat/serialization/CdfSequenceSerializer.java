// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.serialization;

import java.io.IOException;
import java.util.Map;

/** Writes a sequence of documents, one after another, to its target. */
public interface CdfSequenceSerializer {
    void write(Map<String, Object> document) throws IOException;
}
