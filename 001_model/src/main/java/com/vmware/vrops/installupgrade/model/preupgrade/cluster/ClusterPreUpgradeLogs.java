/*
 * Collects each slice's validation logs into one object that serializes as a JSON object holding a
 * single "slices" array of SliceValidationLogs entries.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceValidationLogs;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"slices"})
public class ClusterPreUpgradeLogs {

    // Starts as an empty list, so a cluster with no slice logs serializes as an empty array rather
    // than null, unless the setter is given null.
    @JsonProperty("slices")
    private List<SliceValidationLogs> sliceValidationLogs = new ArrayList<>();

    public List<SliceValidationLogs> getSliceValidationLogs() {
        return sliceValidationLogs;
    }

    public void setSliceValidationLogs(List<SliceValidationLogs> sliceValidationLogs) {
        this.sliceValidationLogs = sliceValidationLogs;
    }
}
