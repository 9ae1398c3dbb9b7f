package com.vmware.vrops.vcd.tenantapp.app.telemetry.rest.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Whether telemetry is on; null when the setting is unset.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StatusDto {
    private Boolean status;
}
