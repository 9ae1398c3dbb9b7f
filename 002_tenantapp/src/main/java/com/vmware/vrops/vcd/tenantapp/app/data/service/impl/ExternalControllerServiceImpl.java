/*
 * Carries out operations that only SRE callers may perform: updating two CSP configuration
 * properties, creating an admin user and creating an SRE user. Each public method checks the
 * caller through AuthService. It also checks the payload, through private helpers that test for
 * null or empty strings. Rejections are thrown as TenantAppException carrying an HTTP-style
 * ErrorCodes value and a per-class code from TenantAppErrorCodes. Work that passes is delegated to
 * UserService, AdminCredentialService or CspAPIConfigurations.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspAPIConfigurations;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspPropertiesDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ExternalControllerService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestHeader;

@Service
public class ExternalControllerServiceImpl implements ExternalControllerService {
    private final Logger logger = LogManager.getLogger(this.getClass());
    @Autowired
    private UserService userService;

    @Autowired
    private AuthService authService;

    @Autowired
    private CspAPIConfigurations cspAPIConfigurations;

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private CspAuthenticationManager cspAuthenticationManager;

    @Override
    public void updateCspProperties(@RequestHeader HttpHeaders headers,

            CspPropertiesDto cspProperties) throws TenantAppException {

        // cspProperties must be non-null, because it is dereferenced here before any check runs.
        logger.info("Updating csp properties... {}:{}", cspProperties.getEnv(), cspProperties.getVropsOrgId());

        //Checks whether user have SRE entitlements
        if (!authService.isSreUser(headers)) {
            logger.info("Checking whether the user is admin user");
            // The authorization check runs before payload validation, so a non-SRE caller gets
            // FORBIDDEN even when its payload is also invalid.
            throw new TenantAppException("User is not authorized to perform this action", ErrorCodes.FORBIDDEN, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }

        // A request passes here when vropsOrgId is non-empty, whatever env holds; for example,
        // vropsOrgId "" gives BAD_REQUEST.
        if (!validateProperties(cspProperties)) {
            throw new TenantAppException("Invalid property", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
        }

        try {
            cspAPIConfigurations.setProperty("csp.vrops.service.org.id", cspProperties.getVropsOrgId());
            cspAPIConfigurations.setProperty("env", cspProperties.getEnv());
            logger.info("Updated the csp properties successfully");
        } catch (ConfigurationException e) {
            logger.error("Unable to update csp properties file due to exception ", e);
            throw new TenantAppException("Failed to update csp properties file " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
        }
    }

    @Override
    public UserDto createAdminUser(@RequestHeader HttpHeaders headers, UserDto user) throws TenantAppException {
        logger.debug("Creating admin User in Tenant App...");
        // In this method the payload is checked before the SRE check, the reverse of
        // updateCspProperties, so a missing username gives BAD_REQUEST even to a non-SRE caller.
        String errorMsg = validateRequest(user);
        if (errorMsg != null) {
            throw new TenantAppException(errorMsg, ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
        }

        boolean sreUser =  authService.isSreUser(headers);

        if (sreUser) {
            // The user record takes the caller's username under the fixed org id "admin".
            UserDto newUser = new UserDto();
            newUser.setOrgId("admin");
            newUser.setPassword(user.getPassword());
            newUser.setUsername(user.getUsername());

            // The credential record always takes the fixed username "admin", with the same
            // password as the user record, whatever username was supplied.
            UserDto adminCredentialDto = new UserDto();
            adminCredentialDto.setUsername("admin");
            adminCredentialDto.setPassword(user.getPassword());

            // Credentials are saved before the user is created, so they are already stored if
            // createUser then fails.
            adminCredentialService.saveCredentials(adminCredentialDto);
            return userService.createUser(newUser);
        } else {
            throw new TenantAppException("Failed to on-board provided user due to insufficient privileges", ErrorCodes.FORBIDDEN, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
    }

    @Override
    public UserDto createSreUser(@RequestHeader HttpHeaders headers, UserDto user) throws TenantAppException, TenantAppCSPException {
        logger.debug("Creating SRE User in Tenant App...");
        // The && short-circuits, so an empty org id never reaches the env-aware isSreUser check.
        // Either failure gives BAD_REQUEST "Invalid property", not FORBIDDEN.
        if (isValidOrgId(user.getOrgId()) && authService.isSreUser(headers, user.getEnv())) {
            return createLocalUser(user.getOrgId());
        }

        throw new TenantAppException("Invalid property", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));

    }


    /**
     * Builds a user under the request's org id with the fixed username "sre" and no password set,
     * and returns whatever UserService.createUser returns.
     */
    private UserDto createLocalUser(String orgId) {
        UserDto newUser = new UserDto();
        newUser.setOrgId(orgId);
        newUser.setUsername("sre");
        return userService.createUser(newUser);
    }


    private  boolean validateProperties(CspPropertiesDto cspProperties) {

        //Add property for validation
        boolean isValidEnv = true;

        if (!isValidOrgId(cspProperties.getVropsOrgId()) || !isValidEnv) {
            return false;
        }

        return true;
    }

    /**
     * StringUtils.isEmpty is true only for null and "", so a blank value such as " " counts as
     * valid.
     */
    private boolean isValidOrgId(String orgId) {
        logger.debug(String.format("Validating orgId %s", orgId));
        return  !StringUtils.isEmpty(orgId);
    }

    /**
     * Returns the first failing message, username before password, or null when both are present.
     * For example, both empty gives only the username message.
     */
    private String validateRequest(UserDto user) {
        if (StringUtils.isEmpty(user.getUsername())) {
            return ("username cannot be null or empty");
        }
        if (StringUtils.isEmpty(user.getPassword())) {
            return ("password cannot be null or empty");
        }
        return null;
    }

    /**
     * The setters let the autowired collaborators be replaced, for example when the class is built
     * outside Spring.
     */
    public void setUserService(final UserService userService) {
        this.userService = userService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setCspAPIConfigurations(final CspAPIConfigurations cspAPIConfigurations) {
        this.cspAPIConfigurations = cspAPIConfigurations;
    }

    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }

    public void setCspAuthenticationManager(final CspAuthenticationManager cspAuthenticationManager) {
        this.cspAuthenticationManager = cspAuthenticationManager;
    }
}
