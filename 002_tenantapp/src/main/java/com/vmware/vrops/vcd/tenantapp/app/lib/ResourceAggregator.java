/*
 * Reads vRealize Operations resources, their latest metrics and their properties through the ops
 * API client, and assembles them into counts, ResourceDetails lists and maps keyed by resource id.
 * Each header-based method resolves its client through getClient. That picks the CSP suite client
 * in a SaaS environment and a header-based VROpsUtil client otherwise. Methods that combine a
 * resource lookup with a metric or property lookup therefore resolve a client more than once. The
 * enrichment methods page the resources, turn their identifiers into strings, then look up metrics
 * or properties by those strings. queryAllResources counts the matches, then runs one
 * ResourceQueryRunner per page on a thread pool and merges the pages.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.NameValuePair;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.property.PropertiesQuery;
import com.vmware.ops.api.model.property.PropertyContent;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.property.ResourcePropertyContents;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceProperties;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceMetrics;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceProperties;
import com.vmware.vrops.vcd.tenantapp.app.model.ResourceCount;
import com.vmware.vrops.vcd.tenantapp.app.model.ResourceDetails;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * This class handles the VROps Resource Operations. It serves as the bridge
 * between the application service layer and the service implementations.
 */
@Service
public class ResourceAggregator {

    /**
     * Used only in a SaaS environment, to obtain the suite client from the request headers.
     */
    @Autowired
    CspAuthenticationManager cspAuthenticationManager;

    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * isSaasEnv is asked on every call, so the client kind follows whatever VROpsUtil reports at
     * that moment.
     */
    private Client getClient(HttpHeaders headers) throws TenantAppCSPException {
        Client client = null;
        if (VROpsUtil.getInstance().isSaasEnv()) {
            client = cspAuthenticationManager.getVropsSuiteClient(headers);
        } else {
            client = VROpsUtil.getInstance().getClient(headers);
        }
        return client;
    }

    /**
     * Builds a basic-auth client from credentials instead of taking one from request headers.
     */
    private Client getClient(String username, String password) {
        return VROpsUtil.getInstance().getBasicAuthClient(username, password);
    }

    /**
     * Uses a default-constructed PageInfo, so only the page it selects comes back, not necessarily
     * every match. queryAllResources returns the full set.
     */
    public List<ResourceDto> queryResources(HttpHeaders headers, ResourceQuery resourceQuery) throws TenantAppCSPException {
        return queryResources(headers, resourceQuery, new PageInfo());
    }

    public ResourceCount getCount(HttpHeaders headers, ResourceQuery resourceQuery) throws TenantAppCSPException {
        return getCount(getClient(headers), resourceQuery);
    }

    /**
     * Requests a one-resource page, so almost nothing is transferred while the response's page
     * info still reports the total number of matches. That total is all this method keeps.
     */
    private ResourceCount getCount(Client client, ResourceQuery resourceQuery) {
        int count = client.resourcesClient().lookupResources(resourceQuery, new PageInfo(0, 1, 1))
                .getPageInfo().getTotalCount();
        ResourceCount rc = new ResourceCount();
        rc.setCount(count);
        return rc;
    }

    /**
     * Counts with an empty ResourceQuery, which sets no adapter, kind or other filter.
     */
    public ResourceCount getCount(HttpHeaders headers) throws TenantAppCSPException {
        return getCount(headers, new ResourceQuery());
    }

    /**
     * Returns only the resource list of the requested page. The page info in the response,
     * including the total, is dropped.
     */
    public List<ResourceDto> queryResources(HttpHeaders headers, ResourceQuery resourceQuery, PageInfo pageInfo) throws TenantAppCSPException {
        return getClient(headers).resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();
    }

