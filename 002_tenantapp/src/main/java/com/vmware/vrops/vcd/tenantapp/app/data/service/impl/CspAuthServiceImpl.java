/*
 * Produces CSP access tokens wrapped in CspTokenDto. acquireToken exchanges a client id and secret
 * for a token. acquireRefreshToken branches on whether the request headers belong to an admin
 * user. Admins trade the refresh token through the injected manager. Other callers have their
 * bearer JWT decoded, and its azp claim is taken as the client id, used to fetch the stored secret
 * from UserService, and passed through acquireToken. Authentication failures in acquireToken
 * become TenantAppRestAPIException with UNAUTHORIZED.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspJwtTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.CspAuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;

import org.apache.http.auth.AuthenticationException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class CspAuthServiceImpl implements CspAuthService {

   final Logger logger = LogManager.getLogger(this.getClass());

   @Autowired CspAuthenticationManager cspAuthenticationManager;
   @Autowired UserService userService;
   @Autowired AuthService authService;

   @Override public CspTokenDto acquireToken(CspClientCredentialDto cspClientCredentialDto)
      throws TenantAppRestAPIException, IOException {
      try {
         // A new CspAuthenticationManager is built on every call instead of using the injected
         // field, so the injected manager and its setter do not affect this method.
         CspAuthenticationManager cspAuthenticationManager = new CspAuthenticationManager();
         final String token = cspAuthenticationManager.getAccessTokenAsString(cspClientCredentialDto);
         final CspTokenDto cspTokenDto = new CspTokenDto();
         cspTokenDto.setToken(token);
         return cspTokenDto;
      } catch (AuthenticationException e) {
         logger.error("Failed to get CSP Token", e);
         throw new TenantAppRestAPIException("Failed to get CSP Token " + e.getMessage(), ErrorCodes.UNAUTHORIZED);
      }
   }

   @Override public CspTokenDto acquireRefreshToken(HttpHeaders headers, String refreshToken)
      throws TenantAppRestAPIException, IOException, TenantAppCSPException, TenantAppException {
      if (authService.isAdminUser(headers)) {
         // the refresh token from the csp-refresh-token cookie
         final CspTokenDto cspTokenDto = new CspTokenDto();
         // For admins, the stored client secret is never used; the token is the accessToken field
         // returned by exchanging the refresh token.
         cspTokenDto.setToken(cspAuthenticationManager.getCspAccessTokenForVropsOrg(refreshToken).accessToken);
         return cspTokenDto;
      } else {
         // decode the JWT of the bearer token and look up the client secret by its client id
         final String token = VROpsUtil.getInstance().getToken(headers);
         final CspJwtTokenDto cspJwtTokenDto = cspAuthenticationManager.decodeCspJwtToken(token);
         // The azp (authorized party) claim of the caller's own token serves as the client id for
         // the secret lookup.
         final String clientId = cspJwtTokenDto.getAzp();
         logger.debug("Fetching user with client id : " + clientId);
         UserDto user = userService.getUserWithDecryptedSecret(clientId);
         // UserService returns the decrypted client secret in the user's password field.
         final String clientSecret = user.getPassword();

         // acquire a new token with the client credentials
         final CspClientCredentialDto cspClientCredentialDto = new CspClientCredentialDto();
         cspClientCredentialDto.setClientId(clientId);
         cspClientCredentialDto.setClientSecret(clientSecret);
         // Going through acquireToken means failures here get the same UNAUTHORIZED translation as
         // a direct credential request.
         final CspTokenDto cspTokenDto = acquireToken(cspClientCredentialDto);
         return cspTokenDto;
      }
   }

   /**
    * The setters let the collaborators be supplied without field injection; only the two
    * refresh-token branches read the injected manager.
    */
   public void setCspAuthenticationManager(final CspAuthenticationManager cspAuthenticationManager) {
      this.cspAuthenticationManager = cspAuthenticationManager;
   }

   public void setUserService(final UserService userService) {
      this.userService = userService;
   }

   public void setAuthService(final AuthService authService) {
      this.authService = authService;
   }

}
