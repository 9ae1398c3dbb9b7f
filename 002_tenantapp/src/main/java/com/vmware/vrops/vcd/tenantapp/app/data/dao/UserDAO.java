/*
 * Declares create, read, update, delete and list operations for User records, with lookup and
 * deletion keyed by an organization id string.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.User;

import java.util.List;

public interface UserDAO {

    public User createUser(User user);

    public User getUser(String orgId);

    public User getUserByOrgId(String orgId);

    public User updateUser(User user);

    public void deleteUser(String orgId);

    public List<User> getAllUsers();

}
