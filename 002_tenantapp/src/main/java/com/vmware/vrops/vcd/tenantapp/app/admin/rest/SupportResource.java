/*
 * Serves support tooling under /support: listing, generating, deleting and downloading support
 * bundle archives, plus FIPS endpoints. Each endpoint first calls validate, which asks AuthService
 * for an SRE user in a SaaS environment and for an admin user otherwise. The bundle endpoints
 * answer an unauthorized caller with an empty list, or null for download, rather than an error.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/support")
public class SupportResource {
    @Autowired
    private AuthService authService;
    final Logger logger = LogManager.getLogger(this.getClass());

    
    /**
     * VROpsUtil decides on every call which check applies, so a request is checked against exactly
     * one role.
     */
    private boolean validate(HttpHeaders token) throws TenantAppException {
    	if(VROpsUtil.getInstance().isSaasEnv()) {
    		boolean isSreUser = authService.isSreUser(token);
        	logger.info("Authorizing the request for SRE user " + isSreUser);
        	return isSreUser;
    	}
    	else {
    		return authService.isAdminUser(token);
    	}
    
    }

    @RequestMapping(value = "/bundles", method = RequestMethod.GET)
    public List<String> bundles( @RequestHeader HttpHeaders headers) throws TenantAppException {
    	if(validate(headers)) {
    		return Utils.listFiles(Utils.getSupportBundlesDirPath());
    	}
    	else {
    		logger.warn("Failed to authorize the user");
    		return Collections.EMPTY_LIST;
    	}
    }

    @RequestMapping(value = "/generate", method = RequestMethod.GET)
    public List<String> generate( @RequestHeader HttpHeaders headers) throws TenantAppException {
    	if(validate(headers)) {
    		// tar runs in the data directory so the archive holds the relative logs directory. The
    		// name is the bundles path plus the current epoch milliseconds, e.g. 12345 gives
    		// <bundles path>12345.tar.gz.
    		Utils.executeCommand(Arrays.asList("/usr/bin/tar", "-zcvf", Utils.getSupportBundlesDirPath() + System.currentTimeMillis() + ".tar.gz", "logs") , Utils.getDataDirPath());
            return Utils.listFiles(Utils.getSupportBundlesDirPath());
    	}
    	else {
    		logger.warn("Failed to authorize the user");
    		return Collections.EMPTY_LIST;
    	}
      
    }

    @RequestMapping(value = "/bundle", method = RequestMethod.DELETE)
    public List<String> delete(@RequestParam(value = "name", required = true) String name,  @RequestHeader HttpHeaders headers) throws TenantAppException {
    	if(validate(headers)) {
    		// Rejecting .. and / keeps the name a single entry inside the bundles directory.
    		if (name.contains("..") || name.contains("/")) {
                  throw new IllegalArgumentException();
            }
            Utils.deleteFile(Utils.getSupportBundlesDirPath() + name);
            // Returning the listing after deletion lets the client refresh without a second call.
            return Utils.listFiles(Utils.getSupportBundlesDirPath());
    	}
    	else {
    		logger.warn("Failed to authorize the user");
    		return Collections.EMPTY_LIST;
    	}
       
    }

    @RequestMapping(value = "/bundle", method = RequestMethod.GET)
    public FileSystemResource download(@RequestParam(value = "name", required = true) String name,  @RequestHeader HttpHeaders headers) throws TenantAppException {
    	if(validate(headers)) {
    		// Same name check as delete, since the name is appended directly to the bundles path.
    		if (name.contains("..") || name.contains("/")) {
                throw new IllegalArgumentException();
            }
            File file = new File(Utils.getSupportBundlesDirPath() + name);
            // Returned as a FileSystemResource so Spring streams the file contents as the response
            // body.
            return new FileSystemResource(file);
    	}
    	else {
    		logger.warn("Failed to authorize the user");
    		return null;
    	}
    	
    }
    
    @RequestMapping(value = "/fips/status", method = RequestMethod.GET)
    public boolean getFipsStatus( @RequestHeader HttpHeaders headers) throws TenantAppException {
    	validate(headers);
    	return false;
    }
    @RequestMapping(value = "/fips/enable", method = RequestMethod.POST)
    public boolean enableFipsMode(@RequestHeader HttpHeaders headers) throws TenantAppException {
    	if(validate(headers)) {
    		if(!VROpsUtil.getInstance().isFipsModeEnabled()){
        		return false;
        		}
    		//TODO add code to enable the fips mode
    		return false;
    	}
    	else {
    		logger.warn("Failed to authorize the user");
    		return false;
    	}
    }
    
    /**
     * Replaces the injected AuthService that validate consults for every endpoint.
     */
    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }
}
