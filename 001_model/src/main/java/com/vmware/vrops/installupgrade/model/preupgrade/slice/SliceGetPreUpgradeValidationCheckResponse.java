/*
 * Holds one slice's reply to a query of the pre-upgrade validation check setting: the slice
 * address, the HTTP status code and the "enabled" value, each mapped to a JSON key. valueOf builds
 * an instance from a JSON string through the shared object mapper.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;

import java.io.IOException;

/**
 * Extra keys in a slice reply are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"slice_address","http_code","enabled"})
public class SliceGetPreUpgradeValidationCheckResponse {

    @JsonProperty("slice_address")
    private String sliceAddress;

    @JsonProperty("http_code")
    private Integer httpCode;

    // Typed as String rather than Boolean, so callers must compare its text instead of testing a
    // flag.
    @JsonProperty("enabled")
    private String enabled;

    public String getSliceAddress() {
        return sliceAddress;
    }

    public void setSliceAddress(String sliceAddress) {
        this.sliceAddress = sliceAddress;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    // Any IOException from reading, such as malformed JSON, is rethrown as an unchecked
    // IllegalArgumentException that keeps the original as its cause.
    public static SliceGetPreUpgradeValidationCheckResponse valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json,SliceGetPreUpgradeValidationCheckResponse.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
