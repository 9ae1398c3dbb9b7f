/*
 * Lombok-generated accessors carry one org id for a tenant user.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

@Data
public class TenantUserDto {
  private String orgId;
}
