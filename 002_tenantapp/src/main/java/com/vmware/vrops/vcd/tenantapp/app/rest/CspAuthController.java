/*
 * Issues auth tokens through CspAuthService. One endpoint exchanges client credentials from the
 * request body for a token. The other refreshes a token using the csp-refresh-token cookie and
 * returns the new token in the body, in a response header and in a cookie. Every failure becomes a
 * TenantAppException: rest-API and CSP exceptions keep their own error value, and anything else
 * becomes INTERNAL_SERVER_ERROR.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.CspAuthService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cspauth/token/acquire")
public class CspAuthController {

    private Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private CspAuthService cspAuthService;

    /**
     * A POST to the base path. Only the body credentials are passed to the service.
     */
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public CspTokenDto acquireToken(@RequestBody CspClientCredentialDto cspClientCredentialDto,
                                    @RequestHeader HttpHeaders headers) throws TenantAppException {
        try {
            return cspAuthService.acquireToken(cspClientCredentialDto);
        } catch (TenantAppRestAPIException e) {
            logger.error("Failed to acquire token ", e);
            // e.getError() carries the status of the failed remote call through to the client
            // instead of forcing a server error.
            throw new TenantAppException(e.getMessage(), e.getError(),
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Rest Api Exception"));
        } catch (Exception e) {
            logger.error("Failed to acquire token ", e);
            // The cause's message is appended to a fixed prefix, and the cause itself is logged
            // only on the line above.
            throw new TenantAppException("Failed to acquire token " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(path = "/refresh", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<CspTokenDto> acquireRefreshToken(@RequestHeader HttpHeaders headers,
                                                           @CookieValue(value = "csp-refresh-token", required = false) String refreshToken)
            throws TenantAppException {
        try {
            final CspTokenDto cspTokenDto = cspAuthService.acquireRefreshToken(headers, refreshToken);
            // cookie lifetime in seconds
            ResponseCookie cookie = VROpsUtil.getInstance().getResponseCookie(cspTokenDto.getToken(),
                    1800L);
            // The same token goes out three ways: in the csp-auth-token header, in Set-Cookie, and
            // in the JSON body.
            return ResponseEntity.status(HttpStatus.OK)
                    .header("csp-auth-token", cspTokenDto.getToken())
                    .header(HttpHeaders.SET_COOKIE, cookie.toString())
                    .body(cspTokenDto);
        } catch (TenantAppRestAPIException e) {
            logger.error("Failed to acquire refresh token ", e);
            throw new TenantAppException(e.getMessage(), e.getError(),
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Rest Api Exception"));
        } catch (TenantAppCSPException e) {
            logger.error("Failed to acquire refresh token ", e);
            // Keeps the exception's own error value but labels the error code "Csp Exception",
            // separate from the rest-API case.
            throw new TenantAppException(e.getMessage(), e.getError(),
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Csp Exception"));
        } catch (Exception e) {
            logger.error("Failed to acquire refresh token ", e);
            // The message says "acquire token", not "refresh", so only the log line tells the two
            // endpoints apart.
            throw new TenantAppException("Failed to acquire token " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

    /**
     * Replaces the field-injected service, allowing a stub to stand in.
     */
    public void setCspAuthService(final CspAuthService cspAuthService) {
        this.cspAuthService = cspAuthService;
    }
}
