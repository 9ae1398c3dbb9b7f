/*
 * Decides whether the caller of a request is an administrator, a valid user or an SRE user. The
 * path is chosen by VROpsUtil.isSaasEnv. On premises, a client is built from the request headers
 * or from basic credentials, and the current user's role permissions are checked for
 * "administrator", ignoring case. In SaaS, a CSP token is taken from the cookie or else the
 * header, and CspAuthenticationManager validates it and returns the client. Group roles are then
 * checked as well. A TenantAppCSPException from that step becomes a TenantAppException with
 * UNAUTHORIZED.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.ops.api.client.Client;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspJwtTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
@Getter
@Setter
public class AuthServiceImpl implements AuthService {

	final Logger logger = LogManager.getLogger(this.getClass());

	private Crypt crypt = null;

	@Autowired
	CspAuthenticationManager cspAuthenticationManager;

	@Autowired
	UserService userService;

	/**
	 * Obtains Crypt at construction. On failure it logs and throws TenantAppAdminException, so the
	 * bean is not created.
	 */
	public AuthServiceImpl() {
		try {
			crypt = Crypt.getInstance();
		} catch (Exception e) {
			logger.error("Failed to create Crypto Instance", e);
			throw new TenantAppAdminException("Failed to create Crypto Instance", e);
		}
	}

	public String decryptPassword(final String encrypted) {
		try {
			return crypt.decrypt(encrypted);
		} catch (final Exception e) {
			this.logger.error("Failed to encrypt", e);
			throw new TenantAppAdminException("Failed to encrypt", e);
		}
	}

	@Override
	public boolean isAdminUser(final HttpHeaders headers) throws TenantAppException {

		try {
			if (!VROpsUtil.getInstance().isSaasEnv()) {
				// Not Cloud environment
				
				final Client client = VROpsUtil.getInstance().getClient(headers);
				final List<RolePermission> rolePermissions = client.userAndAuthManagementClient().getCurrentUser()
						.getRolePermissions();

				// Only valid role for Admin user is Administrator role
				if (rolePermissions.size() == 0) {
					// It might be Admin user when role permission is empty.
					return true;
				}

				for (final RolePermission rolePermission : rolePermissions) {
					if ("administrator".equalsIgnoreCase(rolePermission.getRoleName())) {
						return true;
					}
				}

				logger.error("operation or transaction is allowed for Tenant-App admin user only");
				throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.BAD_REQUEST);

			} else {
				// SaaS env
				
				String token = VROpsUtil.getInstance().fetchCspAuthTokenFromCookie(headers);
				// If token is not fetched from cookie, fetch from header
				if (token == null) {
					// The cookie token takes precedence, and the header is read only when the
					// cookie yields null.
					token = VROpsUtil.getInstance().getToken(headers);
				}
				// Rejection by CspAuthenticationManager is handled through the
				// TenantAppCSPException catch below, which turns it into UNAUTHORIZED.
				final Client client = this.cspAuthenticationManager.validateAdminRolesAndAuthorize(headers, token);													
				return isAdminUserForSaaS(client);
			}
		} catch (final TenantAppCSPException e) {
			logger.error("Failed to authorize token ", e);
			throw new TenantAppException("Failed to authorize token", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(),"Authorization Exception"));
		}
	}
	
	@Override
	public boolean checkAdminAccess(final HttpHeaders headers) {
		final Client client = VROpsUtil.getInstance().getClient(headers);
		final List<RolePermission> rolePermissions = client.userAndAuthManagementClient().getCurrentUser()
				.getRolePermissions();

		// Only valid role for Admin user is Administrator role
		if (rolePermissions.size() == 0) {
			// It might be Admin user when role permission is empty.
			return true;
		}
		
		for (final RolePermission rolePermission : rolePermissions) {
			if ("administrator".equalsIgnoreCase(rolePermission.getRoleName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
    public boolean isValidUser(final HttpHeaders headers) throws TenantAppException {

        try {
            Client client;
            if (!VROpsUtil.getInstance().isSaasEnv()) {
                // Not Cloud environment
                
                client = VROpsUtil.getInstance().getClient(headers);
            } else {
                // SaaS env
                String authToken = VROpsUtil.getInstance().fetchCspAuthTokenFromCookie(headers);

                if (authToken == null) {
                    authToken = VROpsUtil.getInstance().getToken(headers);
                }
                client = this.cspAuthenticationManager.validateUserRolesAndAuthorize(headers, authToken);
                                                    
            }
            // Fetching VROps client attributes needed for validating authentication
            client.solutionsClient().getSolutions();  
            return true;
        } catch (final TenantAppCSPException e) {
            logger.error("Failed to authorize token ", e);
            throw new TenantAppException("Failed to authorize token", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(),"Authorization Exception"));
        }
    }

	@Override
	public boolean isAdminUser(final HttpHeaders headers, final String username, final String password)
			throws TenantAppException {
		
		boolean isAdminUser = false;
		try {
			if (!VROpsUtil.getInstance().isSaasEnv()) {
				// Not Cloud environment
				
                final Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
				final List<RolePermission> rolePermissions = client.userAndAuthManagementClient().getCurrentUser()
						.getRolePermissions();

				// Only valid role for Admin user is Administrator role
				if (rolePermissions.size() == 0) {
					// It might be Admin user when role permission is empty.
					isAdminUser = true;
					return isAdminUser;
				}
				
				for (final RolePermission rolePermission : rolePermissions) {
					if ("administrator".equalsIgnoreCase(rolePermission.getRoleName())) {
						isAdminUser = true;
					}
				}
				
				return isAdminUser;

			} else {
				// SaaS env
				String authToken = VROpsUtil.getInstance().fetchCspAuthTokenFromCookie(headers);

				// If authToken is not fetched from cookie, fetch from header
				if (authToken == null) {
					authToken = VROpsUtil.getInstance().getToken(headers);
				}

				final Client client = this.cspAuthenticationManager.validateAdminRolesAndAuthorize(headers, authToken);													
				return isAdminUserForSaaS(client);
			}
		} catch (final TenantAppCSPException e) {
			logger.error("Failed to authorize token ", e);
			throw new TenantAppException("Failed to authorize token", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(),"Authorization Exception"));
		}
	}

	@Override
	public boolean isSreUser(final HttpHeaders headers) {
		try {
			final String token = VROpsUtil.getInstance().getToken(headers);

			if (token == null) {
				return false;
			}
			final CspJwtTokenDto cspJwtTokenDto = this.cspAuthenticationManager.decodeCspJwtToken(token);
			final String orgId = cspJwtTokenDto.getContext_name();
			
			// Here, if DB has a non-null value, then the caller is an SRE user.
	        final UserDto sreUser = this.userService.getUserWithDecyptedSecretByOrgId(orgId);
	        return sreUser != null;

		} catch (final Exception e) {
			logger.error("Failed to authorize token for SRE user",e);
		}
		return false;
	}
	
	@Override
	public boolean isSreUser(final HttpHeaders headers, final String env) throws TenantAppCSPException, TenantAppException {
		final String token = VROpsUtil.getInstance().getToken(headers);
		final CspJwtTokenDto cspJwtTokenDto = this.cspAuthenticationManager.decodeCspJwtToken(token);
		String orgId = null;

		if (cspJwtTokenDto != null) {			
			orgId = cspJwtTokenDto.context_name;
		}
		
		final String sreOrgId = CspConstants.getSreOrgId(env);

		if (StringUtils.isEmpty(sreOrgId)) {
			return false;
		}

		return orgId != null && CspConstants.getSreOrgId(env).equals(orgId);
	}

	private boolean isAdminUserForSaaS(Client client) {

		try {
			User vropsUser = client.userAndAuthManagementClient().getCurrentUser();

			if (vropsUser.getRolePermissions().isEmpty()) {
				return true;
			}
			boolean isAdminUser = vropsUser.getRoleNames().stream()
					.anyMatch(role -> "administrator".equalsIgnoreCase(role));
			// Checks the roles across assigned groups
			boolean isInAdminGroup = vropsUser.getGroupIds().stream()
					.map(gid -> client.userAndAuthManagementClient().getAssignedRolePermissionsForUserGroup(gid)
							.getPermissions())
					.flatMap(Collection::parallelStream).map(RolePermission::getRoleName)
					.anyMatch(role -> "administrator".equalsIgnoreCase(role));

			return isAdminUser || isInAdminGroup;
		} catch (Exception e) {
			logger.error("Failed", e);
		}
		return false;
	}

 	@Override
 	public boolean
 			equals(final Object o) {
 		if (o == this) {
 			return true;
 		}
 		if (!(o instanceof AuthServiceImpl)) {
 			return false;
 		}
 		final AuthServiceImpl other = (AuthServiceImpl) o;
 		if (!other.canEqual(this)) {
 			return false;
 		}
 		final Object this$logger = this.getLogger();
 		final Object other$logger = other.getLogger();
 		if (this$logger == null ? other$logger != null
 				: !this$logger.equals(other$logger)) {
 			return false;
 		}
 		final Object this$crypt = this.getCrypt();
 		final Object other$crypt = other.getCrypt();
 		if (this$crypt == null ? other$crypt != null
 				: !this$crypt.equals(other$crypt)) {
 			return false;
 		}
 		final Object this$cspAuthenticationManager = this.getCspAuthenticationManager();
 		final Object other$cspAuthenticationManager = other.getCspAuthenticationManager();
 		if (this$cspAuthenticationManager == null ? other$cspAuthenticationManager != null
 				: !this$cspAuthenticationManager.equals(other$cspAuthenticationManager)) {
 			return false;
 		}
 		final Object this$userService = this.getUserService();
 		final Object other$userService = other.getUserService();
 		if (this$userService == null ? other$userService != null
 				: !this$userService.equals(other$userService)) {
 			return false;
 		}
 		return true;
 	}

 	protected boolean canEqual(final Object other) {
 		return other instanceof AuthServiceImpl;
 	}

 	@Override
 	public int hashCode() {
 		final int PRIME = 59;
 		int result = 1;
 		final Object $logger = this.getLogger();
 		result = result * PRIME + ($logger == null ? 43 : $logger.hashCode());
 		final Object $crypt = this.getCrypt();
 		result = result * PRIME + ($crypt == null ? 43 : $crypt.hashCode());
 		final Object $cspAuthenticationManager = this.getCspAuthenticationManager();
 		result = result * PRIME + ($cspAuthenticationManager == null ? 43
 				: $cspAuthenticationManager.hashCode());
 		final Object $userService = this.getUserService();
 		result = result * PRIME + ($userService == null ? 43 : $userService.hashCode());
 		return result;
 	}

 	@Override
 	public String toString() {
 		return "AuthServiceImpl(logger=" + this.getLogger() + ", crypt=" + this.getCrypt()
 				+ ", cspAuthenticationManager=" + this.getCspAuthenticationManager() + ", userService="
 				+ this.getUserService() + ")";
 	}
}
