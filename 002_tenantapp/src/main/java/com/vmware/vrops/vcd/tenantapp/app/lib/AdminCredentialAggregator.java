/*
 * Guards access to the stored admin credentials and exchanges them for a CSP token, delegating
 * storage to AdminCredentialService and token issue to CspAuthService. Most methods gate on
 * AuthService using the request headers, but saving picks its check by deployment type, and
 * getCspToken ignores the headers and authenticates by matching the supplied username and password
 * against the stored decrypted admin credentials. getApiMetaDataInfo returns the injected
 * ApiVersion bean reshaped into an ApiVersionDto.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.ApiVersion;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ApiVersionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.CspAuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class AdminCredentialAggregator {

    private final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private AuthService authService;

    @Autowired
    private UserService userService;

    @Autowired
    private CspAuthService cspAuthService;

    @Autowired
    private ApiVersion apiVersion;

    public UserDto saveCredentials( HttpHeaders headers, UserDto user) throws TenantAppException {
        // Because && binds tighter than ||, this reads as (SaaS and SRE user) or (not SaaS and
        // admin user); short-circuiting means only isSreUser runs in SaaS and only isAdminUser
        // otherwise, and either returning false falls through to the forbidden exception.
        if(VROpsUtil.getInstance().isSaasEnv() && authService.isSreUser(headers)
                || !VROpsUtil.getInstance().isSaasEnv() && authService.isAdminUser(headers))
                return adminCredentialService.saveCredentials(user);
        else{
            // Raised as FORBIDDEN with an authorization error code whenever the check for the
            // current environment returns false.
            throw new TenantAppException("Access Forbidden",
                    ErrorCodes.FORBIDDEN, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Authorization Exception"));
        }
    }

    /**
     * The three credential getters share the same admin check and differ only in which
     * AdminCredentialService view they return.
     */
    public UserDto getCredentials(HttpHeaders headers) throws TenantAppException {
        authService.isAdminUser(headers);
        return adminCredentialService.getCredentials();
    }

    public UserDto getDecryptedCredentials(HttpHeaders headers) throws TenantAppException {
        authService.isAdminUser(headers);
        return adminCredentialService.getDecryptedCredentials();
    }

    public UserDto getCredentialsWithPassword(HttpHeaders headers) throws TenantAppException {
        authService.isAdminUser(headers);
        return adminCredentialService.getCredentialsWithPassword();
    }

    public CspTokenDto getCspToken(HttpHeaders headers, UserDto user) throws TenantAppException, TenantAppRestAPIException, IOException {
        // Both username and password must equal the stored decrypted values exactly; a missing
        // stored record or any mismatch leads to the UNAUTHORIZED exception below.
        UserDto adminUser = adminCredentialService.getDecryptedCredentials();
        if (adminUser != null && adminUser.getUsername().equals(user.getUsername()) && adminUser.getPassword().equals(user.getPassword())) {
            // The record found by the supplied username provides the client id and secret, taken
            // from its username and decrypted password, that the CSP token request uses.
            UserDto cspUser = userService.getUserWithDecyptedSecretByOrgId(user.getUsername());
            CspClientCredentialDto cspClientCredentialDto = new CspClientCredentialDto();
            cspClientCredentialDto.setClientId(cspUser.getUsername());
            cspClientCredentialDto.setClientSecret(cspUser.getPassword());
           return cspAuthService.acquireToken(cspClientCredentialDto);
        } else {
            throw new TenantAppException("Not an admin user",
                    ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Authorization Exception"));
        }
    }

    public ApiVersionDto getApiMetaDataInfo(HttpHeaders headers) throws TenantAppException, JsonProcessingException {
        authService.isValidUser(headers);
        // The anonymous TypeReference subclass keeps the generic target type available at runtime,
        // so the conversion knows to produce an ApiVersionDto.
        return  ApiUtils.transformToSnakeCase(apiVersion, new TypeReference<ApiVersionDto>() {});
    }

    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setUserService(final UserService userService) {
        this.userService = userService;
    }

    public void setCspAuthService(final CspAuthService cspAuthService) {
        this.cspAuthService = cspAuthService;
    }

    public void setApiVersion(final ApiVersion apiVersion) {
        this.apiVersion = apiVersion;
    }
}
