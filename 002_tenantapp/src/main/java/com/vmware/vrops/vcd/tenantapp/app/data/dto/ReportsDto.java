/*
 * Wraps a report collection in a Lombok bean with generated accessors and a constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.report.Report;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportsDto {
	private Report.Reports reports;
}
