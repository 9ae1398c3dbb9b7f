/*
 * Wraps one page of billing results and its paging info, mapped to and from the JSON keys bills
 * and pageInfo.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageInfo;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillsResponseDto {
  @JsonProperty("bills")
  private List<BillingResponseDto> bills;

  @JsonProperty("pageInfo")
  private PageInfo pageInfo;

  /**
   * Jackson builds instances through this annotated constructor because the class has no
   * no-argument constructor. A key missing from the input leaves its field null.
   */
  public BillsResponseDto(@JsonProperty("bills") List<BillingResponseDto> bills,
                          @JsonProperty("pageInfo") PageInfo pageInfo) {
    this.bills = bills;
    this.pageInfo = pageInfo;
  }
}
