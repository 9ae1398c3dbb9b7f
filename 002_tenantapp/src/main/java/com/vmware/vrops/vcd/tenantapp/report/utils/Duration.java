/*
 * Maps numeric ids 0 to 7 to report durations and back.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.util.Hashtable;

public enum Duration {
    NA(0),
    HOURLY(1),
    DAILY(2),
    WEEKLY(3),
    MONTHLY(4),
    QUARTERLY(5),
    HALFYEARLY(6),
    YEARLY(7);

    private int id;
    Duration(int id) {
        this.id = id;
    }

    public int getId(){
        return id;
    }

    private static Hashtable<Integer,Duration> map = new Hashtable<Integer,Duration>();

    /**
     * Fills the map lazily on a miss; an unknown id returns null and triggers a rescan each time.
     */
    public static Duration valueOf(int durationId) {
        Duration found = map.get(durationId);
        if (found==null) {
            for (Duration d : Duration.values())
                map.put(d.id, d);
        }
        return map.get(durationId);
    }
}
