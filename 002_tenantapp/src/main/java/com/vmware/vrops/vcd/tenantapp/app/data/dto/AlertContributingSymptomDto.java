/*
 * Carries an AlertContributingSymptoms value; Lombok supplies getter, setter, equals, hashCode,
 * toString and the all-arguments constructor.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.alerts.AlertContributingSymptom;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AlertContributingSymptomDto {

  private AlertContributingSymptom.AlertContributingSymptoms alertContributingSymptoms;
}
