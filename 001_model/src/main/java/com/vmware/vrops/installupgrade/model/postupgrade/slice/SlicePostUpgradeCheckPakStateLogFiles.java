/*
 * Holds one log path and its pattern string, the elements of the log_files list in a current pak
 * state; with no annotations, the JSON keys must be named log and pattern.
 */
package com.vmware.vrops.installupgrade.model.postupgrade.slice;

public class SlicePostUpgradeCheckPakStateLogFiles {
    private String log;
    private String pattern;

    public String getLog() {
        return log;
    }

    public SlicePostUpgradeCheckPakStateLogFiles setLog(final String log) {
        this.log = log;
        return this;
    }

    public String getPattern() {
        return pattern;
    }

    public SlicePostUpgradeCheckPakStateLogFiles setPattern(final String pattern) {
        this.pattern = pattern;
        return this;
    }
}
