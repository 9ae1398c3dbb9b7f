package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The priced sub-resources of one type in a bill, with their sum.
 */
@Data
public class ResourceMeteringResponseDto {
	private List<ResourceMeteringItemDto> entities = new ArrayList<>();
	private double totalPrice;

	@Data
	public static class ResourceMeteringItemDto {
		private String resourceId;
		private String resourceName;
		private Double totalPrice;
		private List<MeteringDetailDto> children;
	}
}
