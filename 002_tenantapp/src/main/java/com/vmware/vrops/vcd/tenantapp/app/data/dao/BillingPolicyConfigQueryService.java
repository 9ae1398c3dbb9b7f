/*
 * Declares persistence for billing policy configurations, which are created in bulk from a list
 * and read back all at once, and for a separate default policy that can be read and added.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.BillingPolicyConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DefaultPolicyConfiguration;

import java.util.List;

public interface BillingPolicyConfigQueryService {

    public void createBillingPolicyConfig(List<BillingPolicyConfiguration> billingPolicyConfigurationList);

    public List<BillingPolicyConfiguration> getAllBillingPolicyConfigurations();

    public DefaultPolicyConfiguration getDefaultPolicy();

    public DefaultPolicyConfiguration addDefaultpolicy(final DefaultPolicyConfiguration defaultPolicyConfiguration);

}
