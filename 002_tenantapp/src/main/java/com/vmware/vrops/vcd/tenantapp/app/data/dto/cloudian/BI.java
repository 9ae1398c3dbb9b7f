/*
 * Carries one billing entry read from JSON. Unknown input fields are ignored, and a null unit or
 * rules is left out when written.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BI {
  private double quantity;
  private String unit;
  private String rules;
  private double subtotal;
}
