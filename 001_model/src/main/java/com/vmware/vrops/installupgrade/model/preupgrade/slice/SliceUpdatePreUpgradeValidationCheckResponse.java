/*
 * Holds one slice's reply to a request that changes the pre-upgrade validation check: the slice
 * address, the HTTP status code and a response text. valueOf builds an instance from a JSON string
 * through the shared object mapper.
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
@JsonPropertyOrder({"slice_address","http_code","upgrade_status_response"})
public class SliceUpdatePreUpgradeValidationCheckResponse {

    @JsonProperty("slice_address")
    private String sliceAddress;

    @JsonProperty("http_code")
    private Integer httpCode;

    // The message accessors read and write the JSON key update_check_response; renaming the Java
    // field does not change this wire name.
    @JsonProperty("update_check_response")
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // Any IOException from reading, such as malformed JSON, is rethrown as an unchecked
    // IllegalArgumentException that keeps the original as its cause.
    public static SliceUpdatePreUpgradeValidationCheckResponse valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json,SliceUpdatePreUpgradeValidationCheckResponse.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
