package com.vmware.vrops.vcd.tenantapp.report.exception;

import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;

import java.util.Map;

/**
 * A <code>ObjectNotFoundException</code> thrown from the application in case a requested object is not found.
 * 
 * 
 */
public class ObjectNotFoundException extends VCenterBaseException {

    /**
     * Constructor
     * 
     */
    public ObjectNotFoundException(final String errMsgKey, final Map<String, String> paramMap) {
        // The message comes from the common vCenter bundle, so the key must exist there.
        super(errMsgKey, paramMap, Constants.getVCenterCommonsErrorMessageBundle());
    }

    /**
     * Constructor
     * 
     */
    public ObjectNotFoundException(final String errMsgKey, final String resourceBundle) {
        // No status or add-on code is passed. Only the constructors that take an int pass 404.
        super(errMsgKey, resourceBundle);
    }


    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param resourceBundle
     *            resource bundle for error message retrieval
     */
    public ObjectNotFoundException(final String errMsgkey, final String resourceBundle,
            final int vCenterErrorCode) {
        // This gives 404 with the given add-on code. No placeholders are filled, and the vendor
        // specific code is null.
        super(404, vCenterErrorCode, null,
                errMsgkey, null, resourceBundle, null);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param resourceBundle
     *            resource bundle for error message retrieval
     */
    public ObjectNotFoundException(final String errMsgkey, final String resourceBundle,
            final Throwable rootCause) {
        // The root cause is kept. No status or add-on code is passed.
        super(errMsgkey, resourceBundle, rootCause);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param paramMap
     *            parameter map to replace error message placeholders
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ObjectNotFoundException(final String errMsgkey, final Map<String, String> paramMap,
            final int vCenterErrorCode) {
        // The common vCenter bundle is fixed here too, but status 404 and an add-on code are
        // added.
        super(404, vCenterErrorCode, null,
                errMsgkey, paramMap, Constants.getVCenterCommonsErrorMessageBundle(), null);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param paramMap
     *            parameter map to replace error message placeholders
     */
    public ObjectNotFoundException(final String errMsgkey, final Map<String, String> paramMap,
            final String resourceBundle) {
        // The caller chooses the bundle. No status or add-on code is passed.
        super(errMsgkey, paramMap, resourceBundle);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param paramMap
     *            parameter map to replace error message placeholders
     * @param resourceBundle
     *            error message bundle name
     * @param rootCause
     *            error cause
     */
    public ObjectNotFoundException(final String errMsgkey, final Map<String, String> paramMap,
            final String resourceBundle, final Throwable rootCause) {
        // This is the same as above, and it keeps the root cause.
        super(errMsgkey, paramMap, resourceBundle, rootCause);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param paramMap
     *            parameter map to replace error message placeholders
     * @param resourceBundle
     *            resource bundle for localized error messages
     * @param rootCause
     *            root cause of the error
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ObjectNotFoundException(final String errMsgkey, final Map<String, String> paramMap,
            final String resourceBundle, final Throwable rootCause, final int vCenterErrorCode) {
        // This gives 404 with an add-on code, the caller's bundle and the root cause.
        super(404, vCenterErrorCode, null, errMsgkey, paramMap, resourceBundle, rootCause);
    }

    /**
     * Constructor
     * 
     * @param errMsgkey
     *            error message key
     * @param paramMap
     *            parameter map to replace error message placeholders
     * @param resourceBundle
     *            resource bundle for localized error messages
     * @param vCenterErrorCode
     *            add-on error code
     */
    public ObjectNotFoundException(final String errMsgkey, final Map<String, String> paramMap,
            final String resourceBundle, final int vCenterErrorCode) {
        // This is the same as above, with no root cause.
        super(404, vCenterErrorCode, null, errMsgkey, paramMap, resourceBundle, null);
    }
    
}
