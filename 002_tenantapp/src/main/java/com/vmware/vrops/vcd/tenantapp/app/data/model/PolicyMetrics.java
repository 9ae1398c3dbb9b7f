/*
 * Declares no fields or methods, so it carries no data.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

public class PolicyMetrics {

}
