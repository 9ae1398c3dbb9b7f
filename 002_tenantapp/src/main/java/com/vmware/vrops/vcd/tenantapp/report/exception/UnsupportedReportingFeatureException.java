package com.vmware.vrops.vcd.tenantapp.report.exception;

/**
 * This <code>UnsupportedReportingFeatureException</code> thrown from the application in case of unsupported specific to
 * reporting module.
 * 
 * 
 */
public class UnsupportedReportingFeatureException extends VCenterBaseException {

    /**
     * The serialization id is per class, so it need not match the other exceptions.
     */
    private static final long serialVersionUID = 0x2000000L;

    /**
     * Constructor
     * 
     * @param errorMsgKey
     *            key from error message bundle
     */
    public UnsupportedReportingFeatureException(final String errorMsgKey) {
        // The bundle name and the trailing code 5175 are the same for every instance. Only the
        // message key varies, with no placeholders or root cause.
        super(errorMsgKey, null, "vCenterCBErrorMessages",
            null, 5175);
    }
}
