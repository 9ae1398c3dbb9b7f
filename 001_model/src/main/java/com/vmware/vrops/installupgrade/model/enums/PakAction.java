package com.vmware.vrops.installupgrade.model.enums;

/**
 * The action currently being handled on the node in question.
 * <p>
 * waiting_to_* states need to be checked before Database updates should be done.
 * </p>
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum PakAction {



    /**
     * The status we give the node when the collector is going to process the node, but it isn't in this list
     * of statuses.
     */
    UNKNOWN,

    /**
     * Waiting for cluster orchestrator to transition us to a different
     * PAK action.
     */
    NO_ACTION,

    /**
     * When the cluster orchestrator tells the current task to wait for a future action.
     */
    WAITING_FOR_ORCHESTRATOR,

    /**
     * Waiting for the distribution of the file from the repository to the node.
     */
    WAITING_TO_DISTRIBUTE,

    /**
     * The distribution of the file is underway.
     */
    DISTRIBUTING,

    /**
     * Waiting for the staging of the file on the node.
     */
    WAITING_TO_STAGE,

    /**
     * Staging of the file to the node.
     */
    STAGING,

    /**
     * Waiting to perform a read-only check of the PAK contents.
     */
    WAITING_TO_PREAPPLY_VALIDATE,

    /**
     * A read-only check of the PAK contents is running.
     */
    PREAPPLY_VALIDATING,

    /**
     * Staging on remote collector is in progress(only valid for remote collector nodes).
     */
    STAGING_REMOTE_COLLECTORS,

    /**
     * Install pak on remote collector is in progress(valid for remote collector nodes only).
     */
    INSTALLING_REMOTE_COLLECTORS,

    /**
     * Waiting for the other nodes to be taken offline.
     */
    WAITING_TO_APPLY_SYSTEM_UPDATE,

    /**
     * Applying the system update for the node is currently underway.
     */
    APPLYING_SYSTEM_UPDATE,

    /**
     * Waiting to run the adapter pre script.
     */
    WAITING_FOR_ADAPTER_PRE_SCRIPT,

    /**
     * Running the adapter pre script.
     */
    RUNNING_ADAPTER_PRE_SCRIPT,

    /**
     * Waiting to install the adapter on the admin.
     */
    WAITING_FOR_ADAPTER_INSTALL,

    /**
     * Installing the new adapter version is under way.
     */
    INSTALLING_ADAPTER,

    /**
     * Waiting to run the adapter post script.
     */
    WAITING_FOR_ADAPTER_POST_SCRIPT,

    /**
     * Running the adapter post script.
     */
    RUNNING_ADAPTER_POST_SCRIPT,

    /**
     * Waiting to be marked as API-wise completed (write to database)
     */
    WAITING_TO_CLEANUP,
    /**
     * Cleanup is underway.
     */
    CLEANING_UP;

}
