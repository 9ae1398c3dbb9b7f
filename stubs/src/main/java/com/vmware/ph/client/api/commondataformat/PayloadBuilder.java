// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat;

import com.vmware.ph.client.api.commondataformat.types.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PayloadBuilder {
    private final List<Resource> resources = new ArrayList<>();

    public PayloadBuilder add(Resource... added) {
        resources.addAll(Arrays.asList(added));
        return this;
    }

    public Payload build() {
        return new Payload(Collections.unmodifiableList(new ArrayList<>(resources)));
    }
}
