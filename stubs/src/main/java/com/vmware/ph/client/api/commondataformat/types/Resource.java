// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.types;

import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;

/** A typed, identified record of attributes, with optional child records. */
public class Resource {
    private final String type;
    private final String id;
    private final KeyValue[] attributes;
    private final Resource[] children;

    public Resource(String type, String id, KeyValue[] attributes, Resource[] children) {
        this.type = type;
        this.id = id;
        this.attributes = attributes;
        this.children = children;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public KeyValue[] getAttributes() {
        return attributes;
    }

    public Resource[] getChildren() {
        return children;
    }

    public static class KeyValue {
        private final String key;
        private final AnyPrimitive value;

        public KeyValue(String key, AnyPrimitive value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public AnyPrimitive getValue() {
            return value;
        }
    }
}
