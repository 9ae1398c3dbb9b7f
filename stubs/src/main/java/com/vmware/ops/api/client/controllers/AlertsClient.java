// Replacement for the Suite API client library's AlertsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.alerts.Alert;
import com.vmware.ops.api.model.alerts.AlertContributingSymptom;
import com.vmware.ops.api.model.alerts.AlertQuery;
import com.vmware.ops.api.model.common.PageInfo;

import java.util.UUID;

public class AlertsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public AlertsClient(Store.Session session) {
        this.session = session;
    }

    public Alert.Alerts queryAlerts(AlertQuery query, PageInfo page) {
        return store.query("alerts", "alerts", query, page, Alert.Alerts.class);
    }

    public AlertContributingSymptom.AlertContributingSymptoms getAlertContributingSymptoms(UUID[] alertIds) {
        return store.contributingSymptoms(alertIds, AlertContributingSymptom.AlertContributingSymptoms.class);
    }
}
