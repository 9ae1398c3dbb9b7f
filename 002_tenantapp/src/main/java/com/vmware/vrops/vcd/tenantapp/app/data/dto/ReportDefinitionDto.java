/*
 * Wraps a collection of report definitions in a Lombok bean whose constructor takes that
 * collection.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.report.ReportDefinition;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ReportDefinitionDto {
	private ReportDefinition.ReportDefinitions reportDefinitions;
}
