/*
 * Holds one slice's reply to a config pak request: the slice address, the HTTP status code it
 * returned and a text message, each mapped to a snake_case JSON key. valueOf builds an instance
 * from a JSON string through the shared object mapper from InstallUpgradeBeanFactory.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;

import java.io.IOException;

/**
 * Extra keys in the incoming JSON are skipped rather than failing the parse, so a slice reply may
 * carry more fields than the three mapped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"slice_address","http_code","message"})
public class SliceConfigPaksResponse {
    
    @JsonProperty("slice_address")
    private String sliceAddress;

    // Boxed, so it stays null when the JSON has no http_code key, which callers can tell apart
    // from a real status code.
    @JsonProperty("http_code")
    private Integer httpCode;

    @JsonProperty("message")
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
    public static SliceConfigPaksResponse valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json, SliceConfigPaksResponse.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
