/*
 * A Jackson-mapped definition of an OAuth app, holding token lifetimes, allowed scopes,
 * description, display name, grant types and redirect URIs. Null fields are left out of the
 * written JSON.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CspOAuthAppDefinitionDto {
    @JsonProperty("accessTokenTTL")
    public Integer accessTokenTTL;

    @JsonProperty("allowedScopes")
    public AllowedScopes allowedScopes;

    @JsonProperty("description")
    @NonNull
    public String description;

    @JsonProperty("displayName")
    public String displayName;

    @JsonProperty("grantTypes")
    public List<String> grantTypes = null;

    @JsonProperty("redirectUris")
    public List<String> redirectUris = null;

    @JsonProperty("refreshTokenTTL")
    public Integer refreshTokenTTL;
}
