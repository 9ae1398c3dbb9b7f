package com.vmware.vrops.vcd.tenantapp.report.exception;

/**
 * This <code>ReportingFrameworkException</code> thrown from the application in case of any issues encountered while
 * using the reporting framework.
 * 
 * 
 */
public class ReportingFrameworkException extends VCenterBaseException {

    /**
     * If this value changes, instances serialized with the old value can no longer be
     * deserialized.
     */
    private static final long serialVersionUID = 0x1000000L;

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            bundle name
     */
    public ReportingFrameworkException(final String errorMsgKey, final String resourceBundle, final int reportingFwkErrorCode) {
        // The add-on code is shifted by 1401. For example, 401 is carried as 1802 and 427 as 1828.
        // Callers pass the unshifted code; a shifted value passed in gains 1401 again. The int sum
        // wraps for inputs above Integer.MAX_VALUE minus 1401.
        super(404, reportingFwkErrorCode + 1401, null, errorMsgKey, null, resourceBundle, null);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            bundle name
     * @param rootCauseEx
     *            root cause exception
     * @param reportingFwkErrorCode
     *            add-on error code
     */
    public ReportingFrameworkException(final String errorMsgKey, final String resourceBundle, final Throwable rootCauseEx, final int reportingFwkErrorCode) {
        // This applies the same 1401 shift and also keeps the root cause.
        super(404, reportingFwkErrorCode + 1401, null, errorMsgKey, null, resourceBundle, rootCauseEx);
    }
    
}
