// Replacement for the Suite API client library's SolutionsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;

import java.util.List;

public class SolutionsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public SolutionsClient(Store.Session session) {
        this.session = session;
    }

    public Object getSolutions() {
        return store.value("solutions", List.class);
    }
}
