/*
 * Wraps a resource kind collection in a Lombok bean with generated accessors and a constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.resourcekind.ResourceKinds;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResourceKindDto {
	private ResourceKinds resourceKinds;
}
