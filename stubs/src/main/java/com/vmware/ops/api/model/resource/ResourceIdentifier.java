// Replacement for the Suite API client library's model type ResourceIdentifier, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceIdentifier implements Serializable {
    private ResourceIdentifier.IdentifierType identifierType;
    private String value;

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

    /** The identifier type's name; stored rows may carry it as "name" instead of "identifierType". */
    @JsonIgnore
    public String getName() {
        return identifierType == null ? null : identifierType.getName();
    }

    @JsonProperty("name")
    private void setName(String name) {
        identifierType = new IdentifierType();
        identifierType.name = name;
    }

    @Getter
    @Setter
    public static class IdentifierType implements Serializable {
        private String name;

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
