/*
 * Describes one org's bill as JSON: its ids, currency, billing period, totals, per-region bills
 * and a shared flag.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgBillDto {
  private String billId;
  private String currency;
  /**
   * Date text must include milliseconds, and the pattern has no zone, so the mapper's default time
   * zone applies.
   */
  @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private Date startTime;
  @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
  private Date endTime;
  private String tenantId;
  private String storageTenantId;
  /**
   * Primitive totals and shared default to zero or false when absent, and NON_NULL never drops
   * them.
   */
  private double total;
  private double whitelistTotal;
  private List<RegionBill> regionBills;
  private boolean shared;

  public OrgBillDto() {
  }

}
