package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;

import java.util.Map;

/**
 * This <code>OperationFailedException</code> thrown from the application in case of internal operations failure or
 * application failure.
 * 
 * 
 */
public class OperationFailedException extends VCenterBaseException {

    /**
     * The message comes from the common vCenter bundle, with placeholders taken from the map.
     */
    public OperationFailedException(final String errorMsgKey, final Map<String, String> param) {
        super(errorMsgKey, param, Constants.getVCenterCommonsErrorMessageBundle());
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     */
    public OperationFailedException(final String errorMsgKey) {
        // This uses the common vCenter bundle with no placeholders, so the message text must need
        // none.
        super(errorMsgKey, Constants.getVCenterCommonsErrorMessageBundle());
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     */
    public OperationFailedException(final String errorMsgKey, final String resourceBundle) {
        // The caller chooses the bundle. No placeholders are filled.
        super(errorMsgKey, resourceBundle);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param paramMap
     *            param map to replace error message placeholders
     */
    public OperationFailedException(final String errorMsgKey, final Map<String, String> paramMap, final String resourceBundle) {
        super(errorMsgKey, paramMap, resourceBundle);
    }

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     * @param param
     *            param map to replace error message placeholders
     * @param resourceBundle
     *            resource bundle
     * @param vCenterErrorCode
     *            add-on error code
     */
    public OperationFailedException(final String errorMsgKey, final Map<String, String> param, final String resourceBundle, final int vCenterErrorCode) {
        // This is the only constructor in this class that sets a status; it passes 400 with the
        // add-on code.
        super(400, vCenterErrorCode, null, errorMsgKey, param, resourceBundle, null);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key from message bundle
     * @param paramMap
     *            parameter map to replace error message placeholders
     * @param bundleName
     *            error message bundle name
     * @param rootCause
     *            root cause exception
     */
    public OperationFailedException(final String errMsgkey, final Map<String, String> paramMap, final String bundleName, final Throwable rootCause) {
        // The root cause is kept. No status or add-on code is passed.
        super(errMsgkey, paramMap, bundleName, rootCause);
    }
    
}
