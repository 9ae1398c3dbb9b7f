package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * status: 2 core, 1 advanced or enterprise, 0 standard, -1 unknown.
 */
@Data
@AllArgsConstructor
public class LicenseStatusDto {
  private int status;
  private String message;
}
