/*
 * Maps eight organization VDC measurements to stat keys read from statkey.properties through the
 * Spring Environment, and lists them for querying: storage used and total, plus used, allocated
 * and reserved values for both CPU and memory.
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
public class OrganizationVDCMeteringConfig implements IMeteringConfig {
    @Autowired
    private Environment environment;

    // The two storage getters read the same ORG_VDC_STORAGE_PROFILE properties as the storage
    // policy config, while the CPU and memory getters read ORG_VDC properties.
    public String getStorageUsedStatKey() {
        return environment.getProperty("ORG_VDC_STORAGE_PROFILE.storage_used");
    }

    public String getStorageTotalStatKey() {
        return environment.getProperty("ORG_VDC_STORAGE_PROFILE.storage_total");
    }

    public String getCPUUsedStatKey() {
        return environment.getProperty("ORG_VDC.cpu_usage");
    }

    public String getCPUAllocatedStatKey() {
        return environment.getProperty("ORG_VDC.cpu_allocated");
    }

    public String getCPUReservedStatKey() {
        return environment.getProperty("ORG_VDC.cpu_reserved");
    }

    public String getMemoryUsedStatKey() {
        return environment.getProperty("ORG_VDC.memory_usage");
    }

    public String getMemoryAllocatedStatKey() {
        return environment.getProperty("ORG_VDC.memory_allocated");
    }

    public String getMemoryReservedStatKey() {
        return environment.getProperty("ORG_VDC.memory_reserved");
    }

    @Override
    public List<String> getStatKeys() {

        // The order is storage total, storage used, then CPU used, reserved and allocated, then
        // memory used, allocated and reserved. Reserved and allocated swap places between CPU and
        // memory. Missing properties become null entries in this fixed-size list.
        return Arrays.asList(getStorageTotalStatKey(), getStorageUsedStatKey(), getCPUUsedStatKey(),
                getCPUReservedStatKey(), getCPUAllocatedStatKey(), getMemoryUsedStatKey(),
                getMemoryAllocatedStatKey(), getMemoryReservedStatKey());
    }

}
