// Replacement for the Suite API client library's SymptomDefinitionsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.symptomdefinition.SymptomDefinition;

public class SymptomDefinitionsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public SymptomDefinitionsClient(Store.Session session) {
        this.session = session;
    }

    public SymptomDefinition getSymptomDefinitionByKey(String key) {
        return store.find("symptomDefinitions", key, SymptomDefinition.class);
    }
}
