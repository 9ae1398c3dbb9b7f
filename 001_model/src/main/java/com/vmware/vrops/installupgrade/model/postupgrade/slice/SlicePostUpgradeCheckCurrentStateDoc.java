/*
 * Carries the state of the pak action that a slice reports as current, read from the
 * current_pak_state object of a slice response. Each snake_case JSON key is bound to one field,
 * and keys not declared here are skipped because of ignoreUnknown, so extra data sent by the
 * reporting side does not break parsing. Times arrive both raw and in a readable form and are kept
 * as the strings received; nothing here parses or compares them. Setters return this for chaining.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlicePostUpgradeCheckCurrentStateDoc {
    @JsonProperty("log_file")
    private String logFile;
    @JsonProperty("parent_name")
    private String parentName;
    /**
     * Each entry pairs a log path with a pattern string, see
     * SlicePostUpgradeCheckPakStateLogFiles; it sits beside the single log_file value and is null
     * when the key is absent.
     */
    @JsonProperty("log_files")
    private List<SlicePostUpgradeCheckPakStateLogFiles> logFiles;
    @JsonProperty("friendly_name")
    private String friendlyName;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("readable_start_time")
    private String readableStartTime;
    @JsonProperty("stop_time")
    private String stopTime;
    @JsonProperty("readable_stop_time")
    private String readableStopTime;
    @JsonProperty("action_name")
    private String actionName;
    @JsonProperty("result_description")
    private String resultDescription;
    /**
     * Without an annotation this binds to the JSON key result, the name Jackson derives from the
     * field and its getter; it reads as 0 when the key is missing, so a 0 cannot be told apart
     * from absence.
     */
    private int result;

    public String getLogFile() {
        return logFile;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setLogFile(final String logFile) {
        this.logFile = logFile;
        return this;
    }

    public String getParentName() {
        return parentName;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setParentName(final String parentName) {
        this.parentName = parentName;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public List<SlicePostUpgradeCheckPakStateLogFiles> getLogFiles() {
        return logFiles;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setLogFiles(final List<SlicePostUpgradeCheckPakStateLogFiles> logFiles) {
        this.logFiles = logFiles;
        return this;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setFriendlyName(final String friendlyName) {
        this.friendlyName = friendlyName;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setStartTime(final String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getReadableStartTime() {
        return readableStartTime;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setReadableStartTime(final String readableStartTime) {
        this.readableStartTime = readableStartTime;
        return this;
    }

    public String getStopTime() {
        return stopTime;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setStopTime(final String stopTime) {
        this.stopTime = stopTime;
        return this;
    }

    public String getReadableStopTime() {
        return readableStopTime;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setReadableStopTime(final String readableStopTime) {
        this.readableStopTime = readableStopTime;
        return this;
    }

    public String getActionName() {
        return actionName;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setActionName(final String actionName) {
        this.actionName = actionName;
        return this;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setResultDescription(final String resultDescription) {
        this.resultDescription = resultDescription;
        return this;
    }

    public int getResult() {
        return result;
    }

    public SlicePostUpgradeCheckCurrentStateDoc setResult(final int result) {
        this.result = result;
        return this;
    }
}
