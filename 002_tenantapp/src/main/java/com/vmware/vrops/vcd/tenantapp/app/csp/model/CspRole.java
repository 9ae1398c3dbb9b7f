/*
 * Role sent to the sign-in service as a single "name" key; the no-argument constructor lets
 * Jackson build it.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CspRole {
    @JsonProperty("name")
    private String name;
}
