// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.types.nontoplevel;

/** A text or number attribute value; numbers stay numbers when serialised. */
public class AnyPrimitive {
    private final Object value;

    public AnyPrimitive(String value) {
        this.value = value;
    }

    public AnyPrimitive(int value) {
        this.value = value;
    }

    public AnyPrimitive(long value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
