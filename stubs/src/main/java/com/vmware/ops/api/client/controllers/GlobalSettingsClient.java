// Replacement for the Suite API client library's GlobalSettingsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.namespace.KeyValuesEntry;

public class GlobalSettingsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public GlobalSettingsClient(Store.Session session) {
        this.session = session;
    }

    public KeyValuesEntry getGlobalSetting(String key) {
        return store.globalSetting(key, KeyValuesEntry.class);
    }
}
