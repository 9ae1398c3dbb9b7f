/*
 * Looks up the media storage stat key from statkey.properties, which Spring loads into the
 * injected Environment, and offers it as a one-element list.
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
public class MediaMeteringConfig implements IMeteringConfig {
    @Autowired
    private Environment environment;

    public String getStorageStatKey() {
        return environment.getProperty("Media.storage");
    }

    @Override
    public List<String> getStatKeys() {
        // Arrays.asList gives a fixed-size list that callers cannot add to, and it holds null if
        // the Media.storage property is missing.
        return Arrays.asList(getStorageStatKey());
    }

}
