// Replacement for the Suite API client library's AlertPluginsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.notification.NotificationPluginInstance;

import java.util.UUID;

public class AlertPluginsClient {
    private final Store store = Store.get();
    /**
     * The session is stored but never passed to the store, so calls here are not tied to the
     * signed-in user, unlike the real client, whose requests carry its authentication.
     */
    private final Store.Session session;

    public AlertPluginsClient(Store.Session session) {
        this.session = session;
    }

    public NotificationPluginInstance.NotificationPluginInstances getAlertPlugins(String pluginTypeId) {
        return store.list("alertPlugins", "notificationPluginInstances", null, NotificationPluginInstance.NotificationPluginInstances.class,
                "pluginTypeId", pluginTypeId == null ? null : new String[] {pluginTypeId});
    }

    public NotificationPluginInstance createAlertPlugin(NotificationPluginInstance plugin) {
        return store.create("alertPlugins", plugin, NotificationPluginInstance.class);
    }

    public NotificationPluginInstance updateAlertPlugin(NotificationPluginInstance plugin) {
        return store.update("alertPlugins", plugin, NotificationPluginInstance.class);
    }

    public void modifyAlertPluginState(UUID pluginId, boolean enabled) {
        store.set("alertPlugins", pluginId, "enabled", enabled);
    }

    public NotificationPluginInstance patchAlertPlugin(NotificationPluginInstance plugin) {
        return store.update("alertPlugins", plugin, NotificationPluginInstance.class);
    }

    public void deleteAlertPlugin(UUID pluginId) {
        store.delete("alertPlugins", pluginId);
    }
}