    /**
     * Metrics are looked up for exactly the resources on the fetched page. Each ResourceDetails
     * pairs a resource with the metrics stored under its id string and null properties.
     */
    public List<ResourceDetails> queryResourcesWithMetrics(HttpHeaders headers, ResourceQuery resourceQuery,
                                                           PageInfo pageInfo, List<String> metrics) throws TenantAppCSPException {
        List<ResourceDetails> result = new ArrayList<>();
        List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
        List<String> resourceIds = resources.stream().map(r -> r.getIdentifier().toString()).collect(Collectors.toList());
        LatestResourceMetrics metricMap = queryMetrics(headers, resourceIds, metrics);
        for (ResourceDto resource : resources) {
            result.add(new ResourceDetails(resource, metricMap.get(resource.getIdentifier().toString()), null));
        }
        return result;
    }

    public List<ResourceDetails> queryResourcesWithMetricsAndProperties(HttpHeaders headers, ResourceQuery resourceQuery,
                                                                        PageInfo pageInfo, List<String> metrics,
                                                                        List<String> properties) throws TenantAppCSPException {
        List<ResourceDetails> result = new ArrayList<>();
        List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
        List<String> resourceIds = resources.stream().map(r -> r.getIdentifier().toString()).collect(Collectors.toList());
        // A null metrics or properties list skips that lookup and leaves that part of every
        // ResourceDetails null. An empty list still makes the remote call.
        LatestResourceMetrics metricMap = null;
        if (metrics != null) {
            metricMap = queryMetrics(headers, resourceIds, metrics);
        }
        LatestResourceProperties propertyMap = null;
        if (properties != null) {
            propertyMap = getResourcesProperties(headers, resourceIds, properties);
        }
        for (ResourceDto resource : resources) {
            Map<String, String> metric = null;
            if (metricMap != null) {
                metric = metricMap.get(resource.getIdentifier().toString());
            }
            Map<String, String> property = null;
            if (propertyMap != null) {
                property = propertyMap.get(resource.getIdentifier().toString());
            }
            result.add(new ResourceDetails(resource, metric, property));
        }
        return result;
    }

    public List<ResourceDetails> getResourcesWithProperties(HttpHeaders headers, ResourceQuery resourceQuery,
                                                            PageInfo pageInfo, List<String> properties) throws TenantAppCSPException {
        List<ResourceDetails> result = new ArrayList<>();
        List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
        List<String> resourceIds = resources.stream().map(r -> r.getIdentifier().toString()).collect(Collectors.toList());
        // Each ResourceDetails gets null metrics and the filtered properties stored under its id
        // string.
        LatestResourceProperties propertyMap = getResourcesProperties(headers, resourceIds, properties);
        for (ResourceDto resource : resources) {
            result.add(new ResourceDetails(resource, null, propertyMap.get(resource.getIdentifier().toString())));
        }
        return result;
    }

    public LatestResourceProperties getResourcesProperties(HttpHeaders headers, List<String> resources, List<String> propertyKeys) throws TenantAppCSPException {
        LatestResourceProperties result = new LatestResourceProperties();
        // Fetches every property of the given resources and filters by key locally, not on the
        // server. An id that is not a valid UUID string makes UUID.fromString throw
        // IllegalArgumentException before any request is sent.
        ResourceProperties.ResourcePropertiesList properties = getClient(headers)
                .resourcesClient().getResourcePropertiesList(resources.stream()
                        .map(r -> UUID.fromString(r))
                        .collect(Collectors.toList()).toArray(new UUID[0]));
        for (ResourceProperties resourceProperties: properties.getResourcePropertiesList()) {
            String resourceId = resourceProperties.getResourceId().toString();
            List<NameValuePair> rps = resourceProperties.getResourceProperties();
            Map<String, String> propertiesMap = new HashMap<String, String>();
            for (NameValuePair nameValuePair : rps) {
                String key = nameValuePair.getKey();
                // A resource with none of the requested keys still gets an empty map in the
                // result.
                if (propertyKeys.contains(key)) {
                    propertiesMap.put(nameValuePair.getKey(), nameValuePair.getValue());
                }
            }
            result.put(resourceId, propertiesMap);
        }
        return result;
    }

