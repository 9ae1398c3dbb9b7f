/*
 * Declares checks on a request's HTTP headers that decide whether the caller is a valid user, an
 * admin or an SRE user. Some overloads narrow the check to an org and user UUID or to a service
 * region.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;

import org.springframework.http.HttpHeaders;

public interface AuthService {

    boolean isAdminUser(final HttpHeaders headers) throws TenantAppException;

    /**
     * The two single-argument checks, this one and the one-argument isSreUser, declare no checked
     * exception, while the other checks may throw TenantAppException.
     */
    boolean checkAdminAccess(HttpHeaders headers);

    boolean isValidUser(final HttpHeaders headers) throws TenantAppException;

    boolean isAdminUser(final HttpHeaders headers, final String orgId, final String userUuid) throws TenantAppException;

    boolean isSreUser(HttpHeaders headers);

    boolean isSreUser(final HttpHeaders headers, final String serviceRegion) throws TenantAppException, TenantAppCSPException;

}
