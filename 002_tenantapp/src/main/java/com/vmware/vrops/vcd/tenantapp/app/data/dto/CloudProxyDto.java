/*
 * Wraps the list of configured cloud proxy collectors in a Lombok data object.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.collector.Collector;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class CloudProxyDto {
    private List<Collector> configuredCloudProxies;
}
