/*
 * Holds a bill query's org ids and month range. Bean validation rejects a month unless it is
 * yyyyMM with a month from 01 to 12.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import java.util.Set;

import javax.validation.constraints.Pattern;

import lombok.Data;

@Data
public class CloudianBillQueryDto {
  Set<String> vcdOrgIds;

  @Pattern(regexp = CloudianConstants.yearMonthRegex, message = "Invalid yearMonth, valid format is yyyyMM")
  String yearMonth;

  @Pattern(regexp = CloudianConstants.yearMonthRegex, message = "Invalid endYearMonth, valid format is yyyyMM")
  String endYearMonth;
}
