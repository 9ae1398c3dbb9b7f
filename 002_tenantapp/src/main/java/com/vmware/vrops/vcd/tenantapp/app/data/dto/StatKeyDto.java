/*
 * Wraps a single StatKey.StatKeyList in a Lombok data holder with value equality and an all-fields
 * constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.stat.StatKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO class for StatKeyList
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode
public class StatKeyDto {
	
	private StatKey.StatKeyList statKeyList;
}
