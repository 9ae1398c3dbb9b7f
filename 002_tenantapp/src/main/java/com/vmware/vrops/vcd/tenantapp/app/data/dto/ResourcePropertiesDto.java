package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.resource.ResourceProperties;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * This is transfer object holding a resource properties list.
 */
@Data
@AllArgsConstructor
public class ResourcePropertiesDto {
	/**
	 * Only the all-args constructor exists, so the list is passed in directly.
	 */
	private ResourceProperties.ResourcePropertiesList resourcePropertiesList;
}
