// Replacement for the Suite API client library's UserAndAuthManagementClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.auth.AuthSource;
import com.vmware.ops.api.model.auth.AuthToken;
import com.vmware.ops.api.model.auth.PasswordChange;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.auth.UserGroup;
import com.vmware.ops.api.model.auth.UsernamePassword;

import java.util.UUID;

/**
 * Answers from the in-process Store; acquireToken yields a random UUID token that only this Store
 * accepts, where the library's client obtains its token from the server.
 */
public class UserAndAuthManagementClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public UserAndAuthManagementClient(Store.Session session) {
        this.session = session;
    }

    public User getCurrentUser() {
        return store.currentUser(session);
    }

    public AuthSource.AuthSources getAuthSources() {
        return store.list("authSources", "sources", null, AuthSource.AuthSources.class);
    }

    public void synchronizeUserGroups(UUID authSourceId) {
        store.synchronize(session, authSourceId);
    }

    public User.UserList getUsers() {
        return store.users(null, null, null);
    }

    public User.UserList getUsers(UUID[] ids, String[] roleNames, String[] usernames) {
        return store.users(ids, roleNames, usernames);
    }

    public void deleteUser(UUID userId) {
        store.delete("users", userId);
    }

    public AuthToken acquireToken(UsernamePassword login) {
        return store.acquireToken(login.getUsername(), login.getPassword());
    }

    public void changePassword(PasswordChange change) {
        store.changePassword(session, change);
    }

    public UserGroup.UserGroups getUserGroups(UUID[] ids, String[] names) {
        return store.list("userGroups", "userGroups", null, UserGroup.UserGroups.class, "id", ids, "name", names);
    }

    public User modifyUser(User user) {
        return store.modifyUser(user);
    }

    public User createUser(User user) {
        return store.createUser(user);
    }

    public void assignRolePermissionToUser(UUID userId, RolePermission permission) {
        store.assignRole(userId, permission);
    }

    public void unassignRolePermissionFromUser(UUID userId, String roleName) {
        store.unassignRole(userId, roleName);
    }

    public RolePermission.RolePermissions getAssignedRolePermissionsForUserGroup(UUID groupId) {
        return store.groupPermissions(groupId);
    }
}
