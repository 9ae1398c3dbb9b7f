/*
 * Serves two internal REST endpoints under /internal: a lookup of a system environment value by
 * key, gated by deployment mode and by key, and a token decryption that passes the request
 * straight to InternalService. Both handlers read their data through the injected InternalService,
 * and the lookup also asks AuthService and the VROpsUtil singleton whether the caller may see the
 * value. Any exception inside either handler is rethrown as a TenantAppException marked
 * INTERNAL_SERVER_ERROR.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.ServicesResource;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.SystemEnvResponse;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.InternalService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/internal")
public class InternalServiceController {

    private final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private InternalService internalService;

    @Autowired
    private AuthService authService;

    /**
     * Gets the system environment value for the given key
     * 
     * @param headers
     * @param key
     * @return
     * @throws TenantAppException
     */
    @RequestMapping(value = "/systemenv/{key}", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity<SystemEnvResponse> getSystemEnv(@RequestHeader HttpHeaders headers,
            @PathVariable(value = "key", required = true) String key,
            @CookieValue(value = "csp-auth-token", required = false) String cspAuthToken)
            throws TenantAppException {
        try {

            // The value is fetched before any access decision, so an exception from
            // InternalService surfaces as a 500 even for a key that would otherwise be refused.
            SystemEnvResponse envResponse = internalService.getEnv(headers, key);
            // In SaaS mode every key outside ENV_SRE_ACCESS_LIST is returned, and keys in that
            // list need an SRE user. Outside SaaS only TA_PLUGIN_ACCESS and IS_SAAS are returned,
            // so a key such as FOO falls through to the final branch and gets 403.
            if (VROpsUtil.getInstance().isSaasEnv()) {
                logger.debug("Procession Saas request");
                // Allow only for SRE users
                if (ServicesResource.ENV_SRE_ACCESS_LIST.contains(key) && !authService.isSreUser(headers)) {
                    logger.error(String.format("Forbidden to get env value for %s ", key));
                    // A refusal answers 403 with an empty SystemEnvResponse instead of throwing,
                    // so the client still receives a JSON body.
                    return ResponseEntity.status(HttpStatus.FORBIDDEN).body(new SystemEnvResponse());
                }

                // When the cookie is absent or empty, the token is read from the request headers
                // through VROpsUtil, so the response can echo a token however the caller sent it.
                if (StringUtils.isEmpty(cspAuthToken)) {
                    cspAuthToken = VROpsUtil.getInstance().getToken(headers);
                }

                ResponseCookie cookie = VROpsUtil.getInstance().getResponseCookie(cspAuthToken, 1800L);

                // The token goes back twice: as a csp-auth-token header and as a Set-Cookie header
                // built by VROpsUtil. The cookie is therefore reissued on each SaaS lookup.
                return ResponseEntity.status(HttpStatus.OK).header("csp-auth-token", cspAuthToken)
                        .header("Set-Cookie", cookie.toString()).body(envResponse);

            } else if ("TA_PLUGIN_ACCESS".equals(key)) {
                return ResponseEntity.status(HttpStatus.OK).body(envResponse);
            } else if ("IS_SAAS".equals(key)) {
                return ResponseEntity.status(HttpStatus.OK).body(envResponse);
            } else {
                logger.error(String.format("Forbidden to get env value for %s ", key));
                return ResponseEntity.status(HttpStatus.FORBIDDEN).body(new SystemEnvResponse());
            }

        } catch (Exception e) {
            logger.error(String.format("Failed to get system env value for %s ", key), e);
            // The cause's message is appended to the error text, but the cause itself is only
            // logged and is not passed to the new exception.
            throw new TenantAppException("Failed to get system env " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Decrypts the given token
     * 
     * @param headers
     * @param cspTokenDto
     * @return {@link CspTokenDto}
     * @throws TenantAppException
     */
    @RequestMapping(value = "/decrypt", method = RequestMethod.POST, produces = "application/json")
    public CspTokenDto getDecryptedValue(@RequestHeader HttpHeaders headers,
            @RequestBody(required = true) CspTokenDto cspTokenDto) throws TenantAppException {

        // Any exception, including a TenantAppException from the service, is replaced by a generic
        // INTERNAL_SERVER_ERROR whose message leaves out the cause's text.
        try {

            return internalService.getDecryptedValue(headers, cspTokenDto);

        } catch (Exception e) {
            logger.error("Failed to get decrypted value ", e);
            throw new TenantAppException("Failed to get decrypted value", ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * The setters replace the autowired services. The fields are read on each request, so a
     * replacement applies to later calls.
     */
    public void setInternalService(final InternalService internalService) {
        this.internalService = internalService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }
}
