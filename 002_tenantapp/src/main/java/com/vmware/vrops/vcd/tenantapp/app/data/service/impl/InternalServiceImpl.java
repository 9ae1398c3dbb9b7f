/*
 * Offers two internal operations: reading a process environment variable by name, and decrypting a
 * token. Decryption uses a Crypt instance obtained once when the service is constructed. Any
 * failure during decryption, including the SaaS refusal, reaches the caller as
 * TenantAppAdminException.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.SystemEnvResponse;
import com.vmware.vrops.vcd.tenantapp.app.data.service.InternalService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * InternalServiceImpl.
 *
 */
@Service
public class InternalServiceImpl implements InternalService {

    /**
     * Set by the constructor and replaceable through setCrypt. getDecryptedValue relies on it
     * being non-null.
     */
    private Crypt crypt = null;


    final Logger logger = LogManager.getLogger(this.getClass());

    /**
     * If Crypt.getInstance throws, construction fails with TenantAppAdminException, so the service
     * cannot exist without a Crypt.
     */
    public InternalServiceImpl() {
        try {
            crypt = Crypt.getInstance();
        } catch (Exception e) {
            logger.error("Failed to create Crypto Instance", e);
            throw new TenantAppAdminException("Failed to create Crypto Instance", e);
        }
    }

    @Override
    public SystemEnvResponse getEnv(@RequestHeader HttpHeaders headers, String key) {
        SystemEnvResponse response = new SystemEnvResponse();
        // System.getenv returns null for an unset variable, so the response then carries a null
        // value.
        response.setEnvValue(System.getenv(key));
        return response;
    }

    @Override
    public CspTokenDto getDecryptedValue(@RequestHeader HttpHeaders headers, CspTokenDto encryptedToken) {
        try {
            //Don't Allow Internal APIs on SaaS
            if(VROpsUtil.getInstance().isSaasEnv()) {
                throw new TenantAppException("Access denied", ErrorCodes.FORBIDDEN, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
            }

            CspTokenDto decryptedToken = new CspTokenDto();
            // encryptedToken must be non-null. A null, or any exception from decrypt, ends in the
            // catch below.
            decryptedToken.setToken(crypt.decrypt(encryptedToken.getToken()));
            return decryptedToken;
        } catch (Exception e) {
            logger.error("Failed to decrypt", e);
            throw new TenantAppAdminException("Failed to decrypt", e);
        }
    }

    public void setCrypt(final Crypt crypt) {
        this.crypt = crypt;
    }
}
