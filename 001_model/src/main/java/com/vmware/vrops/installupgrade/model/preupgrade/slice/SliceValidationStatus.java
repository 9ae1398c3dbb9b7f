/*
 * Reports one slice's validation state: its address, the HTTP status code, whether validation
 * results are ready, and a list of Link entries. ClusterValidationStatus gathers these per slice.
 * Links can only be added one at a time through addLink, and valueOf builds an instance from a
 * JSON string through the shared object mapper.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;
import com.vmware.vrops.installupgrade.model.support.Link;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra keys in a slice reply are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"slice_address","http_code","validation_results_available","links"})
public class SliceValidationStatus {

    @JsonProperty("slice_address")
    private String sliceAddress;

    @JsonProperty("http_code")
    private Integer httpCode;

    // Boxed, so it stays null when the reply omits the key, which is distinct from a reported
    // false.
    @JsonProperty("validation_results_available")
    private Boolean validationResultsAvailable;

    // Final and created empty, so the list itself is never replaced or null; it only grows through
    // addLink or through the list that getLinks returns.
    @JsonProperty("links")
    private final List<Link> links = new ArrayList<>();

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

    public Boolean getValidationResultsAvailable() {
        return validationResultsAvailable;
    }

    public void setValidationResultsAvailable(Boolean validationResultsAvailable) {
        this.validationResultsAvailable = validationResultsAvailable;
    }

    public List<Link> getLinks() {
        return links;
    }

    // Appends in call order with no duplicate check, so adding the same link twice lists it twice.
    public void addLink(Link newLink) {
        links.add(newLink);
    }

    // Any IOException from reading, such as malformed JSON, is rethrown as an unchecked
    // IllegalArgumentException that keeps the original as its cause.
    public static SliceValidationStatus valueOf(String json) {
        try {
            return InstallUpgradeBeanFactory.getObjectMapper().readValue(json,SliceValidationStatus.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
