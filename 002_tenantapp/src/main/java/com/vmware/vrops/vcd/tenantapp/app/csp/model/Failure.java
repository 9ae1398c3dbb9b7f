package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One failed entry of a role assignment; only the count of failures is used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Failure {
}
