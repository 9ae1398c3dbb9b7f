/*
 * Admin REST model of one container, with Lombok-generated accessors, equals and toString.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest.model;

import lombok.Data;

@Data
public class ContainerDto {
	private String id;
	private String name;
	private String image;
	private String imageId;
	private String status;
}
