/*
 * Contract for a report message that carries text and a MessagePriority.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

public interface Message {
    MessagePriority getPriority();
    String getMessage();
}
