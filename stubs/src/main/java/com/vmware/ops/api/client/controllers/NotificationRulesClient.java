// Replacement for the Suite API client library's NotificationRulesClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.notification.NotificationRule;

import java.util.UUID;

public class NotificationRulesClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public NotificationRulesClient(Store.Session session) {
        this.session = session;
    }

    public NotificationRule.NotificationRules getAllNotificationRules() {
        return store.list("notificationRules", "notificationRules", null, NotificationRule.NotificationRules.class);
    }

    public NotificationRule createNotificationPluginRule(NotificationRule rule) {
        return store.create("notificationRules", rule, NotificationRule.class);
    }

    public void deleteNotificationPluginRules(UUID ruleId) {
        store.delete("notificationRules", ruleId);
    }
}
