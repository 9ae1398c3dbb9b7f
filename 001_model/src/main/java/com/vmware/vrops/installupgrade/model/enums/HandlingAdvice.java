package com.vmware.vrops.installupgrade.model.enums;

/**
 * Per-install choice of version checking. Only CLOBBER forces a reinstall of an equal version, and
 * RESUME is not for cluster PAKs.
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum HandlingAdvice {

    /** Follow standard logic to determine whether or not we need to apply the
     * update, such as looking at the namespace version, and relying on the xml to set the
     * difference.*/
    STANDARD,
    /** Reinstall the PAK regardless of whether the new PAK has the same version,
    * namespace version and major release version as the currently installed version. */
    CLOBBER,
    /** Skip the system update portion of the PAK and move on to the adapter installation.
     *  Does not apply to cluster PAKs. */
    RESUME;
}
