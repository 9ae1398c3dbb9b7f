/*
 * Two message levels with numeric ids; valueOf(int) maps 0 to CRITICAL and any other number, even
 * an unknown one, to INFO.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

public enum MessagePriority {
    CRITICAL(0),
    INFO(1);

    private int id;

    private MessagePriority(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static MessagePriority valueOf(int id) {
        return (id != 0) ? INFO : CRITICAL;
    }
}
