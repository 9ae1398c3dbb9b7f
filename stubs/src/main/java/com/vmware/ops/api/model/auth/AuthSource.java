// Replacement for the Suite API client library's model type AuthSource, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.auth;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthSource extends UnknownProperties {
    private UUID id;
    private String name;

    @Getter
    @Setter
    public static class AuthSources {
        private List<AuthSource> sources;
    }
}
