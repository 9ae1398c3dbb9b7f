// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.exceptions;

public final class Exceptions {
    private Exceptions() {
    }

    /** The name of the method that called this one. */
    public static String getCurrentMethodName() {
        return StackWalker.getInstance().walk(s -> s.skip(1).findFirst()).map(StackWalker.StackFrame::getMethodName).orElse("");
    }
}
