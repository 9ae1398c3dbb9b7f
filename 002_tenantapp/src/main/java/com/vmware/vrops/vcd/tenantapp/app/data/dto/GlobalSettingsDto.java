/*
 * Lombok wrapper holding a single key-values entry from the namespace model.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.namespace.KeyValuesEntry;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GlobalSettingsDto {
    private KeyValuesEntry keyValuesEntry;
}
