/*
 * A Jackson-mapped holder for the claims of a JWT, one public field per claim, with each field
 * name used as the JSON key itself, as with context_name.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Data;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
@Data
public class CspJwtTokenDto {
    public String jti;
    /**
     * A primitive long, so a missing claim reads as 0 and, unlike the null fields, is still
     * written out.
     */
    public long exp;
    public long iat;
    public String iss;
    public String sub;
    public String azp;
    public String cid;
    public String username;
    public String domain;
    public List<String> perms ;
    public String context_name;
    public String context;
    public String acct;
}
