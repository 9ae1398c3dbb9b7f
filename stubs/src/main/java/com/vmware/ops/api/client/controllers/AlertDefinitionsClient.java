// Replacement for the Suite API client library's AlertDefinitionsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.alertdefinition.AlertDefinition;
import com.vmware.ops.api.model.alertdefinition.AlertDefinitionQuery;
import com.vmware.ops.api.model.common.PageInfo;

public class AlertDefinitionsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public AlertDefinitionsClient(Store.Session session) {
        this.session = session;
    }

    public AlertDefinition getAlertDefinitionById(String id) {
        return store.find("alertDefinitions", id, AlertDefinition.class);
    }

    public AlertDefinition.AlertDefinitions queryAlertDefinitions(AlertDefinitionQuery query, PageInfo page) {
        return store.list("alertDefinitions", "alertDefinitions", page, AlertDefinition.AlertDefinitions.class,
                "adapterKindKey", query.getAdapterKind() == null ? null : new String[] {query.getAdapterKind()});
    }
}
