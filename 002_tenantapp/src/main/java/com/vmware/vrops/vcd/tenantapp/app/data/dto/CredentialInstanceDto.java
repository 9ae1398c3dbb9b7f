/*
 * Lombok wrapper holding one credential instance, and unknown JSON properties are ignored, as in
 * the nested class.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.ops.api.model.credential.CredentialInstance;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CredentialInstanceDto {
    private CredentialInstance credentialInstance;

    /**
     * Being static, it needs no outer instance; it holds the plural collection type instead of a
     * single instance.
     */
    @Data
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CredentialInstancesDto {
        private CredentialInstance.CredentialInstances credentialInstances;
    }

}
