package com.vmware.vrops.vcd.tenantapp.report.exception;

import java.util.Map;

/**
 * This <code>InvalidXmlException</code> thrown from the application in case of failure in parsing and processing the
 * xml.
 * 
 * 
 */
public class InvalidXmlException extends VCenterBaseException {

    /**
     * Constructor
     * 
     * @param vendorSpecificErrCode
     *            vendor specific error code
     * @param errMsgkey
     *            error message key
     * @param vendorSpecificParamMap
     *            vendor specific parameter map replace error message place holder in MRS
     * @param resourceBundle
     *            resource bundle for error message retrieval
     */
    public InvalidXmlException(final String vendorSpecificErrCode, final String errMsgkey, final Map<String, String> vendorSpecificParamMap, final String resourceBundle, final Throwable rootCause) {
        // Status 500 and add-on code 202 are the same for every instance. Only the vendor specific
        // code, the message and the cause vary. A failed XML parse is therefore reported as a
        // server error.
        super(500, CommonErrorCodes.VCENTER_COMMON_ERR_REST_INVALID_XML, vendorSpecificErrCode, errMsgkey, vendorSpecificParamMap, resourceBundle, rootCause);
    }
}
