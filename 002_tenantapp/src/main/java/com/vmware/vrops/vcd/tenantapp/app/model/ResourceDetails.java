package com.vmware.vrops.vcd.tenantapp.app.model;

import com.vmware.ops.api.model.resource.ResourceDto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A resource with its latest metrics and properties by key; either map may be null.
 */
@Data
@AllArgsConstructor
public class ResourceDetails {
    private ResourceDto resource;
    private Map<String, String> metrics;
    private Map<String, String> properties;
}
