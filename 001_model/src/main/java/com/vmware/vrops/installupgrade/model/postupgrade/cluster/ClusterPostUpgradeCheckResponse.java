/*
 * Holds a cluster-wide post-upgrade check outcome: one overall boolean plus the per-slice
 * responses, built from JSON by valueOf through the shared object mapper from
 * InstallUpgradeBeanFactory. The JSON keys cluster_result and slice_post_upgrade_check_responses
 * are bound to the two fields, and each list element is parsed with the bindings of
 * SlicePostUpgradeCheckResponse. Setters return this so values can be chained when the object is
 * built in code.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.cluster;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.vrops.installupgrade.model.postupgrade.slice.SlicePostUpgradeCheckResponse;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;
import com.vmware.vrops.installupgrade.model.support.exception.InstallUpgradeException;

import java.io.IOException;
import java.util.List;

public class ClusterPostUpgradeCheckResponse {
    /**
     * Stays false when the JSON has no cluster_result key, since a primitive boolean keeps its
     * default.
     */
    @JsonProperty("cluster_result")
    private boolean upgradeCheckResult;
    /**The upgrade check result for set of slice nodes (cluster)*/
    @JsonProperty("slice_post_upgrade_check_responses")
    private List<SlicePostUpgradeCheckResponse> slicePostUpgradeCheckResponses;

    /**
     * Parses a whole JSON document into a new instance; an IOException from the mapper is rethrown
     * as the unchecked InstallUpgradeException, whose message carries the class name and the full
     * input text.
     */
    public static ClusterPostUpgradeCheckResponse valueOf(String json) {
        ClusterPostUpgradeCheckResponse obj;
        try {
            obj = InstallUpgradeBeanFactory.getObjectMapper().readValue(json, ClusterPostUpgradeCheckResponse.class);
        } catch (IOException e) {
            throw new InstallUpgradeException(e, "JSON error unmarshalling; class="
                    + ClusterPostUpgradeCheckResponse.class.getName() + ", json=" + json);
        }
        return obj;
    }

    /**The overall upgrade check result for cluster nodes (slices)*/
    public boolean getUpgradeCheckResult() {
        return upgradeCheckResult;
    }

    public ClusterPostUpgradeCheckResponse setUpgradeCheckResult(final boolean upgradeCheckResult) {
        this.upgradeCheckResult = upgradeCheckResult;
        return this;
    }
    /**The upgrade check result for set of slice nodes (cluster)*/
    public List<SlicePostUpgradeCheckResponse> getSlicePostUpgradeCheckResponses() {
        return slicePostUpgradeCheckResponses;
    }

    public ClusterPostUpgradeCheckResponse setSlicePostUpgradeCheckResponses(
            final List<SlicePostUpgradeCheckResponse> slicePostUpgradeCheckResponses) {
        this.slicePostUpgradeCheckResponses = slicePostUpgradeCheckResponses;
        return this;
    }
}
