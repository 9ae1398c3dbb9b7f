/*
 * Records one failed pak state for a slice: its state name, exit code and the per-log errors
 * collected for it, bound from entries of pak_state_errors. Unlike the other documents its setters
 * return void, so they cannot be chained.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlicePostUpgradeCheckPakStateErrorsDoc {
    @JsonProperty("log_file_error_objects")
    private List<SlicePostUpgradeCheckLogFileErrorsDoc> logFileErrorObjects;
    @JsonProperty("state_name")
    private String stateName;
    /**
     * Reads as 0 when exit_code is absent, so a stored 0 does not show whether the key was
     * present.
     */
    @JsonProperty("exit_code")
    private int exitCode;

    public List<SlicePostUpgradeCheckLogFileErrorsDoc> getLogFileErrorObjects() {
        return logFileErrorObjects;
    }

    public void setLogFileErrorObjects(final List<SlicePostUpgradeCheckLogFileErrorsDoc> logFileErrorObjects) {
        this.logFileErrorObjects = logFileErrorObjects;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(final String stateName) {
        this.stateName = stateName;
    }

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(final int exitCode) {
        this.exitCode = exitCode;
    }

}
