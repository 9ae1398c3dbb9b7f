/*
 * Declares obtaining a CSP token from client credentials, and obtaining one from a refresh token
 * together with the request headers. Both return a CspTokenDto and can fail with REST or I/O
 * exceptions.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;

import java.io.IOException;

import org.springframework.http.HttpHeaders;

public interface CspAuthService {

    CspTokenDto acquireToken(final CspClientCredentialDto cspClientCredential)
            throws TenantAppRestAPIException, IOException;

    /**
     * Refreshing also declares TenantAppCSPException and TenantAppException, so its callers must
     * handle two more failure types than callers of acquireToken.
     */
    CspTokenDto acquireRefreshToken(final HttpHeaders headers, final String refreshToken) throws TenantAppRestAPIException, IOException, TenantAppCSPException, TenantAppException;

}
