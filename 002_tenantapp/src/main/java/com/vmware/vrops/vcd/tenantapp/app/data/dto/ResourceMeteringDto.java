/*
 * Extends the inherited resource metadata with a total price, a billing policy, itemized metering
 * details and the metering of sub-resources.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceMeteringDto extends ResourceMetaData{

	private Double totalPrice;
	private BillingPolicyDto policyDto;
	private List<MeteringDetailDto> meteringDetails;
	/**
	 * Holding the same type lets metering nest as a tree of resources.
	 */
	private List<ResourceMeteringDto> subResourcesMetering;
	

}
