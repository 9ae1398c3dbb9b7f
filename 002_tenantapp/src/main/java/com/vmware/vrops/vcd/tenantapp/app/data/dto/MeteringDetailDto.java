package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * One priced metering item of a resource.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeteringDetailDto {
	private String name;
	private Double price;
}
