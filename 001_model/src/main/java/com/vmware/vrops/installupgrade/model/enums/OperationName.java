/*
 * Maps each scheduled operation to three fixed values: the PakAction reported while it runs
 * (getAction), a PakState that serves as its waiting threshold, and a special action for
 * non-master nodes. Each constant overrides all three abstract methods with constant returns, so
 * the mapping holds no state and gives the same answer on every call. The thresholds use PakState
 * values from DISTRIBUTED up to APPLIED_AND_CLEANED, following the chain that PakState.nextState
 * walks. Most special non-master actions are UNKNOWN, and the rest are
 * WAITING_TO_APPLY_SYSTEM_UPDATE or WAITING_TO_CLEANUP.
 */
package com.vmware.vrops.installupgrade.model.enums;

/**
 * Used to indicate what path the scheduled operation belongs to.
 *
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum OperationName {
    /**
     * The DISTRIBUTED threshold follows NOT_DISTRIBUTED in PakState, and its waiting action is
     * WAITING_TO_STAGE, which leads into STAGE.
     */
    DISTRIBUTE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.DISTRIBUTED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.DISTRIBUTING;
        }
    },

    STAGE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.STAGED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.STAGING;
        }
    },

    /**
     * The PREAPPLY_VALIDATED threshold has WAITING_TO_APPLY_SYSTEM_UPDATE as its waiting action,
     * the same value BRING_CLUSTER_OFFLINE returns for non-master nodes.
     */
    PREAPPLY_VALIDATE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.PREAPPLY_VALIDATED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.PREAPPLY_VALIDATING;
        }
    },

    /**
     * Unlike STAGE, the threshold here is PREAPPLY_VALIDATED rather than STAGED, one state further
     * along the PakState chain.
     */
    STAGE_ON_REMOTE_COLLECTOR {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.PREAPPLY_VALIDATED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.STAGING_REMOTE_COLLECTORS;
        }
    },

    /**
     * Shares the APPLIED_SYSTEM_UPDATE threshold with APPLY_SYSTEM_UPDATE but reports the
     * remote-collector install action.
     */
    INSTALL_ON_REMOTE_COLLECTOR {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_SYSTEM_UPDATE;
        }

        @Override
        public PakAction getAction() {
            return PakAction.INSTALLING_REMOTE_COLLECTORS;
        }
    },

    /**
     * getAction gives NO_ACTION while non-master nodes get WAITING_TO_APPLY_SYSTEM_UPDATE. This is
     * the only constant whose special action is neither UNKNOWN nor WAITING_TO_CLEANUP.
     */
    BRING_CLUSTER_OFFLINE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_APPLY_SYSTEM_UPDATE;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.PREAPPLY_VALIDATED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    APPLY_SYSTEM_UPDATE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_SYSTEM_UPDATE;
        }

        @Override
        public PakAction getAction() {
            return PakAction.APPLYING_SYSTEM_UPDATE;
        }
    },

    /**
     * Same threshold as APPLY_SYSTEM_UPDATE, but reports WAITING_TO_APPLY_SYSTEM_UPDATE instead of
     * APPLYING_SYSTEM_UPDATE.
     */
    CLUSTER_WAIT_FOR_SYSTEM_UPDATE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_SYSTEM_UPDATE;
        }

        @Override
        public PakAction getAction() {
            return PakAction.WAITING_TO_APPLY_SYSTEM_UPDATE;
        }
    },

    /**
     * From here through RESTART_CLUSTER, every constant gives WAITING_TO_CLEANUP for non-master
     * nodes, which is the waiting action of the APPLIED_ADAPTER_POST_SCRIPT state.
     */
    BRING_CLUSTER_ONLINE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_SYSTEM_UPDATE;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    /**
     * Each adapter step pairs its running action with the matching applied state. For example,
     * RUNNING_ADAPTER_PRE_SCRIPT pairs with APPLIED_ADAPTER_PRE_SCRIPT, whose nextState is
     * APPLIED_ADAPTER, the threshold of APPLY_ADAPTER.
     */
    APPLY_ADAPTER_PRE_SCRIPT {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_ADAPTER_PRE_SCRIPT;
        }

        @Override
        public PakAction getAction() {
            return PakAction.RUNNING_ADAPTER_PRE_SCRIPT;
        }
    },

    APPLY_ADAPTER {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_ADAPTER;
        }

        @Override
        public PakAction getAction() {
            return PakAction.INSTALLING_ADAPTER;
        }
    },

    APPLY_ADAPTER_POST_SCRIPT {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_ADAPTER_POST_SCRIPT;
        }

        @Override
        public PakAction getAction() {
            return PakAction.RUNNING_ADAPTER_POST_SCRIPT;
        }
    },

    /**
     * Reuses the APPLY_ADAPTER_POST_SCRIPT threshold, but with NO_ACTION as its own action.
     */
    RESTART_CLUSTER {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_ADAPTER_POST_SCRIPT;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    /**
     * APPLIED_AND_CLEANED is the final PakState, and its nextState returns itself, so no later
     * threshold exists after this one.
     */
    CLEANUP {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_AND_CLEANED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    CLUSTER_WAIT_FOR_CLEANUP {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_AND_CLEANED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    /**
     * Returns the same three values as DISTRIBUTE.
     */
    REQUEST_PAK_FILE_FROM_NON_ADMIN_NODE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.DISTRIBUTED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.DISTRIBUTING;
        }
    },

    /**
     * Same threshold as DISTRIBUTE, but the action is NO_ACTION rather than DISTRIBUTING.
     */
    REQUEST_PAK_FILE_FROM_REPOSITORY {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.DISTRIBUTED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.NO_ACTION;
        }
    },

    /**
     * Reports WAITING_FOR_ADAPTER_INSTALL, the waiting action of APPLIED_ADAPTER_PRE_SCRIPT, with
     * APPLIED_ADAPTER as the threshold.
     */
    WAIT_FOR_ADAPTER_INSTALL_FROM_NON_ADMIN_NODE {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.APPLIED_ADAPTER;
        }

        @Override
        public PakAction getAction() {
            return PakAction.WAITING_FOR_ADAPTER_INSTALL;
        }
    },

    UNIT_TEST {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.DISTRIBUTED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.UNKNOWN;
        }
    },

    /**
     * UNIT_TEST and UNKNOWN both report UNKNOWN for both actions and fall back to DISTRIBUTED, the
     * earliest threshold used by any constant.
     */
    UNKNOWN {
        @Override
        public PakAction getSpecialNonMasterAction() {
            return PakAction.UNKNOWN;
        }

        @Override
        public PakState getWaitingThreshold() {
            return PakState.DISTRIBUTED;
        }

        @Override
        public PakAction getAction() {
            return PakAction.UNKNOWN;
        }
    };

    /**
     * Every constant must override all three methods, so a new constant that omits one will not
     * compile. This method returns UNKNOWN where an operation has no special non-master behaviour.
     */
    public abstract PakAction getSpecialNonMasterAction();

    /**
     * The PakState tied to this operation. Several operations share one, such as the five that use
     * APPLIED_SYSTEM_UPDATE.
     */
    public abstract PakState getWaitingThreshold();

    /**
     * The action reported while this operation runs. Cluster-wide steps such as
     * BRING_CLUSTER_ONLINE, RESTART_CLUSTER and CLEANUP return NO_ACTION.
     */
    public abstract PakAction getAction();

}
