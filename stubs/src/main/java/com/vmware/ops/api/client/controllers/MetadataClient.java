// Replacement for the Suite API client library's MetadataClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.common.types.ResourceTypeAttribute;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resourcekind.ResourceKinds;

public class MetadataClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public MetadataClient(Store.Session session) {
        this.session = session;
    }

    /** Stat keys (and, unless statOnly, property keys) found on the resources of that kind. */
    public ResourceTypeAttribute.ResourceTypeAttributeList getStatKeysForResourceKind(String adapterKindKey, String resourceKindKey,
            String unused, boolean statOnly, String unusedToo) {
        return store.attributes(session, kinds(adapterKindKey, resourceKindKey), statOnly, ResourceTypeAttribute.ResourceTypeAttributeList.class);
    }

    public ResourceKinds getResourceKindsForAdapterKind(String adapterKindKey, PageInfo page) {
        return store.resourceKinds(session, kinds(adapterKindKey, null), page, ResourceKinds.class);
    }

    public ResourceDto.ResourceDtoList getResources(String adapterKindKey, String resourceKindKey, PageInfo page) {
        return store.lookupResources(session, kinds(adapterKindKey, resourceKindKey), page);
    }

    private static ResourceQuery kinds(String adapterKindKey, String resourceKindKey) {
        ResourceQuery query = new ResourceQuery();
        query.setAdapterKind(new String[] {adapterKindKey});
        query.setResourceKind(resourceKindKey == null ? null : new String[] {resourceKindKey});
        return query;
    }
}
