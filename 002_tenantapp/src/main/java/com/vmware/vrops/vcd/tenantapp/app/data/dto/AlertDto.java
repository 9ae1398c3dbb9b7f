/*
 * Wraps an Alert.Alerts value with Lombok accessors and a one-argument constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.alerts.Alert;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AlertDto {
  private Alert.Alerts alerts;
}
