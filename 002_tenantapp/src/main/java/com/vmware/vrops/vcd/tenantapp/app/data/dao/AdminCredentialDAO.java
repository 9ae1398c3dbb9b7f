/*
 * Declares add, read, update and delete for AdminCredential, where read and delete take no
 * argument.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.AdminCredential;

public interface AdminCredentialDAO {

    public AdminCredential addUser(AdminCredential userDto);

    public AdminCredential getUser();

    public AdminCredential updateUser(AdminCredential userDto);

    public void deleteUser();

}
