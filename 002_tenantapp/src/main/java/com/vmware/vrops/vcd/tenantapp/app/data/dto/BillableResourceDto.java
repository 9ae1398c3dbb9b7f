/*
 * Wraps a list of billable resources for JSON, and Jackson skips unknown properties instead of
 * failing on them.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillableResourceDto {
    private List<BillableResource> billableResources;
}
