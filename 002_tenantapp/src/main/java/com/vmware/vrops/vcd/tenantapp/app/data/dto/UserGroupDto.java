/*
 * Wraps a UserGroup.UserGroups collection in a Lombok data holder with an all-fields constructor
 * and value equality.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.auth.UserGroup;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO class for UserGroups
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode
public class UserGroupDto {
	private UserGroup.UserGroups userGroups;
}
