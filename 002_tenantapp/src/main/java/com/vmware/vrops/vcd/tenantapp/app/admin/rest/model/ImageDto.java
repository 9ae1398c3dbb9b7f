/*
 * Admin REST model of one image: its id and tag, with Lombok-generated accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest.model;

import lombok.Data;

@Data
public class ImageDto {
	private String id;
	private String tag;
}
