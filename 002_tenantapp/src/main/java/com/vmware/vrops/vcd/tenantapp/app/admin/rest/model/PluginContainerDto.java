package com.vmware.vrops.vcd.tenantapp.app.admin.rest.model;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.VcdMetadataDto;

/**
 * Settings of one plugin container: the AMQP and proxy settings plus the cloud director it serves.
 */
public class PluginContainerDto extends ApplicationSettings {

	private VcdMetadataDto vcdInfo;

	public VcdMetadataDto getVcdInfo() {
		return vcdInfo;
	}

	public void setVcdInfo(VcdMetadataDto vcdInfo) {
		this.vcdInfo = vcdInfo;
	}
}
