// Replacement for the Suite API client library's model type ResourceIdentifier, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.ops.api.model.common.UnknownProperties;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceIdentifier extends UnknownProperties implements Serializable {
    private ResourceIdentifier.IdentifierType identifierType;
    private String value;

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
    public static class IdentifierType extends UnknownProperties implements Serializable {
        private String name;
    }
}
