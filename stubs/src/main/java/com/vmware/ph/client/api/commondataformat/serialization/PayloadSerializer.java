// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.client.api.commondataformat.serialization;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadEnvelope;
import com.vmware.ph.client.api.commondataformat.types.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a payload into one document: {"collector": {"id", "instance_id"}, "resources": [{"@type",
 * "@id", attribute keys with their values..., "children": [...]}]}.
 */
public class PayloadSerializer {

    public void serialize(Payload payload, PayloadEnvelope envelope, CdfSequenceSerializer out) throws IOException {
        Map<String, Object> collector = new LinkedHashMap<>();
        collector.put("id", envelope.getCollector().getCollectorId());
        collector.put("instance_id", envelope.getCollector().getCollectorInstanceId());
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("collector", collector);
        document.put("resources", toMaps(payload.getResources().toArray(new Resource[0])));
        out.write(document);
    }

    private static List<Map<String, Object>> toMaps(Resource[] resources) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Resource resource : resources) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("@type", resource.getType());
            map.put("@id", resource.getId());
            if (resource.getAttributes() != null) {
                for (Resource.KeyValue kv : resource.getAttributes()) {
                    map.put(kv.getKey(), kv.getValue() == null ? null : kv.getValue().getValue());
                }
            }
            if (resource.getChildren() != null) {
                map.put("children", toMaps(resource.getChildren()));
            }
            result.add(map);
        }
        return result;
    }
}
