/*
 * Exposes /billing/config endpoints that create and list billing policy configurations and read or
 * add the default policy, handing each request to the injected BillingPolicyConfigService. Unlike
 * the other controllers, these handlers have no try/catch. Any exception from the service
 * therefore leaves the method unwrapped and unlogged here. The only logic of its own is the
 * creation timestamp set before a default policy is added.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.BillingPolicyConfigService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyConfigDto;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyDetailsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.DefaultPolicyConfigurationDto;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/billing/config")
public class BillingPolicyConfigController {

	final Logger logger = LogManager.getLogger(getClass());

	@Autowired
	private AdminCredentialService adminCredentialService;

	@Autowired
	private AuthService authService;

	@Autowired
	private UserService userService;

	@Autowired
	BillingPolicyConfigService billingPolicyConfigService;
	
	/**
	 * The body is required, so Spring rejects a POST without one before the service is reached.
	 */
	@RequestMapping(path = "/create", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public BillingPolicyConfigDto createBillingAndPolicyConfiguration(@RequestHeader HttpHeaders headers,
			@RequestBody(required = true) BillingPolicyConfigDto billingPolicyConfigDto)
			throws TenantAppException {
		// The response is the same request object passed to the service, not a separately loaded
		// record. It shows only whatever state that object has after the call returns.
		billingPolicyConfigService.createBillingPolicyConfiguration(billingPolicyConfigDto);
		return billingPolicyConfigDto;
	}

	@RequestMapping(path = "", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public List<BillingPolicyDetailsDto> getAllBillingAndPolicyConfiguration(@RequestHeader HttpHeaders headers)
			throws TenantAppException {
		// Returns the service's list as is; an empty list is sent as an empty JSON array.
		return billingPolicyConfigService.getAllBillingPolicyConfiguration();
	}

	@RequestMapping(path = "/defaultpolicy", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultPolicyConfigurationDto getDefaultPolicy(@RequestHeader HttpHeaders headers)
			throws TenantAppException {
		// Returns whatever the service supplies for the default policy, with no handling of its
		// own.
		return billingPolicyConfigService.getDefaultPolicy();
	}

	@RequestMapping(path = "/defaultpolicy/create", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	public DefaultPolicyConfigurationDto addDefaultPolicy(@RequestHeader HttpHeaders headers,
			@RequestBody(required = true) DefaultPolicyConfigurationDto defaultPolicyConfigurationDto)
			throws TenantAppException {
		// The timestamp is set before the service call, so the object handed over already carries
		// it. Any creationTimeMillis sent by the client is overwritten with the current epoch
		// milliseconds from Joda-Time.
		defaultPolicyConfigurationDto.setCreationTimeMillis(DateTime.now().getMillis());
		return billingPolicyConfigService.addDefaultpolicy(defaultPolicyConfigurationDto);
	}
	
}
