/*
 * Wraps one token string for JSON exchange, with Lombok-generated accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

@Data
public class CspTokenDto {
  private String token;
}
