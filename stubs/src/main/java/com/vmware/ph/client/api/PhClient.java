// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadEnvelope;

import java.util.concurrent.Future;

/** Uploads one payload; the returned future fails when the upload failed. */
public interface PhClient {
    Future<Void> sendPayload(Payload payload, PayloadEnvelope envelope, String uploadId);
}
