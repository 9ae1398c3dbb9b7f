/*
 * Wraps one notification plugin instance, or a collection of them in the nested type, in a Lombok
 * bean with accessors and an all-field constructor. Jackson skips unknown JSON properties instead
 * of failing.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.ops.api.model.notification.NotificationPluginInstance;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationPluginInstanceDto {
	private NotificationPluginInstance notificationPluginInstance;

	@Data
	@AllArgsConstructor
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class NotificationPluginInstancesDto {
		private NotificationPluginInstance.NotificationPluginInstances notificationPluginInstances;
	}
}
