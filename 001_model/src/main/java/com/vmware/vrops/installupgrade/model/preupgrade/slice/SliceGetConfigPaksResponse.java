/*
 * Holds one slice's reply to a request for its config paks: the slice address, the HTTP status
 * code and the config pak content as a single string, each mapped to a snake_case JSON key.
 * valueOf builds an instance from a JSON string through the shared object mapper.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;

import java.io.IOException;

/**
 * Extra keys in a slice reply are skipped rather than failing the parse, so only these three keys
 * are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"slice_address","http_code","config_paks"})
public class SliceGetConfigPaksResponse {
    
    @JsonProperty("slice_address")
    private String sliceAddress;

    @JsonProperty("http_code")
    private Integer httpCode;

    // Kept as one raw string; this class does not split or parse the config pak content.
    @JsonProperty("config_paks")
    private String configPaks;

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

    public String getConfigPaks() {
        return configPaks;
    }

    public void setConfigPaks(String configPaks) {
        this.configPaks = configPaks;
    }

    // Any IOException from reading, such as malformed JSON, is rethrown as an unchecked
    // IllegalArgumentException that keeps the original as its cause.
    public static SliceGetConfigPaksResponse valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json, SliceGetConfigPaksResponse.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
