// Replacement for the Suite API client library's model type User, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.auth;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User {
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

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Map<String, Object> other = new LinkedHashMap<>();

    @JsonAnySetter
    private void set(String name, Object value) {
        other.put(name, value);
    }

    @JsonAnyGetter
    private Map<String, Object> other() {
        return other;
    }

    @Getter
    @Setter
    public static class UserList {
        private List<User> users;
    }
}
