package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.resource.ResourceRelations;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * This is transfer object holding the resources relations list.
 */
@Data
@AllArgsConstructor
public class ResourceRelationsDto {
	/**
	 * Only the all-args constructor exists, so callers supply the relations up front.
	 */
	private ResourceRelations.ResourcesRelations resourcesRelations;
}
