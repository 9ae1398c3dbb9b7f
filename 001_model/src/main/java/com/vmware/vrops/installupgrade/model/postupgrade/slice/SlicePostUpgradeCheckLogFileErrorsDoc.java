/*
 * Pairs one log file path with the error lines found in it; slice responses and pak state error
 * entries each hold lists of these.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlicePostUpgradeCheckLogFileErrorsDoc {
    @JsonProperty("log_file")
    private String logFile;
    /**
     * Starts as an empty list so a missing errors key gives an empty list, while an explicit JSON
     * null or setLogErrors(null) leaves it null.
     */
    @JsonProperty("errors")
    private List<String> logErrors = new ArrayList<>();

    public String getLogFile() {
        return logFile;
    }

    public SlicePostUpgradeCheckLogFileErrorsDoc setLogFile(final String logFile) {
        this.logFile = logFile;
        return this;
    }

    public List<String> getLogErrors() {
        return logErrors;
    }

    public SlicePostUpgradeCheckLogFileErrorsDoc setLogErrors(final List<String> logErrors) {
        this.logErrors = logErrors;
        return this;
    }
}
