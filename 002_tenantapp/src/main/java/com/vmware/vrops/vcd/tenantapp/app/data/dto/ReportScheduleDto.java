/*
 * Wraps one report schedule in a Lombok bean with generated accessors and a constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.report.ReportSchedule;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportScheduleDto {
	private ReportSchedule reportSchedule;
}
