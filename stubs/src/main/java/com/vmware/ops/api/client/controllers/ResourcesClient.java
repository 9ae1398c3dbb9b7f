// Replacement for the Suite API client library's ResourcesClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.property.PropertiesQuery;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.property.ResourcePropertyContents;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceProperties;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.ResourceStatGroup;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatKey;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.ops.api.model.stat.TopNStatQuery;

import java.util.UUID;

/**
 * Forwards every call to the JVM-wide Store in this process rather than sending it over HTTP to a
 * server, as the library's client does; lookupResources and getResources run the same Store query.
 */
public class ResourcesClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public ResourcesClient(Store.Session session) {
        this.session = session;
    }

    public ResourceDto.ResourceDtoList lookupResources(ResourceQuery query, PageInfo page) {
        return store.lookupResources(session, query, page);
    }

    public ResourceDto.ResourceDtoList getResources(ResourceQuery query, PageInfo page) {
        return store.lookupResources(session, query, page);
    }

    public ResourceRelations.ResourcesRelations getResourcesRelationships(ResourceRelationshipsQuery query, PageInfo page) {
        return store.relations(session, query, page);
    }

    /**
     * Only the ids, stat keys, begin and end are passed on, so any roll-up the server would apply
     * is ignored and raw samples come back.
     */
    public Stat.ResourcesStats getStats(StatQuery query) {
        return store.stats(session, query.getResourceId(), query.getStatKey(), query.getBegin(), query.getEnd(), false, Stat.ResourcesStats.class);
    }

    public Stat.ResourcesStats getLatestStats(LatestStatQuery query) {
        return store.stats(session, query.getResourceId(), query.getStatKey(), null, null, true, Stat.ResourcesStats.class);
    }

    public ResourceProperties.ResourcePropertiesList getResourcePropertiesList(UUID[] resourceIds) {
        return store.properties(session, resourceIds, ResourceProperties.ResourcePropertiesList.class);
    }

    public ResourcePropertyContents.ResourcesPropertyContents queryLatestPropertiesOfResources(PropertiesQuery query) {
        return store.latestProperties(session, query, ResourcePropertyContents.ResourcesPropertyContents.class);
    }

    public StatKey.StatKeyList getStatKeys(UUID resourceId) {
        return store.statKeys(session, resourceId, StatKey.StatKeyList.class);
    }

    public ResourceStatGroup.ResourceStatGroupList getTopNStats(TopNStatQuery query) {
        return store.topN(session, query, ResourceStatGroup.ResourceStatGroupList.class);
    }

    public void addProperties(UUID resourceId, PropertyContents contents) {
        store.addProperties(session, resourceId, contents);
    }

    public ResourceDto get(UUID resourceId) {
        return store.resource(session, resourceId);
    }
}
