/*
 * Wraps one notification rule, or a rule collection in the nested type, in a Lombok bean. Unknown
 * JSON properties are ignored when Jackson reads it.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.ops.api.model.notification.NotificationRule;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationRuleDto {
	private NotificationRule notificationRule;

	@Data
	@AllArgsConstructor
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class NotificationRulesDto {
		private NotificationRule.NotificationRules notificationRules;
	}
}