    public LatestResourceProperties queryResourcesProperties(HttpHeaders headers,
                                                             List<String> resources,
                                                             List<String> propertyKeys) throws TenantAppCSPException {
        return queryResourcesProperties(getClient(headers), resources, propertyKeys);
    }

    /**
     * Unlike getResourcesProperties, this sends the key filter in the PropertiesQuery, so the
     * server returns only the requested keys.
     */
    public LatestResourceProperties queryResourcesProperties(Client client,
                                                             List<String> resources,
                                                             List<String> propertyKeys) {
        LatestResourceProperties result = new LatestResourceProperties();
        PropertiesQuery propertiesQuery = new PropertiesQuery();
        propertiesQuery.setResourceIds(resources.stream().map(r -> UUID.fromString(r))
                .collect(Collectors.toList()).toArray(new UUID[0]));
        propertiesQuery.setPropertyKeys(propertyKeys.toArray(new String[0]));
        ResourcePropertyContents.ResourcesPropertyContents properties = client.resourcesClient().queryLatestPropertiesOfResources(propertiesQuery);
        List<ResourcePropertyContents> resourcesPropertyContents = properties.getValues();
        for (ResourcePropertyContents resourcePropertyContents : resourcesPropertyContents) {
            UUID resourceId = resourcePropertyContents.getResourceId();
            PropertyContents propertiesContents = resourcePropertyContents.getProperties();
            // A resource whose response has no property contents gets no entry at all. Callers
            // must handle a missing id, not only an empty map.
            if (propertiesContents != null) {
                List<PropertyContent> propertyContent = propertiesContents.getPropertyContents();
                Map<String, String> propertiesMap = new HashMap<String, String>();
                for (PropertyContent pc : propertyContent) {
                    String key = pc.getStatKey();
                    String[] values = pc.getValues();
                    // Only the first value of each property is kept, and a property with an empty
                    // value array is left out. For example, values ["a", "b"] store "a".
                    if (values.length> 0) {
                        propertiesMap.put(key, values[0]);
                    }
                }
                result.put(resourceId.toString(), propertiesMap);
            }
        }
        return result;
    }

