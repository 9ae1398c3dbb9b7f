/*
 * Collects per-slice validation check replies into one object that serializes as a JSON object
 * holding a single "slices" array of SliceGetPreUpgradeValidationCheckResponse entries.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceGetPreUpgradeValidationCheckResponse;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"slices"})
public class ClusterGetPreUpgradeValidationCheckResponse {

    // Starts as an empty list, so callers can add slice replies straight away and an empty cluster
    // result yields an empty array; only passing null to the setter makes it null.
    @JsonProperty("slices")
    private List<SliceGetPreUpgradeValidationCheckResponse> sliceResponses = new ArrayList<>();

    public List<SliceGetPreUpgradeValidationCheckResponse> getSliceResponses() {
        return sliceResponses;
    }

    public void setSliceResponses(List<SliceGetPreUpgradeValidationCheckResponse> sliceResponses) {
        this.sliceResponses = sliceResponses;
    }
}
