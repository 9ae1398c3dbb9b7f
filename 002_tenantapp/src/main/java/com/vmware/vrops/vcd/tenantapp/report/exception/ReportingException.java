package com.vmware.vrops.vcd.tenantapp.report.exception;

import java.util.Map;

/**
 * This <code>ReportingException</code> thrown from the application in case of any reporting issue.
 * 
 * 
 */
public class ReportingException extends VCenterBaseException {

	/**
	 * If this value changes, instances serialized with the old value can no longer be
	 * deserialized.
	 */
	private static final long serialVersionUID = 0x1000000L;

	/**
     * 
     * @param errorMsgKey
     *            key from error message bundle
     */
    public ReportingException(final String errorMsgKey, final String resourceBundle) {
        // A null map and a null cause go to the four-argument base constructor, so no placeholders
        // are filled.
        super(errorMsgKey, null, resourceBundle, null);
    }

	/**
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param rootCauseEx
     *            root cause exception
     */
    public ReportingException(final String errorMsgKey, final String resourceBundle, final Throwable rootCauseEx) {
        super(errorMsgKey, null, resourceBundle, rootCauseEx);
    }

    /**
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param paramMap
     *            param map to replace error message placeholders
     */
    public ReportingException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle) {
        super(errorMsgKey, paramMap, resourceBundle, null);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ReportingException(final String errorMsgKey, final String resourceBundle, final int vCenterErrorCode) {
        // Every constructor in this class that takes an add-on code uses status 404, whatever the
        // failure.
        super(404, vCenterErrorCode, null, errorMsgKey, null, resourceBundle, null);
    }

	/**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param rootCauseEx
     *            root cause exception
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ReportingException(final String errorMsgKey, final String resourceBundle, final Throwable rootCauseEx, final int vCenterErrorCode) {
        // This gives 404 with the root cause and no placeholders.
        super(404, vCenterErrorCode, null, errorMsgKey, null, resourceBundle, rootCauseEx);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param paramMap
     *            param map to replace error message placeholders
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ReportingException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle, final int vCenterErrorCode) {
        // This gives 404 with placeholders and no root cause.
        super(404, vCenterErrorCode, null, errorMsgKey, paramMap, resourceBundle, null);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param rootCauseEx
     *            root cause exception
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ReportingException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle, final Throwable rootCauseEx, final int vCenterErrorCode) {
        // This gives 404 with both placeholders and the root cause.
        super(404, vCenterErrorCode, null, errorMsgKey, paramMap, resourceBundle, rootCauseEx);
    }
    
}
