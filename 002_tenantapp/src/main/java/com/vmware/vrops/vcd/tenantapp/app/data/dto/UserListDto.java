/*
 * Wraps a User.UserList in a Lombok data holder with an all-fields constructor and value equality.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.auth.User;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO class for UserList
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode
public class UserListDto {
	
	private User.UserList userList;
}
