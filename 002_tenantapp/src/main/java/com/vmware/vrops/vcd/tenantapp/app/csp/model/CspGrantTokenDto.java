/*
 * Keeps only the access token: every other key of the token JSON is skipped on reading, and the
 * access_token key fills accessToken.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Token response of the sign-in service.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CspGrantTokenDto {
    @JsonProperty("access_token")
    public String accessToken;
}
