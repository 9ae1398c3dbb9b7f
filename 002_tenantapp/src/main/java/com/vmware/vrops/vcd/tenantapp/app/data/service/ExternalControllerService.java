/*
 * Declares header-driven operations that update CSP properties and create an admin user or an SRE
 * user. The create methods return a UserDto.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspPropertiesDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;

public interface ExternalControllerService {

    public void updateCspProperties(@RequestHeader final HttpHeaders headers, final CspPropertiesDto cspPropertiesDto)
            throws TenantAppException;

    public UserDto createAdminUser(@RequestHeader final HttpHeaders headers, final UserDto user) throws TenantAppException;

    /**
     * Only SRE user creation also declares TenantAppCSPException, in addition to the
     * TenantAppException that all three methods may throw.
     */
    public UserDto createSreUser(@RequestHeader final HttpHeaders headers, final UserDto user) throws TenantAppException, TenantAppCSPException;

}
