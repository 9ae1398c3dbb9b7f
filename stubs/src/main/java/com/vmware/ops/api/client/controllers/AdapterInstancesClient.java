// Replacement for the Suite API client library's AdapterInstancesClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.adapter.AdapterInstanceCreationRequestDto;
import com.vmware.ops.api.model.adapter.AdapterInstanceInfoDto;

import java.util.UUID;

public class AdapterInstancesClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public AdapterInstancesClient(Store.Session session) {
        this.session = session;
    }

    public AdapterInstanceInfoDto.AdapterInstancesInfoDto queryByAdapterKind(String adapterKindKey) {
        return store.list("adapterInstances", "adapterInstancesInfoDto", null, AdapterInstanceInfoDto.AdapterInstancesInfoDto.class,
                "adapterKindKey", adapterKindKey == null ? null : new String[] {adapterKindKey});
    }

    public AdapterInstanceInfoDto createAdapterInstanceByAcceptingCertificates(AdapterInstanceCreationRequestDto request) {
        return store.create("adapterInstances", request, AdapterInstanceInfoDto.class, "monitoringState", "STOPPED");
    }

    public void startMonitoringResourcesOfAdapterInstance(UUID adapterInstanceId) {
        store.set("adapterInstances", adapterInstanceId, "monitoringState", "STARTED");
    }

    public AdapterInstanceInfoDto updateAdapterInstance(AdapterInstanceInfoDto adapterInstance) {
        return store.update("adapterInstances", adapterInstance, AdapterInstanceInfoDto.class);
    }

    /** No outside endpoint to reach: the request comes back as the instance it would create, unsaved. */
    public AdapterInstanceInfoDto testConnection(AdapterInstanceCreationRequestDto request) {
        return store.convert(request, AdapterInstanceInfoDto.class);
    }

    /** Removes the instance and, when asked, the resources it collected (those naming it as adapterInstanceId). */
    public void delete(UUID adapterInstanceId, boolean deleteResources) {
        store.delete("adapterInstances", adapterInstanceId);
        if (deleteResources) {
            store.deleteWhere("resources", "adapterInstanceId", adapterInstanceId);
        }
    }
}
