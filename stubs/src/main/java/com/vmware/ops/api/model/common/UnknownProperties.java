// Part of the replacement for the Suite API client library, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.common;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the model types that pass JSON through: keeps the properties a type does not model and
 * writes them out again.
 */
public abstract class UnknownProperties implements Serializable {
    private Map<String, Object> other = new LinkedHashMap<>();

    @JsonAnySetter
    private void set(String name, Object value) {
        other.put(name, value);
    }

    @JsonAnyGetter
    private Map<String, Object> other() {
        return other;
    }
}
