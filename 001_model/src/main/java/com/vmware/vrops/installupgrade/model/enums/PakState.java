package com.vmware.vrops.installupgrade.model.enums;

/**
 * The state the current node is in, for the action being performed on this pak.
 *
 * <p>
 *     The getWaitingAction method indicates the action to wait in once the current state is reached,
 *     and nextState gives the state that follows it.
 * </p>
 * <p>
 *  Both methods can be called multiple times and always return the same result for a given state.
 * </p>
 *
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum PakState {
    /** We have no status. */
    UNKNOWN {
        // Declaration order equals the nextState chain, so each state's successor has the next
        // ordinal, from UNKNOWN at 0 to APPLIED_AND_CLEANED at 9. Reordering constants breaks that
        // match.
        @Override
        public PakState nextState() {
            return NOT_DISTRIBUTED;
        }

        // UNKNOWN has no dedicated wait and shares NO_ACTION with the final state.
        @Override
        public PakAction getWaitingAction() {
            return PakAction.NO_ACTION;
        }
    },
    /**Distribution of the PAK does not currently exist on the node.*/
    NOT_DISTRIBUTED {
        @Override
        public PakState nextState() {
            return DISTRIBUTED;
        }

        // Each state's waiting action is the wait before reaching its nextState. Here,
        // NOT_DISTRIBUTED waits in WAITING_TO_DISTRIBUTE before becoming DISTRIBUTED.
        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_TO_DISTRIBUTE;
        }
    },
    /**Distribution of the PAK exists on the node.*/
    DISTRIBUTED {
        @Override
        public PakState nextState() {
            return STAGED;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_TO_STAGE;
        }
    },
    /**Pre apply (staging) of the PAK exists on the node.*/
    STAGED {
        @Override
        public PakState nextState() {
            return PREAPPLY_VALIDATED;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_TO_PREAPPLY_VALIDATE;
        }
    },
    /**The read-only pre apply validation of the PAK has completed on the node.*/
    PREAPPLY_VALIDATED {
        @Override
        public PakState nextState() {
            return APPLIED_SYSTEM_UPDATE;
        }

        // The action OperationName.BRING_CLUSTER_OFFLINE gives as its special non-master action.
        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_TO_APPLY_SYSTEM_UPDATE;
        }
    },
    /**The system update of the PAK has been applied on the node.*/
    APPLIED_SYSTEM_UPDATE {
        @Override
        public PakState nextState() {
            return APPLIED_ADAPTER_PRE_SCRIPT;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_FOR_ADAPTER_PRE_SCRIPT;
        }
    },
    /**The adapter pre script has been applied on the node. */
    APPLIED_ADAPTER_PRE_SCRIPT {
        @Override
        public PakState nextState() {
            return APPLIED_ADAPTER;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_FOR_ADAPTER_INSTALL;
        }
    },
    /** The adapter of the PAK has been applied on the node. */
    APPLIED_ADAPTER {
        @Override
        public PakState nextState() {
            return APPLIED_ADAPTER_POST_SCRIPT;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_FOR_ADAPTER_POST_SCRIPT;
        }
    },
    /**The adapter post script has been applied on the node and is waiting to be cleaned up.*/
    APPLIED_ADAPTER_POST_SCRIPT {
        @Override
        public PakState nextState() {
            return APPLIED_AND_CLEANED;
        }

        @Override
        public PakAction getWaitingAction() {
            return PakAction.WAITING_TO_CLEANUP;
        }
    },
    /**Everything for the PAK install has completed and the status is on its way to the database. */
    APPLIED_AND_CLEANED {
        // The last state returns itself, so repeated nextState calls end here. From UNKNOWN, 9
        // calls reach APPLIED_AND_CLEANED, and any further calls keep returning it.
        @Override
        public PakState nextState() {
            return APPLIED_AND_CLEANED;
        }

        // Nothing is left to wait for once cleaned, so the final state waits in NO_ACTION.
        @Override
        public PakAction getWaitingAction() {
            return PakAction.NO_ACTION;
        }
    };

    /**
     * Gets the enum state that is after this one.
     *
     * @return the next state in the enum
     */
    public abstract PakState nextState();

    /**
     * The pak action to transition to when the status is stable for the state of the collector.
     *
     * @return the pak action which is a waiting action for a pak state
     */
    public abstract PakAction getWaitingAction();

}
