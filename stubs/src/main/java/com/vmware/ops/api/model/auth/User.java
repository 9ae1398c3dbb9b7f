// Replacement for the Suite API client library's model type User, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.auth;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User extends UnknownProperties {
    private UUID id;
    private String username;
    private String password;
    private boolean enabled;
    private Collection<String> roleNames;
    private List<RolePermission> rolePermissions;
    private String distinguishedName;
    private String emailAddress;
    private String firstName;
    private String lastName;
    private List<UUID> groupIds;

    @Getter
    @Setter
    public static class UserList {
        private List<User> users;
    }
}
