package com.vmware.vrops.vcd.tenantapp.report.utils;

/**
 * A period that ends now, by the number of months it reaches back.
 */
public enum Range {
    ONE_MONTH(1),
    THREE_MONTHS(3),
    SIX_MONTHS(6),
    ONE_YEAR(12);

    private final int id;

    Range(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
