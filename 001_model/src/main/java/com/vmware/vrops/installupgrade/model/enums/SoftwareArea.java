package com.vmware.vrops.installupgrade.model.enums;

/**
 * The workflow/software area where a change originates from.
 *
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum SoftwareArea {
    /** The unknown software area. */
    UNKNOWN,

    /** Software area for pak manager. */
    PAK_MANAGER,

    /** Software area for casa-web-app. */
    CASA_WEBAPP;
}
