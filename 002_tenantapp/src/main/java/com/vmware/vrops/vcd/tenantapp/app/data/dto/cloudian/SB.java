/*
 * Jackson-bound record of a quantity with unit, rules text and subtotal. Unknown properties are
 * skipped on read, and null strings are omitted on write.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SB {
    private double quantity;
    private String unit;
    private String rules;
    private double subtotal;
}
