/*
 * Jackson-bound bill for a region: currency, totals and the nested item groups. Unknown JSON
 * properties are ignored, null fields are left out of output, and Lombok supplies the accessors.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionBill {
    private String currency;
    private String region;
    /**
     * Primitive doubles are never null, so NON_NULL never drops them and an absent value reads as
     * 0.0.
     */
    private double total;
    private double whitelistTotal;

    private Items items;
    private WhitelistItems whitelistItems;
}
