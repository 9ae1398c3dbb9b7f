/*
 * Supplies the single vApp template storage stat key, read from statkey.properties through the
 * Spring Environment.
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
public class VAppTemplateMeteringConfig implements IMeteringConfig {
    @Autowired
    private Environment environment;

    public String getStorageStatKey() {
        return environment.getProperty("VAPP_TEMPLATE.storage");
    }

    @Override
    public List<String> getStatKeys() {
        // The result is a fixed-size one-element list, and it holds null if the
        // VAPP_TEMPLATE.storage property is absent.
        return Arrays.asList(getStorageStatKey());
    }

    
}
