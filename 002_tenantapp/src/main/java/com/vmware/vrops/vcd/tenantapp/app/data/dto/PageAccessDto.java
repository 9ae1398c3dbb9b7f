package com.vmware.vrops.vcd.tenantapp.app.data.dto;

/**
 * A page's access flag as answered; same fields as the request.
 */
public class PageAccessDto extends PageAccessRequestDto {

    private static final long serialVersionUID = -4518230950146370161L;
}
