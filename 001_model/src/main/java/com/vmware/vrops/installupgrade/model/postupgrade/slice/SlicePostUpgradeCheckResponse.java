/*
 * Carries one slice node's post-upgrade check report: the node name, an overall boolean, log and
 * pak state errors, the current pak state, host figures such as disk, memory and CPU count, timing
 * strings and the latest system update pak. valueOf turns a JSON document into an instance through
 * the shared object mapper, and the nested objects are filled by their own classes' bindings.
 * Unknown keys are skipped at this level and in the nested document classes that declare
 * ignoreUnknown. Setters return this for chaining, and cluster responses hold lists of these.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.vrops.installupgrade.model.support.InstallUpgradeBeanFactory;
import com.vmware.vrops.installupgrade.model.support.exception.InstallUpgradeException;

import java.io.IOException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlicePostUpgradeCheckResponse {
    /**
     * No annotation, so the JSON key is node; it is null when the key is missing.
     */
    private String node;
    /**The upgrade check result for current slice node*/
    @JsonProperty("end_result")
    private boolean upgradeCheckResult;

    /**
     * Null when log_file_errors is absent, while an empty JSON array gives an empty list, so
     * callers must handle both.
     */
    @JsonProperty("log_file_errors")
    private List<SlicePostUpgradeCheckLogFileErrorsDoc> logFileErrors;

    @JsonProperty("pak_state_errors")
    private List<SlicePostUpgradeCheckPakStateErrorsDoc> pakStateErrors;

    @JsonProperty("current_pak_state")
    private SlicePostUpgradeCheckCurrentStateDoc currentPakState;

    /**
     * Disk and memory figures are kept as opaque strings, exactly as received.
     */
    @JsonProperty("disk_info")
    private String diskInfo;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * Reads as 0 when cpu_count is missing.
     */
    @JsonProperty("cpu_count")
    private int cpuCount;
    @JsonProperty("memory_info")
    private String memoryInfo;
    @JsonProperty("latest_system_update_pak")
    private SlicePostUpgradeCheckLatestSystemUpdatePakDoc latestSystemUpdatePak;

    /**
     * Parses JSON into a new instance; an IOException from the mapper becomes the unchecked
     * InstallUpgradeException, whose message holds the class name, the full input and the mapper's
     * own message, so a large document makes a long message.
     */
    public static SlicePostUpgradeCheckResponse valueOf(String json) {
        SlicePostUpgradeCheckResponse obj;
        try {
            obj = InstallUpgradeBeanFactory.getObjectMapper().readValue(json, SlicePostUpgradeCheckResponse.class);
        } catch (IOException e) {
            throw new InstallUpgradeException(e, "JSON error unmarshalling; class="
                    + SlicePostUpgradeCheckResponse.class.getName() + ", json=" + json
                    +", exception: " + e.getMessage());
        }
        return obj;
    }

    public List<SlicePostUpgradeCheckLogFileErrorsDoc> getLogFileErrors() {
        return logFileErrors;
    }

    public SlicePostUpgradeCheckResponse setLogFileErrors(final List<SlicePostUpgradeCheckLogFileErrorsDoc> logFileErrors) {
        this.logFileErrors = logFileErrors;
        return this;
    }

    public SlicePostUpgradeCheckCurrentStateDoc getCurrentPakState() {
        return currentPakState;
    }

    public SlicePostUpgradeCheckResponse setCurrentPakState(final SlicePostUpgradeCheckCurrentStateDoc currentPakState) {
        this.currentPakState = currentPakState;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so caller changes are visible here.
     */
    public List<SlicePostUpgradeCheckPakStateErrorsDoc> getPakStateErrors() {
        return pakStateErrors;
    }

    public SlicePostUpgradeCheckResponse setPakStateErrors(final List<SlicePostUpgradeCheckPakStateErrorsDoc> pakStateErrors) {
        this.pakStateErrors = pakStateErrors;
        return this;
    }

    /**
     * False both when the check failed and when end_result was missing from the JSON.
     */
    public boolean getUpgradeCheckResult() {
        return upgradeCheckResult;
    }

    public SlicePostUpgradeCheckResponse setUpgradeCheckResult(final boolean upgradeCheckResult) {
        this.upgradeCheckResult = upgradeCheckResult;
        return this;
    }

    public String getDiskInfo() {
        return diskInfo;
    }

    public SlicePostUpgradeCheckResponse setDiskInfo(final String diskInfo) {
        this.diskInfo = diskInfo;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public SlicePostUpgradeCheckResponse setStartTime(final String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public SlicePostUpgradeCheckResponse setEndTime(final String endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public SlicePostUpgradeCheckResponse setCpuCount(final int cpuCount) {
        this.cpuCount = cpuCount;
        return this;
    }

    public String getMemoryInfo() {
        return memoryInfo;
    }

    public SlicePostUpgradeCheckResponse setMemoryInfo(final String memoryInfo) {
        this.memoryInfo = memoryInfo;
        return this;
    }

    public SlicePostUpgradeCheckLatestSystemUpdatePakDoc getLatestSystemUpdatePak() {
        return latestSystemUpdatePak;
    }

    public SlicePostUpgradeCheckResponse setLatestSystemUpdatePak(
            final SlicePostUpgradeCheckLatestSystemUpdatePakDoc latestSystemUpdatePak) {
        this.latestSystemUpdatePak = latestSystemUpdatePak;
        return this;
    }

    public String getNode() {
        return node;
    }

    public SlicePostUpgradeCheckResponse setNode(final String node) {
        this.node = node;
        return this;
    }
}
