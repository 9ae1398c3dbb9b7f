/*
 * Declares reading and creating page access entries, reading and creating stat-key access per
 * resource kind, and reading or setting a per-user price setting.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;

import java.util.List;

public interface AccessManagementService {

    public List<PageAccessDto> getPageAccess();

    public List<PageAccessDto> createPageAccess(final List<PageAccessRequestDto> pageAccessList);

    /**
     * Stat-key access is looked up by resource kind key and can throw TenantAppException, which
     * the page access methods do not declare.
     */
    public List<StatKeysAccessDto> getStatKeysAccess(final String resourceKindKey) throws TenantAppException;

    public List<StatKeysAccessDto> createStatKeysAccess(final String id, final List<StatKeysAccessDto> statKeysAccessList)
            throws TenantAppException;

    public PriceSetting getPriceSetting(final String userUuid);

    /**
     * The flag is a boxed Boolean, so an implementation may receive null.
     */
    public PriceSetting setPriceSetting(final String userUuid, final Boolean enabled);
}
