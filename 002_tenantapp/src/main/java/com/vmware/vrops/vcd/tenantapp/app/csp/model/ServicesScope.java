/*
 * A Jackson-mapped scope for one service definition, holding a role list under the key roles and
 * an allRoles flag.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServicesScope {
    @JsonProperty("roles")
    public List<CspRole> roleNames;
    @JsonProperty("serviceDefinitionId")
    public String serviceDefinitionId;
    /**
     * A primitive boolean, so it defaults to false and is always written, because it is never
     * null.
     */
    public boolean allRoles;
}
