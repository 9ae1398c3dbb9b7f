/*
 * Id, name and type of one resource; other JSON keys are skipped when it is read.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceMetaData {
	private String resourceId;
	private String resourceName;
	private String resourceType;
}
