package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.ops.api.client.Client;
import com.vmware.ops.api.model.licensing.ProductLicensing;
import com.vmware.ops.api.model.licensing.ProductLicensingEdition;
import com.vmware.ops.api.model.solution.license.SolutionLicense;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.LicenseStatusDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.LicenseCheckerService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * Service to check the validity of license key.
 *
 */
@Service
public class LicenseCheckerServiceImpl implements LicenseCheckerService {

    final Logger logger = LogManager.getLogger(this.getClass());

    private static final String VROPS_VERSION = "7.5.0";

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private AuthService authService;

    @Override
    public LicenseStatusDto check(@RequestHeader HttpHeaders headers) throws TenantAppException {

        authService.isValidUser(headers);

        if (!VROpsUtil.getInstance().isSaasEnv()) {


            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null) {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username != null && password != null) {
                    Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                    // find vrops version
                    String vropsReleaseName = client.apiVersionsClient().getCurrentVersion().getReleaseName();
                    String [] vropsReleaseNameTokens = vropsReleaseName.split(" ");
                    String vropsVersion="";
                    if (vropsReleaseNameTokens != null && vropsReleaseNameTokens.length > 0 ) {
                        vropsVersion= vropsReleaseNameTokens[vropsReleaseNameTokens.length-1];
                    }

                    int versionDifference = compareActualVersionString(vropsVersion, VROPS_VERSION);

                    if(versionDifference >=0) {

                        ProductLicensing licenseDetails = client.productLicensingClient().getProductEdition();
                        int licenseStatus = checkLicenses(licenseDetails);
                        return new LicenseStatusDto(licenseStatus, null);
                    } else {
                        // versions older than VROPS_VERSION

                        long vropsSystemTime = client.deploymentClient().getNodeStatus().getSystemTime();
                        com.vmware.ops.api.model.solution.license.SolutionLicense.SolutionLicenses licenses = client.deploymentClient().getLicenseKeysForProduct();

                        int licenseStatus = checkLicensesFallBack(licenses, vropsSystemTime);
                        return new LicenseStatusDto(licenseStatus, null);

                    }
                } else {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
                }
            } else {
                logger.warn("Credentials not found");
                throw new TenantAppException("Admin Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
            }


        } else {
            // SaaS: the edition of the metrics server the caller signs in to
            return new LicenseStatusDto(checkLicenses(VROpsUtil.getInstance().getClient(headers).productLicensingClient().getProductEdition()), null);
        }
    }

    private int checkLicenses(ProductLicensing licenseDetails) throws TenantAppException {
        ProductLicensingEdition licenseEdition = licenseDetails.getProductLicensingEdition();
        logger.debug("Subscribe license - {}",licenseEdition);
        switch (licenseEdition) {
        case CORE:
            return 2;
        case ADVANCED:
        case ENTERPRISE:
            return 1;
        case STANDARD:
            return 0;
        default:
            return -1;

        }
    }

    private int checkLicensesFallBack(com.vmware.ops.api.model.solution.license.SolutionLicense.SolutionLicenses licenses, long vropsSystemTime) {
        int licenseStatus = 0;
        for (SolutionLicense license : licenses.getSolutionLicenses()) {

            if (license.getEdition() == SolutionLicense.LicenseEdition.CORE) {
                licenseStatus =  Math.max(licenseStatus, 2);
            } else if (license.getEdition() == SolutionLicense.LicenseEdition.STANDARD) {
                licenseStatus =  Math.max(licenseStatus, 0);
            } else {
                // Other editions are valid while not expired
                if (license.getExpirationDate() == null || vropsSystemTime < license.getExpirationDate()) {
                    licenseStatus =  Math.max(licenseStatus, 1);
                    continue;
                }
            }

        }
        return licenseStatus;
    }


    /**
     * compares two version strings.
     *
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     *
     * @note It does not work if "1.10" is supposed to be equal to "1.10.0".
     *
     * @param firstVersion a string of ints delimited by '.'; e.g. "1.2.43"
     * @param secondVersion a string of ints delimited by '.'; e.g. "1.2.3"
     * @return The result is a negative integer if firstVersion is _numerically_ less than secondVersion. The result is a positive integer if firstVersion is _numerically_ greater than secondVersion. The result is zero if the strings are _numerically_ equal.
     */
    public Integer compareActualVersionString(String firstVersion, String secondVersion) {
        String[] vals1 = firstVersion.split("\\.");
        String[] vals2 = secondVersion.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // the strings are equal or one string is a substring of the other
            // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
            return Integer.signum(vals1.length - vals2.length);
        }
    }


    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }
}
