/*
 * Exposes a POST endpoint under /metrics that runs a JSON StatQuery against resources of one type
 * and returns a list of ResourceMetricsDto. The type comes from the path and is checked against a
 * fixed set of names before the query reaches the shared ResourceMetricsAggregator. Failures are
 * logged and surfaced as TenantAppException, with unexpected ones mapped to a bad-request code.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceMetricsAggregator;

import java.util.List;

import javax.validation.constraints.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/metrics")
@Validated
public class ResourceMetricsController {

    @Autowired
    ResourceMetricsAggregator resourceMetricsAggregator;

    private Logger logger = LogManager.getLogger(getClass());

    @RequestMapping(value = "/{resourceType}", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
    public List<ResourceMetricsDto> queryResourceMetrics(@RequestBody StatQuery statQuery, @Pattern(regexp = "ORG|ORG_VDC|VAPP|VirtualMachine|vCloud World", message = "Resource metrics api supports only following resource types -- ORG, ORG_VDC, VAPP, VirtualMachine, vCloud World") @PathVariable("resourceType") String resourceType, @RequestHeader HttpHeaders headers) throws TenantAppException {
        try {
            return resourceMetricsAggregator.queryResourceMetrics(headers, statQuery, resourceType);
        } catch (TenantAppException e) {
            // Logged here and then rethrown unchanged, so the error is also logged by any outer
            // handler while its codes are preserved.
            logger.error("Error while querying resource metrics ", e);
            throw e;
        } catch (Exception e) {
            logger.error("Error while querying resource metrics ", e);
            // Every unexpected failure is reported as a bad request rather than a server error,
            // with the cause's message appended to a fixed prefix.
            throw new TenantAppException("Error while querying resource metrics " + e.getMessage(), ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    public void setResourceMetricsAggregator(final ResourceMetricsAggregator resourceMetricsAggregator) {
        this.resourceMetricsAggregator = resourceMetricsAggregator;
    }

    public void setLogger(final Logger logger) {
        this.logger = logger;
    }
}
