/*
 * Lombok holder pairing a resource id with Double metric values keyed by string.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MetricsDto {
    private String resourceId;
    private Map<String, Double> metricsMap;
}
