/*
 * Saves and reads resource metric metadata through ResourceMetricsDao. A save first round-trips
 * the object through JSON with the shared ApiUtils mapper. The instance read back is what gets
 * persisted and returned. A query passes the resource type straight to the DAO.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.ResourceMetricsDao;
import com.vmware.vrops.vcd.tenantapp.app.data.model.ResourceMetricsMetaData;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ResourceMetricsService;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ResourceMetricsService implementation.
 *
 */
@Service
public class ResourceMetricsServiceImpl implements ResourceMetricsService{
    private final Logger logger = LogManager.getLogger(this.getClass());
    private  ObjectMapper objectMapper;

    /**
     * Does all persistence and lookup for this service.
     */
    @Autowired
    private ResourceMetricsDao resourceMetricsDao;

    @Override
    public ResourceMetricsMetaData saveResourceMetrics(ResourceMetricsMetaData resourceMetricsMetadata) throws JsonProcessingException, TenantAppException{

        // Writing the metadata to JSON and reading it back gives a new instance holding only the
        // JSON-mapped properties. The copy, not the argument, is saved and returned.
        String metricsJson = ApiUtils.getObjectMapper().writeValueAsString(resourceMetricsMetadata);
        ResourceMetricsMetaData resourceMetricsMetaData = ApiUtils.getObjectMapper().readValue(metricsJson, ResourceMetricsMetaData.class);
        // A null copy is not persisted and ends in BAD_REQUEST.
        if(resourceMetricsMetaData!=null){
            logger.info("Saving resource metrics to keyspace for resourceType: {}",resourceMetricsMetadata.getResourcetype());
            resourceMetricsDao.saveResourceMetrics(resourceMetricsMetaData);
        }else{
            logger.error("Failed to persist resource metrics for resourceType: {}",resourceMetricsMetadata.getResourcetype());
            throw new TenantAppException("Failed to persist resource metrics ", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Rest Api Exception"));
        }

        return resourceMetricsMetaData;
    }


    /**
     * Returns the DAO result as it is, with no copy and no null check.
     */
    @Override
    public ResourceMetricsMetaData queryResourceMetrics(String resourceType) throws JsonProcessingException {

        logger.debug("Fetching resource metrics for resourceType: {}",resourceType);
        // resourceType goes to the DAO unchanged, so any matching rule belongs to the DAO.
        ResourceMetricsMetaData resourceMetricsMetaData =resourceMetricsDao.queryResourceMetrics(resourceType);
        return resourceMetricsMetaData;
    }

    public void setObjectMapper(final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * Lets the DAO be supplied without autowiring.
     */
    public void setResourceMetricsDao(final ResourceMetricsDao resourceMetricsDao) {
        this.resourceMetricsDao = resourceMetricsDao;
    }

}
