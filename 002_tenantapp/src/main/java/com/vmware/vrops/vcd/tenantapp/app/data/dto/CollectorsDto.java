/*
 * Lombok wrapper that holds one Collectors model object from the ops API.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.collector.Collectors;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CollectorsDto {
    private Collectors collectors;
}
