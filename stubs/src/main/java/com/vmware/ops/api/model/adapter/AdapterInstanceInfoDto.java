// Replacement for the Suite API client library's model type AdapterInstanceInfoDto, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.adapter;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdapterInstanceInfoDto extends UnknownProperties {
    private UUID id;

    @Getter
    @Setter
    public static class AdapterInstancesInfoDto extends UnknownProperties {
    }
}
