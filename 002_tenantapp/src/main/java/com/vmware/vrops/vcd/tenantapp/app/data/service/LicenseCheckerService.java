/*
 * Declares a single license check that takes the request headers and returns a LicenseStatusDto,
 * or throws TenantAppException.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.LicenseStatusDto;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;

public interface LicenseCheckerService {
    public LicenseStatusDto check(@RequestHeader final HttpHeaders headers) throws TenantAppException;
}
