/*
 * Serves the /admincredential endpoints, which read and save a UserDto, obtain a CspTokenDto for a
 * supplied UserDto, and report API version metadata. Each passes the request headers and body
 * straight to the injected AdminCredentialAggregator. Errors follow one pattern: a
 * TenantAppException passes through untouched, and anything unexpected is logged and wrapped as
 * INTERNAL_SERVER_ERROR with an "Unknown Exception" code for this class. The token route adds a
 * middle branch that converts a TenantAppRestAPIException while keeping the error it carries.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ApiVersionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CspTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.AdminCredentialAggregator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admincredential")
public class AdminCredentialController {

	/**
	 * The logger category is the runtime class name, shared by all handlers here.
	 */
	final Logger logger = LogManager.getLogger(getClass());

	@Autowired
	private AdminCredentialAggregator adminCredentialAggregator;

	/**
	 * The empty path maps GET on /admincredential itself, while POST on the same path saves
	 * instead.
	 */
	@RequestMapping(path = "", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public UserDto getCredentials(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			return adminCredentialAggregator.getCredentials(headers);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get credentials ", e);
			throw new TenantAppException("Failed to get credentials " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	@RequestMapping(path = "", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public UserDto saveCredentials(@RequestHeader HttpHeaders headers, @RequestBody UserDto user) throws TenantAppException {
		try {
			return adminCredentialAggregator.saveCredentials(headers, user);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to save credentials ", e);
			throw new TenantAppException("Failed to save credentials " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}
	
	/**
	 * The separate TenantAppRestAPIException branch keeps that exception's message and the error
	 * from getError(), and attaches a "Rest Api Exception" code instead of the generic one. Unlike
	 * the catch-all, it does not log. Java accepts this catch after the TenantAppException one
	 * only because it is not a subclass of that type.
	 */
	@RequestMapping(path = "/acquire/csptoken", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public CspTokenDto getCspToken(@RequestHeader HttpHeaders headers, @RequestBody UserDto user) throws TenantAppException {
		try {
			return adminCredentialAggregator.getCspToken(headers, user);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppRestAPIException e) {
			throw new TenantAppException(e.getMessage(), e.getError(),
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Rest Api Exception"));
		} catch (Exception e) {
			logger.error("Failed to get CSP token ", e);
			throw new TenantAppException("Failed to get CSP token " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}
	
	/**
	 * Mapped to /admincredential/v1/api/version, it returns the aggregator's ApiVersionDto for the
	 * caller's headers.
	 */
	@RequestMapping(path = "/v1/api/version", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public ApiVersionDto getApiMetaDataInfo(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			return adminCredentialAggregator.getApiMetaDataInfo(headers);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get api metadata info ", e);
			throw new TenantAppException("Failed to get api metadata info " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Replaces the field-injected aggregator, for use outside the Spring container.
	 */
	public void setAdminCredentialAggregator(final AdminCredentialAggregator adminCredentialAggregator) {
		this.adminCredentialAggregator = adminCredentialAggregator;
	}
}
