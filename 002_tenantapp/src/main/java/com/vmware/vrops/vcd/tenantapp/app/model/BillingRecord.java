/*
 * Carries one billing entry per organization and policy, keeping three JSON payloads as raw
 * strings; Lombok generates accessors and Jackson ignores unrecognised input fields.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingRecord {

    private String organizationId;
    private String policyId;
    private double billingValue;
    private String billingEntitiesJson;
    private String utilizationStatsJson;
    private String baseRateJson;
    private long timeStampMillis;
    private String policyType;

}
