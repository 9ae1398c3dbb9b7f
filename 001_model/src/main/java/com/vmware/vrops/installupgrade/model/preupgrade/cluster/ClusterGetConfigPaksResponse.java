/*
 * Collects per-slice config pak results into one object that serializes as a JSON object holding a
 * single "slices" array of SliceGetConfigPaksResponse entries.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceGetConfigPaksResponse;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"slices"})
public class ClusterGetConfigPaksResponse {

    // Starts as an empty list, so a cluster with no slice replies serializes as an empty array
    // rather than null, unless the setter is given null.
    @JsonProperty("slices")
    private List<SliceGetConfigPaksResponse> sliceResponses = new ArrayList<>();

    public List<SliceGetConfigPaksResponse> getSliceResponses() {
        return sliceResponses;
    }

    public void setSliceResponses(List<SliceGetConfigPaksResponse> sliceResponses) {
        this.sliceResponses = sliceResponses;
    }
}
