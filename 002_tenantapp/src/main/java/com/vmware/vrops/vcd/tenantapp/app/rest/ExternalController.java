/*
 * Handles calls under /external that update the properties file of this app instance and create
 * admin and SRE users through ExternalControllerService. Each handler passes the request headers
 * along with the body. Each one rethrows a TenantAppException unchanged and wraps any other
 * exception as an INTERNAL_SERVER_ERROR TenantAppException, with a fixed prefix and the cause's
 * message. Success is logged at info level, and for the user endpoints the log includes the
 * returned username.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspPropertiesDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ExternalControllerService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/external")
public class ExternalController {

    /**
     * Final, unlike the loggers in the other controllers, so it has no setter and cannot be
     * replaced.
     */
    private final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private ExternalControllerService externalControllerService;

    /**
     * A POST to /external itself. The method returns void, so a successful call answers with an
     * empty body.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE )
    public void updateCspProperties(@RequestHeader HttpHeaders headers,
                                    @RequestBody(required = true) CspPropertiesDto cspProperties) throws TenantAppException {
        try {
            externalControllerService.updateCspProperties(headers, cspProperties);
            logger.info("Successfully updated csp properties file for the tenant app instance");
        } catch (TenantAppException e) {
            // Passed through so that the service's own status and error code are kept.
            throw e;
        } catch (Exception e) {
            String message = "Failed to update csp properties file ";
            logger.error("Unable to update csp properties file due to exception ", e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/onboarding/user", method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public UserDto createAdminUser(@RequestHeader HttpHeaders headers, @RequestBody(required = true) UserDto user) throws TenantAppException {
        try {
            UserDto adminUser = externalControllerService.createAdminUser(headers, user);
            // Logs the username taken from the returned user, not from the request, so any change
            // the service makes is what appears in the log.
            logger.info(String.format("Successfully created admin user %s", adminUser.getUsername()));
            return adminUser;
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            String message = "Failed to on-board user ";
            logger.error("Failed to on-board user due to exception ", e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/onboarding/sre", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public UserDto createSreUser(@RequestHeader HttpHeaders headers, @RequestBody UserDto user)
            throws TenantAppException {
        try {
            UserDto sreUser = externalControllerService.createSreUser(headers, user);
            // If the service returns null, getUsername throws. That exception is then wrapped as
            // an INTERNAL_SERVER_ERROR by the generic catch below.
            logger.info(String.format("Successfully created SRE user %s", sreUser.getUsername()));
            return sreUser;
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            String message = "Failed to on-board sre user ";
            logger.error("Failed to on-board sre user due to exception ", e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * Replaces the field-injected service, so a stub can be supplied.
     */
    public void setExternalControllerService(final ExternalControllerService externalControllerService) {
        this.externalControllerService = externalControllerService;
    }
}
