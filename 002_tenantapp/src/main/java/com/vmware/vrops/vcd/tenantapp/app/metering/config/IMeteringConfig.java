package com.vmware.vrops.vcd.tenantapp.app.metering.config;

import java.util.List;

/**
 * Interface to provide a list of stat keys.
 * 
 *
 */
public interface IMeteringConfig {
    /**
     * Implementations here read keys from the Spring Environment, so an unset property yields a
     * null entry.
     */
    List<String> getStatKeys();
}
