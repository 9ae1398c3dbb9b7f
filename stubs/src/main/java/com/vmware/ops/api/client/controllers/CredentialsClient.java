// Replacement for the Suite API client library's CredentialsClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.credential.CredentialInstance;

import java.util.UUID;

public class CredentialsClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public CredentialsClient(Store.Session session) {
        this.session = session;
    }

    public CredentialInstance.CredentialInstances getCredentials(String... adapterKindKeys) {
        return store.list("credentials", "credentialInstances", null, CredentialInstance.CredentialInstances.class, "adapterKindKey", adapterKindKeys);
    }

    public CredentialInstance updateCredential(CredentialInstance credential) {
        return store.update("credentials", credential, CredentialInstance.class);
    }

    public void deleteCredential(UUID credentialId) {
        store.delete("credentials", credentialId);
    }
}
