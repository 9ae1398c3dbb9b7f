/*
 * Declares saving ResourceMetricsMetaData, which returns the saved value, and looking it up by a
 * resource id string.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.ResourceMetricsMetaData;

public interface ResourceMetricsDao {

    public ResourceMetricsMetaData saveResourceMetrics(ResourceMetricsMetaData distributedResourcedMetaData);

    public ResourceMetricsMetaData queryResourceMetrics(String resourceId);

}
