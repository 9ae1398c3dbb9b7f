// Replacement for the Suite API client library's model type UsernamePassword, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.auth;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UsernamePassword {
    private String username;
    private String password;
    private String authSource;
}
