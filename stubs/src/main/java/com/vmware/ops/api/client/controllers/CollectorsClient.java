// Replacement for the Suite API client library's CollectorsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.collector.Collectors;

public class CollectorsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public CollectorsClient(Store.Session session) {
        this.session = session;
    }

    public Collectors getCollectors(String[] hosts) {
        return store.list("collectors", "collectorInfos", null, Collectors.class, "hostName", hosts);
    }
}
