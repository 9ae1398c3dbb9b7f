/*
 * Has the same nested string-map shape as LatestResourceMetrics but is a distinct type, so neither
 * passes as the other.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import java.util.HashMap;
import java.util.Map;

public class LatestResourceProperties extends HashMap<String, Map<String, String>> {

    private static final long serialVersionUID = -1490164411574286460L;

}
