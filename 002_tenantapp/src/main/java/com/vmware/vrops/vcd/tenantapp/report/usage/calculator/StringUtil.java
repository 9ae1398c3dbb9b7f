/*
 * Formats any number of values as a bracketed, comma-separated list, for example [1,null,a].
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

public class StringUtil {
    public static String buildToString(Object... objects) {
        StringBuffer buff = new StringBuffer();
        buff.append("[");
        for (Object obj : objects) {
            buff.append(String.valueOf(obj) + ",");
        }

        int index;
        // Drops the trailing comma, so no arguments give [].
        if ((index = buff.lastIndexOf(",")) != -1) {
            buff.deleteCharAt(index);
        }

        buff.append("]");
        return buff.toString();
    }
}
