/*
 * Wraps resource lookups against the operations REST client in paged loops that gather every page
 * into one list. Each public method turns optional filter arguments into a ResourceQuery and
 * leaves a filter unset when its argument is null. Each gets its client from the request's
 * Authorization header through VROpsUtil. The single-value queryResource wraps its arguments into
 * one-element arrays and calls the four-argument queryAllResources. That one calls the
 * five-argument version with no state filter, and that version does the paging.
 */
package com.vmware.vrops.vcd.tenantapp.app.utils;

import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.resource.ResourceState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpHeaders;

public class SuiteApiUtils {
    /**
     * Page size requested from the server; a page shorter than the size the server reports back
     * ends the paging loops below.
     */
    private static final int PAGE_SIZE = 500;

    /**
     * Query resources by adapterKind, resourceKind and/or resourceName
     * @param headers
     * @param adapterKind
     * @param resourceKind
     * @param resourceName
     * @return
     */
    public static List<ResourceDto> queryResource(HttpHeaders headers, final String adapterKind, final String resourceKind, final String resourceName) {
        // A null argument stays a null array so the matching filter is never set on the query; for
        // example, only adapterKind given leaves resourceKinds and resourceNames null, so no kind
        // or name filter is applied.
        String[] adapterKinds = null, resourceKinds = null, resourceNames = null;
        if (adapterKind != null) {
            adapterKinds = new String[]{adapterKind};
        }
        if (resourceKind != null) {
            resourceKinds = new String[]{resourceKind};
        }
        if (resourceName != null) {
            resourceNames = new String[]{resourceName};
        }
        List<ResourceDto> resources = queryAllResources(headers, adapterKinds, resourceKinds, resourceNames);
        return resources;
    }

    /**
     * Get resource relationship for resources with matching adapterKinds and/or resourceKinds and/or resourceStates and/or resourceIds and relationshipType
     * @param headers
     * @param adapterKinds
     * @param resourceKinds
     * @param resourceIds
     * @return
     */
    public static List<ResourceRelations> getResourcesRelationships(HttpHeaders headers, final String[] adapterKinds, final String[] resourceKinds, final ResourceState[]resourceStates, final Set<UUID> resourceIds, final RelationshipType relationshipType) {
        // getClient returns null for a missing or malformed Authorization header, and this chained
        // call then fails before any request is sent; queryAllResources behaves the same way.
        final ResourcesClient client = VROpsUtil.getInstance().getClient(headers).resourcesClient();
        int page = 0;

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(page);
        pageInfo.setPageSize(PAGE_SIZE);

        ResourceQuery resourceQuery = new ResourceQuery();
        if (adapterKinds != null) {
            resourceQuery.setAdapterKind(adapterKinds);
        }
        if (resourceKinds != null) {
            resourceQuery.setResourceKind(resourceKinds);
        }
        if (resourceStates != null) {
            resourceQuery.setResourceState(resourceStates);
        }

        ResourceRelationshipsQuery resourceRelationshipsQuery = new ResourceRelationshipsQuery();
        if (resourceIds != null) {
            resourceRelationshipsQuery.setResourceIds(resourceIds);
        }
        // Without an explicit relationship type the query defaults to DESCENDANT.
        if (relationshipType != null) {
            resourceRelationshipsQuery.setRelationshipType(relationshipType);
        } else {
            resourceRelationshipsQuery.setRelationshipType(RelationshipType.DESCENDANT);
        }
        // Resource filters live on the nested ResourceQuery, while the ids and the relationship
        // type sit on the outer relationships query.
        resourceRelationshipsQuery.setResourceQuery(resourceQuery);

        ResourceRelations.ResourcesRelations pagedResources;
        final List<ResourceRelations> resourceRelationsList = new ArrayList<>();
        // Fetches pages 0, 1, 2 and so on until a page holds fewer entries than the page size the
        // response reports; 1200 matches at 500 per page take pages 0, 1 and 2 (500, 500, 200),
        // while an exact multiple such as 1000 costs one extra request that returns an empty page.
        do {
            pagedResources = client.getResourcesRelationships(resourceRelationshipsQuery, pageInfo);
            resourceRelationsList.addAll(pagedResources.getResourcesRelations());
            page++;
            pageInfo.setPage(page);
        } while (pagedResources.getResourcesRelations().size() == pagedResources.getPageInfo().getPageSize());
        return resourceRelationsList;
    }

    /**
     * Get all resources matching adapterKinds and/or resourceKinds
     * @param headers
     * @param adapterKinds
     * @param resorceKinds
     * @param resourceNames
     * @return
     */
    public static List<ResourceDto> queryAllResources(HttpHeaders headers, final String[] adapterKinds, final String[] resorceKinds, final String[] resourceNames) {
        return queryAllResources(headers, adapterKinds, resorceKinds, resourceNames, null);
    }

    /**
     * Get all resources matching adapterKinds and/or resourceKinds
     * @param headers
     * @param adapterKinds
     * @param resorceKinds
     * @param resourceNames
     * @param resourceStates
     * @return
     */
    public static List<ResourceDto> queryAllResources(HttpHeaders headers, final String[] adapterKinds, final String[] resorceKinds, final String[] resourceNames, final ResourceState[] resourceStates) {
        // The same query and PageInfo objects are reused on every iteration and only the page
        // number changes, so all pages are read with identical filters.
        final List<ResourceDto> resources = new ArrayList<>();
        final ResourcesClient client = VROpsUtil.getInstance().getClient(headers).resourcesClient();
        int page = 0;

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(page);
        pageInfo.setPageSize(PAGE_SIZE);

        final ResourceQuery resourceQuery = new ResourceQuery();
        if (adapterKinds != null) {
            resourceQuery.setAdapterKind(adapterKinds);
        }
        if (resorceKinds != null) {
            resourceQuery.setResourceKind(resorceKinds);
        }
        if (resourceNames != null) {
            resourceQuery.setName(resourceNames);
        }
        if (resourceStates != null) {
            resourceQuery.setResourceState(resourceStates);
        }

        ResourceDto.ResourceDtoList pagedResources;
        do {
            pagedResources = client.lookupResources(resourceQuery, pageInfo);
            resources.addAll(pagedResources.getResourceList());
            page++;
            pageInfo.setPage(page);
        } while (pagedResources.getResourceList().size() == pagedResources.getPageInfo().getPageSize());
        return resources;
    }
}
