package com.vmware.vrops.installupgrade.model.enums;

/**
 * Outcome of the latest install or upgrade attempt for a pak. CANDIDATE differs from FAILED in
 * that the retry was refused, not run.
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum InstallStatus {
    /**
     * The initial state of the pak status which indicates that there was no
     * upgrade/install action ran for this pak yet.
     */
    INITIAL,
    /**
     * The candidate state of the pak status which indicates that there was a
     * failed install/upgrade action ran for this pak but when the retry was
     * ran, the retry was not started since the failure over status did not
     * allow retrying.
     */
    CANDIDATE,
    /**
     * The failed status which indicates the last install/upgrade action ran
     * for this pak failed
     */
    FAILED,
    /**
     * The completed status which indicates the last install/upgrade action ran
     * for this pak finished successfully
     */
    COMPLETED;

}
