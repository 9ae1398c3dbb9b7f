/*
 * Wraps a list of org bills for JSON.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgBillsDto {
  /**
   * Starts empty, so input with no orgBills key gives an empty list rather than null.
   */
  private List<OrgBillDto> orgBills = new ArrayList<>();
}
