/*
 * Names a map from string keys to string-to-string maps, keeping its generic types visible to
 * reflection.
 */
package com.vmware.vrops.vcd.tenantapp.app.model;

import java.util.HashMap;
import java.util.Map;

public class LatestResourceMetrics extends HashMap<String, Map<String, String>> {

    private static final long serialVersionUID = 6273441650476080137L;

}
