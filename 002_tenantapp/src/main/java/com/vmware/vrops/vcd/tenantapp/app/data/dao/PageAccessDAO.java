/*
 * Declares reading every stored PageAccess entry and creating a list of them, which returns a
 * list.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.PageAccess;

import java.util.List;

public interface PageAccessDAO {

    public List<PageAccess> getPageAccess();

    public List<PageAccess> createPageAccess(List<PageAccess> pageAccessDtos);
}
