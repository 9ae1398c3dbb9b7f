package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;

import java.util.Map;

/**
 * This <code>InvalidInputException</code> thrown from the application in case of invalid input provided by the client.
 * 
 * 
 */
public class InvalidInputException extends VCenterBaseException {

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            bundle name
     */
    public InvalidInputException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle) {
        // No HTTP status or add-on code is passed here, unlike the two constructors below that
        // pass 400.
        super(errorMsgKey, paramMap, resourceBundle);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param paramName
     *            parameter name to replace errorMsg placeholder
     * @param paramValue
     *            parameter value to replace errorMsg placeholder
     * @param resourceBundle
     *            bundle name
     */
    public InvalidInputException(final String errorMsgKey, final String paramName, final String paramValue, final String resourceBundle) {
        // The parameter map is built from a single name and value pair, for messages with one
        // placeholder.
        super(errorMsgKey, CommonUtils.getParamMap(paramName, paramValue), resourceBundle);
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
     * @param vCenterErrorCode
     *            add-on error code
     */
    public InvalidInputException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle, final Throwable rootCauseEx, final int vCenterErrorCode) {
        // 400 marks a client error. The vendor specific code is always null for this class.
        super(400, vCenterErrorCode, null, errorMsgKey, paramMap, resourceBundle, rootCauseEx);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param resourceBundle
     *            bundle name
     * @param vCenterErrorCode
     *            add-on error code
     */
    public InvalidInputException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle, final int vCenterErrorCode) {
        // The same as the constructor above, but with no root cause.
        super(400, vCenterErrorCode, null, errorMsgKey, paramMap, resourceBundle, null);
    }
}
