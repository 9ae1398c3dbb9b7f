/*
 * Wraps one AdapterInstanceInfoDto; Lombok generates accessors, equals, hashCode, toString and a
 * one-argument constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.adapter.AdapterInstanceInfoDto;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AdapterInstanceDto {
  private AdapterInstanceInfoDto adapterInstanceInfoDto;
}
