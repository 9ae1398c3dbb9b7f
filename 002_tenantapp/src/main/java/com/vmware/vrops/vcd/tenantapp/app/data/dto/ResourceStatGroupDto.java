/*
 * Wraps one stat-group list, set through the all-arguments constructor, with Lombok-generated
 * getters, setters, equals and toString.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.stat.ResourceStatGroup;

import lombok.AllArgsConstructor;
import lombok.Data;

/***
 * Holds data for corresponding object.
 */
@Data
@AllArgsConstructor
public class ResourceStatGroupDto {
	private ResourceStatGroup.ResourceStatGroupList resourceStatGroupList;
}
