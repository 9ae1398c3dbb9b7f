/*
 * Page number and page size with the overall count; the no-argument constructor lets Jackson build
 * it.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageInfo {
  private int page;
  private int pageSize;
  private int totalCount;
}
