package com.vmware.vrops.installupgrade.model.enums;

/**
 * The restriction scope for narrowing down whether or not we want to
 * run an action on all nodes, remote collectors, or the admin node.
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum NodeScope {
    /**
     * ALL covers every node; the next two split nodes by remote collector role.
     */
    ALL,
    NON_REMOTE_COLLECTORS,
    REMOTE_COLLECTORS,
    ADMIN_NODE
}
