/*
 * Collects each slice's validation status into one object that serializes as a JSON object holding
 * a single "slices" array of SliceValidationStatus entries.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceValidationStatus;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"slices"})
public class ClusterValidationStatus {

    // Starts as an empty list, so a cluster with no slice statuses serializes as an empty array
    // rather than null, unless the setter is given null.
    @JsonProperty("slices")
    private List<SliceValidationStatus> sliceValidationStatuses = new ArrayList<>();

    public List<SliceValidationStatus> getSliceValidationStatuses() {
        return sliceValidationStatuses;
    }

    public void setSliceValidationStatuses(List<SliceValidationStatus> sliceValidationStatuses) {
        this.sliceValidationStatuses = sliceValidationStatuses;
    }
}
