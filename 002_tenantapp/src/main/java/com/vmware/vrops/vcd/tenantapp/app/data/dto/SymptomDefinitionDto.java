/*
 * Wraps one SymptomDefinition in a Lombok data holder, so equality and hash code compare the
 * wrapped definition.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.symptomdefinition.SymptomDefinition;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO class for SymptomDefinition
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode
public class SymptomDefinitionDto {
   
   private SymptomDefinition symptomDefinition;
   
}
