/*
 * Declares two lookups that take the request headers: reading an environment value by name into a
 * SystemEnvResponse, and returning a CspTokenDto with its value decrypted. Neither declares a
 * checked exception.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.SystemEnvResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;

public interface InternalService {
    public SystemEnvResponse getEnv(@RequestHeader final HttpHeaders headers, final String env);

    public CspTokenDto getDecryptedValue(@RequestHeader final HttpHeaders headers, final CspTokenDto cspTokenDto);

}
