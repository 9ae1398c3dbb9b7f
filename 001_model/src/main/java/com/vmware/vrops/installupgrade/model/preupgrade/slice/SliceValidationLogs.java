/*
 * Holds one slice's validation log: the slice address, the HTTP status code and the list of
 * SliceValidationLog entries read from validation_results. These objects are what
 * ClusterPreUpgradeLogs gathers per slice, and valueOf builds one from a JSON string through the
 * shared object mapper.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only validation_results is pinned in the write order, so it comes first and the address and
 * status code follow.
 */
@JsonPropertyOrder({"validation_results"})
public class SliceValidationLogs {

    @JsonProperty("slice_address")
    private String sliceAddress;

    @JsonProperty("http_code")
    private Integer httpCode;

    // Starts as an empty list, so a slice whose reply has no validation_results key yields an
    // empty list rather than null.
    @JsonProperty("validation_results")
    private List<SliceValidationLog> validationLogs = new ArrayList<>();

    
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

    public List<SliceValidationLog> getValidationLogs() {
        return validationLogs;
    }

    public void setValidationLogs(List<SliceValidationLog> validationLogs) {
        this.validationLogs = validationLogs;
    }

    
    
    // Any IOException from reading, such as malformed JSON, is rethrown as an unchecked
    // IllegalArgumentException that keeps the original as its cause.
    public static SliceValidationLogs valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json, SliceValidationLogs.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
