/*
 * Describes a policy's id, name, creator and creation time in milliseconds, ignoring unknown JSON
 * fields.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultPolicyConfigurationDto {

    private String policyId;
    private String policyName;
    private String createdBy;
    private long creationTimeMillis;

}
