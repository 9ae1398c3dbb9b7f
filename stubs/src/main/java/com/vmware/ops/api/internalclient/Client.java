// Replacement for the Suite API client library's internalclient.Client, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.internalclient;

import com.vmware.ops.api.client.controllers.AdapterInstancesClient;
import com.vmware.ops.api.client.controllers.AlertDefinitionsClient;
import com.vmware.ops.api.client.controllers.AlertPluginsClient;
import com.vmware.ops.api.client.controllers.AlertsClient;
import com.vmware.ops.api.client.controllers.CollectorsClient;
import com.vmware.ops.api.client.controllers.CostConfigurationClient;
import com.vmware.ops.api.client.controllers.CredentialsClient;
import com.vmware.ops.api.client.controllers.GlobalSettingsClient;
import com.vmware.ops.api.client.controllers.MeteringClient;
import com.vmware.ops.api.client.controllers.MetadataClient;
import com.vmware.ops.api.client.controllers.NotificationRulesClient;
import com.vmware.ops.api.client.controllers.ReportDefinitionClient;
import com.vmware.ops.api.client.controllers.SymptomDefinitionsClient;

/**
 * Each accessor wraps the same session in a new controller client, so every controller acts as one
 * signed-in user against the JVM-wide Store in this process, where the library's client talks to a
 * remote server.
 */
public class Client extends com.vmware.ops.api.client.Client {
    private Client(ClientConfig config) {
        super(config);
    }

    /** Signs in to the in-process metrics server stand-in; refused credentials raise ClientSideException. */
    public static Client newClient(ClientConfig config) {
        return new Client(config);
    }

    public CollectorsClient collectorsClient() {
        return new CollectorsClient(session);
    }

    public AdapterInstancesClient adapterInstancesClient() {
        return new AdapterInstancesClient(session);
    }

    public CostConfigurationClient costConfigurationClient() {
        return new CostConfigurationClient(session);
    }

    public GlobalSettingsClient globalSettingsClient() {
        return new GlobalSettingsClient(session);
    }

    public MetadataClient metadataClient() {
        return new MetadataClient(session);
    }

    public ReportDefinitionClient reportDefinitionClient() {
        return new ReportDefinitionClient(session);
    }

    public AlertsClient alertsClient() {
        return new AlertsClient(session);
    }

    public AlertDefinitionsClient alertDefinitionsClient() {
        return new AlertDefinitionsClient(session);
    }

    public AlertPluginsClient alertPluginsClient() {
        return new AlertPluginsClient(session);
    }

    public SymptomDefinitionsClient symptomDefinitionsClient() {
        return new SymptomDefinitionsClient(session);
    }

    public CredentialsClient credentialsClient() {
        return new CredentialsClient(session);
    }

    public NotificationRulesClient notificationRulesClient() {
        return new NotificationRulesClient(session);
    }

    public MeteringClient meteringClient() {
        return new MeteringClient(session);
    }

    /** Nothing is held open: the stand-in answers in-process. */
    public void close() {
    }
}
