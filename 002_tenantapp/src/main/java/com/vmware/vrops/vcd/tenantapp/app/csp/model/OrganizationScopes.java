/*
 * A Jackson-mapped list of an organization's roles, read and written under the JSON key roles.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrganizationScopes {
    @JsonProperty("roles")
    public List<CspRole> roleNames;
}
