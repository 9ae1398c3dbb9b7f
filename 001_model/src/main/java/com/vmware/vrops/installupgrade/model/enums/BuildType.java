package com.vmware.vrops.installupgrade.model.enums;

@SuppressWarnings("PMD.UseUtilityClass")
public enum BuildType {

    /**
     * Sandbox build type.
     */
    SANDBOX("sb"),
    /**
     * Official build type.
     */
    OFFICIAL("ob");

    /**
     * Short code for each constant as pak_manager writes it. valueOfPakManager checks each
     * constant by name, so a new constant must be added there too or its code will throw.
     */
    private String pakManagerBuildType;

    BuildType(final String pakManagerBuildTypeParam) {
        pakManagerBuildType = pakManagerBuildTypeParam;
    }

    /**
     * @return Returns the value used in pak_manager for the reference build type.
     */
    public String getPakManagerBuildType() {
        return pakManagerBuildType;
    }

    /**
     * Returns a valid reference build type that matches the provided pakManagerBuildType,
     * throwing an {@link IllegalArgumentException} if there's no match. Match is done case-sensitively.
     *
     * Only use this if you have a string that you expect to be a pak-manager build type.
     *
     * @param pakManagerBuildType The string value to match in the enums
     * @return A matching reference build type or null if a null param was passed in
     * @throws IllegalArgumentException if there's no match across enum candidates
     */
    public static BuildType valueOfPakManager(final String pakManagerBuildType) {
        // Null is passed back as null rather than rejected, so callers must handle a null result.
        if (pakManagerBuildType == null) {
            return null;
        } else if (SANDBOX.getPakManagerBuildType().equals(pakManagerBuildType)) {
            return SANDBOX;
        } else if (OFFICIAL.getPakManagerBuildType().equals(pakManagerBuildType)) {
            return OFFICIAL;
        }

        // Any other non-null string ends here, including differently cased input such as "SB".
        throw new IllegalArgumentException("mismatch on " + BuildType.class.getSimpleName() + " enum candidate of " + pakManagerBuildType);
    }
}
