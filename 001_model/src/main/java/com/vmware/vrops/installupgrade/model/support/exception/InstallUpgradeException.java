/*
 * Unchecked exception for install and upgrade failures, so callers need not declare it; every
 * constructor hands its arguments unchanged to RuntimeException.
 */
package com.vmware.vrops.installupgrade.model.support.exception;

public class InstallUpgradeException extends RuntimeException {

    private static final long serialVersionUID = 253938194418710026L;

    public InstallUpgradeException() {
    }

    public InstallUpgradeException(String message) {
        super(message);
    }

    public InstallUpgradeException(Throwable cause) {
        super(cause);
    }

    public InstallUpgradeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Same result as the message-then-cause constructor; only the parameter order differs, and it
     * is swapped back for the superclass.
     */
    public InstallUpgradeException(Throwable cause, String message) {
        super(message, cause);
    }

    public InstallUpgradeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
