// Replacement for the Suite API client library's model type RolePermission, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.auth;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolePermission extends UnknownProperties {
    private String roleName;
    private boolean allowAllObjects;

    @Getter
    @Setter
    public static class RolePermissions {
        private List<RolePermission> permissions;
    }
}
