package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.common.types.ResourceTypeAttribute;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * This is transfer object holding a ResourceTypeAttribute list.
 */
@Data
@AllArgsConstructor
public class ResourceTypeAttributeDto {
	/**
	 * Only the all-args constructor exists, so the attribute list is passed in directly.
	 */
	private ResourceTypeAttribute.ResourceTypeAttributeList resourceTypeAttributeList;
}
