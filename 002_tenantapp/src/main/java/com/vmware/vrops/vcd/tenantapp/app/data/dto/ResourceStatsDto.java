/*
 * Holds one resources-stats value, built through the single-argument constructor Lombok generates.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.stat.Stat;

import lombok.AllArgsConstructor;
import lombok.Data;

/***
 * Holds data for corresponding object.
 */
@Data
@AllArgsConstructor
public class ResourceStatsDto {
	private Stat.ResourcesStats resourcesStats;
}
