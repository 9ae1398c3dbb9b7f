/*
 * Exposes one GET under /licensecheck that returns the license status LicenseCheckerService
 * computes from the request headers.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.LicenseStatusDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.LicenseCheckerService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/licensecheck")
public class LicenseController {

    final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private LicenseCheckerService licenceCheckerService;

    @RequestMapping(method = RequestMethod.GET, produces = "application/json")
    public LicenseStatusDto check(@RequestHeader HttpHeaders headers) throws TenantAppException {

        try {
            return licenceCheckerService.check(headers);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to check license status ", e);
            throw new TenantAppException("Failed to check license status " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Replaces the autowired checker. The field is read on every call to check, so the new service
     * applies to later requests.
     */
    public void setLicenceCheckerService(final LicenseCheckerService licenceCheckerService) {
        this.licenceCheckerService = licenceCheckerService;
    }

}
