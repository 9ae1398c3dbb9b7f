// Replacement for the Suite API client library's model type SolutionLicense, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.solution.license;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SolutionLicense {
    private SolutionLicense.LicenseEdition edition;
    private Long expirationDate;

    @Getter
    @Setter
    public static class SolutionLicenses {
        private List<SolutionLicense> solutionLicenses;
    }

    public enum LicenseEdition {
        CORE, STANDARD
    }
}
