/*
 * Pairs a service definition id with its service roles for JSON. Lombok supplies an empty
 * constructor, an all-field constructor and accessors for the private fields.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class ServiceRole {
    @JsonProperty("serviceDefinitionId")
    private String serviceDefinitionId;

    @JsonProperty("serviceRoles")

    private List<ServiceRoles> serviceRoles;
}
