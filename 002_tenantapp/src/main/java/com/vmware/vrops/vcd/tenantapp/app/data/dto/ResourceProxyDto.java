/*
 * Wraps a single resource list with Lombok-generated accessors, equals and hashCode.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.resource.ResourceDto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResourceProxyDto {
	private ResourceDto.ResourceDtoList resourceDtoList;
}
