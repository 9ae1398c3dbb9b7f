/*
 * Holds property keys, resource and adapter kinds, and fixed product identifiers shared by the
 * telemetry configuration and metrics code.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.conf;

public class TelemetryConstants {
    public static final String TELEMETRY_ENABLED_STATUS = "telemetry.enabled.boolean";
    public static final String VC_KIND = "VMwareAdapter Instance";
    public static final String VMWARE_ADAPTER_KIND = "VMWARE";
    public static final String VCLOUD = "vCloud";
    public static final String ORGANIZATION = "ORG";
    public static final String TENANT_APP_VERSION = "8.10.0";
    public static final String TENANT_APP_PRODUCT_INSTANCE_NAME = "vROps_Tenant_App";
    public static final String TENANT_APP_EDITION = "Standard";
    public static final String COLLECTOR_ID = "vROPS_TenantApp_8.10.0";
    /**
     * Same key TelemetryConfigService uses for the persisted instance id.
     */
    public static final String COLLECTOR_INSTANCE_ID_KEY = "telemetry.instance.id";
    public static final String TELEMETRY_FILE_NAME = "telemetry.properties";
    /**
     * Together with TELEMETRY_FILE_NAME, gives the same path TelemetryConfigService builds for the
     * settings file.
     */
    public static final String NGINX_CONFIG_PATH = "/opt/vmware/conf";
    public static final String TELEMETRY_CRON_STRING = "telemetry.cron.string";
}
