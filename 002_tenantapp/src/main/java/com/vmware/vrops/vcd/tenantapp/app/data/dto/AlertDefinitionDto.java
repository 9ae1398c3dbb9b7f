/*
 * Wraps one AlertDefinition, plus a nested class wrapping AlertDefinitions, each with Lombok
 * accessors and one-argument constructors.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.ops.api.model.alertdefinition.AlertDefinition;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * ignoreUnknown makes Jackson skip JSON properties that have no matching field instead of failing.
 */
@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertDefinitionDto {

  private AlertDefinition alertDefinition;

  /**
   * Repeats ignoreUnknown because class annotations do not reach nested classes.
   */
  @Data
  @AllArgsConstructor
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class AlertDefinitionsDto {
    private AlertDefinition.AlertDefinitions alertDefinitions;
  }
}
