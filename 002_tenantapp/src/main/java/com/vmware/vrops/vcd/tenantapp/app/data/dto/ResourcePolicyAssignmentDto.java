/*
 * Tree node tying a root resource and its nested child assignments to a pricing policy, read from
 * JSON with unknown properties ignored.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Defines the Resource Policy Assignment.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourcePolicyAssignmentDto {
    private String rootResource;
    /**
     * Children are the same type, so assignments can nest to any depth.
     */
    private List<ResourcePolicyAssignmentDto> childResources;
    private String pricingPolicy;
    private String title;

    /**
     * This three-argument form leaves title null.
     */
    public ResourcePolicyAssignmentDto(String rootResource, List<ResourcePolicyAssignmentDto> childResources, String pricingPolicy) {
        this.rootResource = rootResource;
        this.childResources = childResources;
        this.pricingPolicy = pricingPolicy;
    }
}
