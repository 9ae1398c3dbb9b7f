/*
 * Declares saving resource metrics metadata and querying it by org id. Both may throw
 * JsonProcessingException, and only saving may also throw TenantAppException.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.ResourceMetricsMetaData;

public interface ResourceMetricsService {
    ResourceMetricsMetaData saveResourceMetrics(final ResourceMetricsMetaData resourceMetricsMetaData)
            throws JsonProcessingException, TenantAppException;

    ResourceMetricsMetaData queryResourceMetrics(final String orgId) throws JsonProcessingException;

}
