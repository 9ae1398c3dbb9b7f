// Replacement for the Suite API client library's model type NameValuePair, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.common;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NameValuePair {
    private String key;
    private String value;
}
