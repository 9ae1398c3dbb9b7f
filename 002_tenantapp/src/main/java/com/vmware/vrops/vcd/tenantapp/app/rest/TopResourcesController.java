/*
 * Exposes three internal POST endpoints that rank resources of one kind by plain metrics, by cost
 * or by price. Each passes the posted relationship query, the path's resource kind, the request
 * headers and an optional topn count to TopResourcesAggregator. @Validated on the class makes
 * Spring enforce the @Pattern constraint on the path variable, so an unsupported kind fails
 * validation before the aggregator is reached. @ApiIgnore keeps these endpoints out of the
 * generated springfox API documentation.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.TopNResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.TopResourcesAggregator;

import javax.validation.constraints.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Validated
@RequestMapping(value = "/internal/resources")
@ApiIgnore
public class TopResourcesController {

   
    @Autowired
    private TopResourcesAggregator topResourcesAggregator;
    
    

    /**
     * The pattern must match the whole path value and is case sensitive, so VAPP passes while vapp
     * or ORG_VDC_X is rejected with the constraint message. The topn parameter is optional and
     * arrives as null when absent, and it is handed to the aggregator unchanged.
     */
    @RequestMapping(path = "/{resourcekind}/top", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public TopNResponseDto getTopNResources(@RequestBody ResourceRelationshipsQuery resourceRelationshipsQuery ,
                                               @Pattern(regexp = "ORG|ORG_VDC|VAPP|VirtualMachine", message = "Resource metrics api supports only following resource types -- ORG, ORG_VDC, VAPP, VirtualMachine, vCloud World") 
                                               @PathVariable("resourcekind") String resourceKind,
                                               @RequestHeader HttpHeaders headers,
                                               @RequestParam(value = "topn", required = false) Integer topResources) throws TenantAppException, JsonProcessingException {
        return topResourcesAggregator.getTopNResources(resourceRelationshipsQuery, resourceKind, headers, topResources);
    }
    
    /**
     * Same inputs and validation as the metrics ranking, with the ordering by cost done in the
     * aggregator.
     */
    @RequestMapping(path = "/cost/{resourcekind}/top", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public TopNResponseDto getTopNResourcesByCost(@RequestBody ResourceRelationshipsQuery resourceRelationshipsQuery,
                                               @Pattern(regexp = "ORG|ORG_VDC|VAPP|VirtualMachine", message = "Resource metrics api supports only following resource types -- ORG, ORG_VDC, VAPP, VirtualMachine, vCloud World") 
                                               @PathVariable("resourcekind") String resourceKind,
                                               @RequestHeader HttpHeaders headers,
                                               @RequestParam(value = "topn", required = false) Integer topResources) throws TenantAppException, JsonProcessingException {
        return topResourcesAggregator.getTopNResourcesByCost(resourceRelationshipsQuery, resourceKind, headers, topResources);
    }
    
    /**
     * Same inputs and validation as the metrics ranking, with the ordering by price done in the
     * aggregator.
     */
    @RequestMapping(path = "/price/{resourcekind}/top", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public TopNResponseDto getTopNResourcesByPrice(@RequestBody ResourceRelationshipsQuery resourceRelationshipsQuery ,
                                               @Pattern(regexp = "ORG|ORG_VDC|VAPP|VirtualMachine", message = "Resource metrics api supports only following resource types -- ORG, ORG_VDC, VAPP, VirtualMachine, vCloud World") 
                                               @PathVariable("resourcekind") String resourceKind,
                                               @RequestHeader HttpHeaders headers,
                                               @RequestParam(value = "topn", required = false) Integer topResources) throws TenantAppException, JsonProcessingException {
        return topResourcesAggregator.getTopNResourcesByPrice(resourceRelationshipsQuery, resourceKind, headers, topResources);
    }
 
}
