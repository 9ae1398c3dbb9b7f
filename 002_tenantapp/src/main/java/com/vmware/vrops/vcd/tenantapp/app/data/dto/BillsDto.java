/*
 * Deprecated page of BillDto bills, paired with the paging info of that page.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Deprecated
public class BillsDto {
  private List<BillDto> bills;
  private PageInfo pageInfo;
}
