package com.vmware.vrops.installupgrade.model.enums;

/**
 * Plain enum with no attached data; each constant names one OVA variant.
 */
@SuppressWarnings("PMD.UseUtilityClass")
public enum ContainerBuild {
    /**
     * The vmware vcops suite ova.
     */
    VCOPSSUITEVM, /**
     * The vmware vcops suite install ova.
     */
    VCOPSSUITEINSTALL;
}
