/*
 * Carries one environment value string, with Lombok supplying accessors, equality and a no-args
 * constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode
public class SystemEnvResponse {
    private String envValue;
}
