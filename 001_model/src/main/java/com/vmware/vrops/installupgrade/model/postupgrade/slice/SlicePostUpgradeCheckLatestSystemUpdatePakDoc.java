/*
 * Describes the newest system update pak that a slice reports, bound from the
 * latest_system_update_pak object of a slice response. The three JSON keys map to plain strings
 * kept as received, unknown keys are skipped, and each setter returns this for chaining.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlicePostUpgradeCheckLatestSystemUpdatePakDoc {
    /**
     * A missing key leaves the field null rather than empty.
     */
    @JsonProperty("results_file")
    private String resultsFile;
    @JsonProperty("pak_repo_location")
    private String pakRepoLocation;
    @JsonProperty("pak_id")
    private String pakId;

    public String getResultsFile() {
        return resultsFile;
    }

    public SlicePostUpgradeCheckLatestSystemUpdatePakDoc setResultsFile(
            final String resultsFile) {
        this.resultsFile = resultsFile;
        return this;
    }

    public String getPakRepoLocation() {
        return pakRepoLocation;
    }

    public SlicePostUpgradeCheckLatestSystemUpdatePakDoc setPakRepoLocation(
            final String pakRepoLocation) {
        this.pakRepoLocation = pakRepoLocation;
        return this;
    }

    public String getPakId() {
        return pakId;
    }

    public SlicePostUpgradeCheckLatestSystemUpdatePakDoc setPakId(final String pakId) {
        this.pakId = pakId;
        return this;
    }
}
