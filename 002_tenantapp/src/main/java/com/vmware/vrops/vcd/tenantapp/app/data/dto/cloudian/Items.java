/*
 * Groups the three billing entries read from the JSON keys BI, HP and SB. Any key missing from the
 * input leaves its field null, and a null field is left out on output.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Items {

  @JsonProperty("BI")
  private BI bi;

  @JsonProperty("HP")
  private HP hp;

  @JsonProperty("SB")
  private SB sb;

  public Items() {
  }

}
