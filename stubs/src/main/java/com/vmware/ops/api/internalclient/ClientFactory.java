// Replacement for the Suite API client library's ClientFactory, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.internalclient;

import com.vmware.ops.api.client.Client.ClientConfig;

public class ClientFactory {
    public static Client newClient(ClientConfig config) {
        return Client.newClient(config);
    }
}
