// Replacement for the Suite API client library's model type ReportDefinition, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.report;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportDefinition {
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Map<String, Object> other = new LinkedHashMap<>();

    @JsonAnySetter
    private void set(String name, Object value) {
        other.put(name, value);
    }

    @JsonAnyGetter
    private Map<String, Object> other() {
        return other;
    }

    @Getter
    @Setter
    public static class ReportDefinitions {
        @Getter(AccessLevel.NONE)
        @Setter(AccessLevel.NONE)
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
}
