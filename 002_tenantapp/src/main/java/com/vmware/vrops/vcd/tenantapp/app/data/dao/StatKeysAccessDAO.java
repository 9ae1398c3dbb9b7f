/*
 * Declares reading and creating StatKeysAccessDto entries scoped to an organization id. Both
 * methods return a list and can throw the checked TenantAppException.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;

import java.util.List;

public interface StatKeysAccessDAO {

    public List<StatKeysAccessDto> getStatKeysAccess(String organizationId)
            throws TenantAppException;

    public List<StatKeysAccessDto> createStatKeysAccess(String organizationId,
                                                        List<StatKeysAccessDto> statKeysAccessDtos)
            throws TenantAppException;

}
