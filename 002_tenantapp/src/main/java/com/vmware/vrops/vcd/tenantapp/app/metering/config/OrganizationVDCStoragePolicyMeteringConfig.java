/*
 * Reads the storage total and storage used stat keys for an organization VDC storage policy from
 * statkey.properties through the Spring Environment.
 */
package com.vmware.vrops.vcd.tenantapp.app.metering.config;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

@Configuration
@PropertySource(value = { "classpath:statkey.properties" })
public class OrganizationVDCStoragePolicyMeteringConfig implements IMeteringConfig {
    @Autowired
    private Environment environment;

    public String getStorageUsedStatKey() {
        return environment.getProperty("ORG_VDC_STORAGE_PROFILE.storage_used");
    }

    public String getStorageTotalStatKey() {
        return environment.getProperty("ORG_VDC_STORAGE_PROFILE.storage_total");
    }

    @Override
    public List<String> getStatKeys() {
       // Total comes before used. The result is a fixed-size list that holds null for any missing
       // property.
       return Arrays.asList(getStorageTotalStatKey(),getStorageUsedStatKey());
    }

}
