/*
 * Declares creating a billing policy configuration, listing every stored one as detail DTOs, and
 * reading or adding the default policy configuration; all methods take and return DTOs.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyConfigDto;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyDetailsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.DefaultPolicyConfigurationDto;

import java.util.List;

public interface BillingPolicyConfigService {
    BillingPolicyConfigDto createBillingPolicyConfiguration(final BillingPolicyConfigDto policyConfigDto);

    List<BillingPolicyDetailsDto> getAllBillingPolicyConfiguration();

    DefaultPolicyConfigurationDto getDefaultPolicy();

    DefaultPolicyConfigurationDto addDefaultpolicy(final DefaultPolicyConfigurationDto policyConfigurationDto);
}
