/*
 * Has the same shape as BI and is mapped into Items under the HP key, with unknown JSON fields
 * ignored.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HP {
  private double quantity;
  private String unit;
  private String rules;
  private double subtotal;
}
