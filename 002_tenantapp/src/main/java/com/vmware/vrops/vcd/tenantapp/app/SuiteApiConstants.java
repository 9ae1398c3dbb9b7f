/*
 * Holds adapter-kind and resource-kind identifiers; Scheduler's resource query uses both adapter
 * kinds and the org VDC kind to select what it bills.
 */
package com.vmware.vrops.vcd.tenantapp.app;

/**
 * Constants used in vROps
 *
 */
public class SuiteApiConstants {

   public static final String VCD_ADAPTER_KIND = "vCloud";
   public static final String VC_ADAPTER_KIND     = "VMWARE";
   public static final String ORGANIZATION_RESOURCE_KIND = "ORG";
   public static final String ORG_VDC_RESOURCE_KIND      = "ORG_VDC";

}
