/*
 * Gathers the stat keys of five per-type configuration beans into one list. Spring injects the
 * beans, and each getter hands one back. getStatKeys joins their lists in a fixed order: media,
 * organization VDC, storage policy, vApp template, then virtual machine.
 */
package com.vmware.vrops.vcd.tenantapp.app.metering.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

/**
 * Contains listing of interesting vROps stat keys
 * 
 * 
 *
 */
@Configuration
public class MeteringConfig implements IMeteringConfig {

    /**
     * These are field-injected, so they stay null on an instance not built by Spring, and
     * getStatKeys would then throw NullPointerException.
     */
    @Autowired
    private VirtualMachineMeteringConfig virtualMachineMeteringConfig;

    @Autowired
    private MediaMeteringConfig mediaMeteringConfig;
    @Autowired
    private VAppTemplateMeteringConfig vAppTemplateMeteringConfig;

    @Autowired
    private OrganizationVDCStoragePolicyMeteringConfig organizationVDCStoragePolicyMeteringConfig;

    @Autowired
    private OrganizationVDCMeteringConfig organizationVDCMeteringConfig;

    public VirtualMachineMeteringConfig getVirtualMachineMeteringConfig() {
        return virtualMachineMeteringConfig;
    }

    public VAppTemplateMeteringConfig getvAppTemplateMeteringConfig() {
        return vAppTemplateMeteringConfig;
    }

    public MediaMeteringConfig getMediaMeteringConfig() {
        return mediaMeteringConfig;
    }

    public OrganizationVDCStoragePolicyMeteringConfig getOrganizationVDCStoragePolicyMeteringConfig() {
        return organizationVDCStoragePolicyMeteringConfig;
    }

    public OrganizationVDCMeteringConfig getOrganizationVDCMeteringConfig() {

        return organizationVDCMeteringConfig;
    }

    /**
     * Get the complete list of stat keys.
     * 
     * @return List of stat keys to monitor.
     */
    @Override
    public List<String> getStatKeys() {
        // A fresh ArrayList is built on each call, so the result can be changed even though some
        // of the source lists are fixed-size. Keys are not deduplicated. The two
        // ORG_VDC_STORAGE_PROFILE keys come from both the organization VDC config and the storage
        // policy config, so each appears twice. Any missing property adds a null.
        List<String> keys = new ArrayList<>();
        keys.addAll(getMediaMeteringConfig().getStatKeys());
        keys.addAll(getOrganizationVDCMeteringConfig().getStatKeys());
        keys.addAll(getOrganizationVDCStoragePolicyMeteringConfig().getStatKeys());
        keys.addAll(getvAppTemplateMeteringConfig().getStatKeys());
        keys.addAll(getVirtualMachineMeteringConfig().getStatKeys());

        return keys;
    }

}
