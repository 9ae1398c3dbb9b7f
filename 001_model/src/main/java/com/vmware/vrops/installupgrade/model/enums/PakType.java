package com.vmware.vrops.installupgrade.model.enums;

/**
 * Pak file categorized based on what it contains.
 *
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum PakType {

    /**
     * Pak file that contains the full product.
     */
    FULL,

    /**
     * Pak file that contains an OS upgrade.
     */
    OS,

    /**
     * Pak file that contains a patch.
     */
    PATCH;
}
