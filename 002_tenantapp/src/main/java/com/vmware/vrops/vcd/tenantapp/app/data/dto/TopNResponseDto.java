/*
 * Holds two top-N resource lists, one ranked by price and one by cost, sharing a single unit
 * string, with each entry covering one resource over a time window.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode
public class TopNResponseDto {
    private String unit;
    private List<TopNResource> topNResourcesByPrice;
    private List<TopNResource> topNResourcesByCost;

    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    @EqualsAndHashCode
    public static class TopNResource {
        private String resourceId;
        private String resourceName;
        /**
         * Lombok's generated equality and hash code compare this array by content, not by
         * reference.
         */
        private double[] values;
        private double value;
        private long startTimeMillis;
        private long endTimeMillis;
    }
}
