/*
 * Wraps one ApplicationVersion value; Lombok generates accessors, equality and a one-argument
 * constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.common.ApplicationVersion;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ApplicationVersionDto {
  private ApplicationVersion applicationVersion;
}