    /**
     * Asks for the latest stat of every key on every listed resource in one request. It builds a
     * map from resource id string to metric key to value.
     */
    public LatestResourceMetrics queryMetrics(HttpHeaders headers, List<String> resources, List<String> metricKeys) throws TenantAppCSPException {
        LatestResourceMetrics result = new LatestResourceMetrics();
        LatestStatQuery latestStatQuery = new LatestStatQuery();
        latestStatQuery.setStatKey(metricKeys.toArray(new String[0]));
        latestStatQuery.setResourceId(resources
                .stream().map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]));
        Stat.ResourcesStats stats = getClient(headers).resourcesClient().getLatestStats(latestStatQuery);

        for (Stat.ResourceStats resourceStats : stats.getValues()) {
            String resourceId = resourceStats.getId().toString();
            List<Stat> statList = resourceStats.getStats().getStatList();

            Map<String, String> statResult = new HashMap<>();
            for (Stat stat : statList) {
                String key = stat.getStatKey().getKey();
                String[] values = stat.getValues();
                // String values win. Numeric data is used only when there are no string values,
                // converted with String.valueOf, so 42.5 becomes "42.5" and 3 becomes "3.0". A
                // stat with neither is skipped, but its resource still gets a map.
                if (values != null && values.length > 0) {
                    statResult.put(key, values[0]);
                } else {
                    double[] data = stat.getData();
                    if (data != null && data.length > 0) {
                        statResult.put(key, String.valueOf(data[0]));
                    }
                }
            }
            result.put(resourceId, statResult);
        }
        return result;
    }
    
    /**
     * The id must be a UUID string; UUID.fromString throws IllegalArgumentException otherwise.
     */
    public ResourceDto getResource(HttpHeaders headers, String id) throws TenantAppCSPException {
        return getClient(headers).resourcesClient().get(UUID.fromString(id)) ;
    }

    /**
     * Same lookup with a client the caller already holds, so no header-based resolution happens.
     */
    public ResourceDto getResourceUsingClient(Client client, String id) {
        return client.resourcesClient().get(UUID.fromString(id)) ;
    }

    /**
     * The client is resolved once here and shared by the count and every page task.
     */
    public List<ResourceDto> queryAllResources(HttpHeaders headers, ResourceQuery resourceQuery) throws TenantAppCSPException {
        return queryAllResources(getClient(headers), resourceQuery);
    }

    public List<ResourceDto> queryAllResources(Client client, ResourceQuery resourceQuery) {

        // Pages of VROpsUtil.PAGE_SIZE (1000) are requested in parallel after the total is read,
        // as many as getPageCount counts for that size; for example, 2500 resources need pages 0,
        // 1 and 2. Resources added or removed between the count and the page reads can be missed or
        // repeated.
        List<ResourceDto> result = new ArrayList<>();
        ResourceCount rc = getCount(client, resourceQuery);
        int count = rc.getCount();

        // Returning here means no pool or threads are created when nothing matches.
        if (count == 0) {
            return result;
        }

        int totalPages = VROpsUtil.getInstance().getPageCount(count);
        // A cached pool creates threads on demand, so up to one thread per page can run at once. A
        // new pool is made on each call and shut down on every exit path below.
        ExecutorService executor = Executors.newCachedThreadPool();
        ExecutorCompletionService<List<ResourceDto>> completionService = new ExecutorCompletionService<>(executor);
        for (int i = 0; i < totalPages; i++) {
            // Each task asks for page i with the fixed page size and the count read above. All
            // tasks share the same client and query objects.
            ResourceQueryRunner task = new ResourceQueryRunner(client, resourceQuery, new PageInfo(i, VROpsUtil.PAGE_SIZE, count));
            completionService.submit(task);
        }

        // Results are appended in completion order, not page order. A page whose task fails is
        // logged and the call throws, so no partial list is returned.
        for (int i = 0; i < totalPages; i++) {
            try {
                result.addAll(completionService.take().get());
            } catch (InterruptedException e) {
                // Restores the interrupt flag before stopping the remaining tasks, so callers
                // further up can still see the interruption.
                Thread.currentThread().interrupt();
                executor.shutdownNow();
                throw new IllegalStateException("Interrupted while collecting resources", e);
            } catch (Exception e) {
                logger.error("Failed to complete the Task : ", e);
                executor.shutdownNow();
                throw new IllegalStateException("Failed to collect all resources", e);
            }
        }
        // Every page has been taken by this point, so shutdownNow only releases the pool's
        // threads.
        executor.shutdownNow();
        return result;
    }

    /**
     * Fetches a single page for queryAllResources. The executor runs call on a pool thread, and
     * any exception it throws reaches the collecting loop wrapped in an ExecutionException.
     */
    static class ResourceQueryRunner implements Callable<List<ResourceDto>> {
        Client client;
        private ResourceQuery resourceQuery;
        private PageInfo pageInfo;

        public ResourceQueryRunner(Client client, ResourceQuery resourceQuery, PageInfo pageInfo) {
            this.client = client;
            this.resourceQuery = resourceQuery;
            this.pageInfo = pageInfo;
        }

        @Override
        public List<ResourceDto> call() throws Exception {
            return client.resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();
        }
    }

    /**
     * Same pattern for one page of relationship lookups through a ResourcesClient. It returns the
     * raw relations response for the given query and page.
     */
    static class ResourceRelationshipsQueryRunner implements Callable<ResourceRelations.ResourcesRelations> {
        ResourcesClient client;
        private ResourceRelationshipsQuery resourceQuery;
        private PageInfo pageInfo;

        public ResourceRelationshipsQueryRunner(ResourcesClient client,
                                                ResourceRelationshipsQuery resourceQuery, PageInfo pageInfo) {
            this.client = client;
            this.resourceQuery = resourceQuery;
            this.pageInfo = pageInfo;
        }

        @Override
        public ResourceRelations.ResourcesRelations call() {
            return client.getResourcesRelationships(resourceQuery, pageInfo);
        }
    }

}
