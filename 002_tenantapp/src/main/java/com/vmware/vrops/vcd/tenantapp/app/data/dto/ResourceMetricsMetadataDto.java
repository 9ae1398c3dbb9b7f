package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

/***
 * Holds data for corresponding object.
 */
@Data
public class ResourceMetricsMetadataDto {
	/**
	 * Boxed Long, so a missing timestamp stays null rather than zero.
	 */
	private Long timestamp;
	private String metadata;
	private String resourcetype;
}
