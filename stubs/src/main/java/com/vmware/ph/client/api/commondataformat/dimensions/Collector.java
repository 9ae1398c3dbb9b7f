// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.dimensions;

/** The sending product (collector id) and its installation (instance id, may be null). */
public class Collector {
    private final String collectorId;
    private final String collectorInstanceId;

    public Collector(String collectorId, String collectorInstanceId) {
        this.collectorId = collectorId;
        this.collectorInstanceId = collectorInstanceId;
    }

    public String getCollectorId() {
        return collectorId;
    }

    public String getCollectorInstanceId() {
        return collectorInstanceId;
    }
}
