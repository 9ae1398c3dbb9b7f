/*
 * Integer codes for VCD and vCenter entity kinds. AbstractCalculator.getEntityType produces them
 * from resource kind names and compares them when choosing a relationship query scope.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

public final class EntityTypeMapping {
	//VCD resources
	public static final int ORG_VDC = 111;
	public static final int ORG = 100;
	public static final int VAPP = 112;
	public static final int VIRTUAL_MACHINE = 0;
	public static final int MEDIA = 114;
	public static final int VAPP_TEMPLATE = 115;
	public static final int ORG_VDC_STORAGE_PROFILE = 121;
	
	//VCenter Resources
	public static final int RESOURCEPOOL=4;
	public static final int CLUSTER_COMPUTE_RESOURCE=3;
	
	public static final int EDGEGATEWAY =119;


}
