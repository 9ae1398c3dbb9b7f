/*
 * Wraps the lookup of a single page of resources as a Callable, so MetricsConsumer can fetch all
 * pages of one query in parallel on an executor.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.consumer;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;

import java.util.List;
import java.util.concurrent.Callable;

class ResourceQueryRunner implements Callable<List<ResourceDto>> {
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
        // Returns only this page's resources, with the index and size taken from the PageInfo
        // given at construction; any failure surfaces from the future's get.
        return client.resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();
    }
}
