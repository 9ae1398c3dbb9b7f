package com.vmware.vrops.installupgrade.model.enums;

/**
 * Actions that indicate what is happening with the cluster.
 */

@SuppressWarnings("PMD.UseUtilityClass")
public enum PakClusterAction {
    /** Waiting for the next step to start. */
    NO_ACTION,
    /** The cluster nodes are currently being brought offline. */
    BRINGING_OFFLINE,

    /** The cluster nodes are currently being brought online. */
    BRINGING_ONLINE,

    /** When the cluster is being restarted by the vmware-share script. */
    RESTARTING,

    /** The vmware-share script is collecting the current pak status of each node. */
    RECONCILING_PAK_STATUS;
}
