package com.vmware.vrops.vcd.tenantapp.report.exception;

/**
 * This <code>RestReportingException</code> thrown from the application in case of any reporting rest API issue.
 * 
 * 
 */
public class RestReportingException extends ReportingException {

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            resource bundle name
     * @param vCenterErrorCode
     *            add-on error code
     */
    public RestReportingException(final String errorMsgKey, final String resourceBundle, final int vCenterErrorCode) {
        // This class adds no state. Status 404 comes from the ReportingException constructor it
        // calls.
        super(errorMsgKey, resourceBundle, vCenterErrorCode);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            resource bundle name
     * @param rootCauseEx
     *            root cause exception
     * @param vCenterErrorCode
     *            add-on error code
     */
    public RestReportingException(final String errorMsgKey, final String resourceBundle, final Throwable rootCauseEx, final int vCenterErrorCode) {
        // This is the same as above, and the root cause is passed through.
        super(errorMsgKey, resourceBundle, rootCauseEx, vCenterErrorCode);
    }
    
}
