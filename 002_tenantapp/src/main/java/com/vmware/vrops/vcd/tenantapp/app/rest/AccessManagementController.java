/*
 * Exposes the /access REST endpoints for page access, stat-key access per resource type and price
 * settings. Each one forwards the request headers and path or body values to the single injected
 * AccessManagementAggregator and returns its result as JSON. Every handler shares one error
 * policy. A TenantAppException from the aggregator passes through unchanged, so its own code
 * reaches the caller. Any other exception is logged and wrapped in a TenantAppException with
 * INTERNAL_SERVER_ERROR and an "Unknown Exception" code keyed to this class. The two price-setting
 * routes marked deprecated and their /v1/setting counterparts reach the same aggregator calls, but
 * the v1 versions convert the result into a PriceSettingModel.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSettingModel;
import com.vmware.vrops.vcd.tenantapp.app.lib.AccessManagementAggregator;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/access")
public class AccessManagementController {

	/**
	 * The logger category comes from the runtime class, so messages from every handler here share
	 * one category.
	 */
	final Logger logger = LogManager.getLogger(getClass());

	/**
	 * Spring injects this field, and the setter at the end of the class can replace it. If it were
	 * left null, each handler's call would throw a NullPointerException that the catch-all turns
	 * into an internal-error TenantAppException.
	 */
	@Autowired
	private AccessManagementAggregator accessManagementAggregator;

	@RequestMapping(path = "/page", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public List<PageAccessDto> getPageAccess(@RequestHeader HttpHeaders headers) throws TenantAppException {
		// Rethrowing TenantAppException as is keeps the error code the aggregator chose, instead
		// of the generic internal-error code that the next branch assigns.
		try {
			return accessManagementAggregator.getPageAccess(headers);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get Page Access ", e);
			// The original message is appended to the reply text. For example, an exception whose
			// message is "no token" yields "Failed to get page access no token".
			throw new TenantAppException("Failed to get page access " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Takes a required JSON array of PageAccessRequestDto, and Spring rejects a request with a
	 * missing body before this method runs. The PageAccessDto list returned by the aggregator
	 * becomes the response.
	 */
	@RequestMapping(path = "/page", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public List<PageAccessDto> createPageAccess(@RequestHeader HttpHeaders headers,
			@RequestBody(required = true) List<PageAccessRequestDto> pageAccessRequest) throws TenantAppException {
		try {
			return accessManagementAggregator.createPageAccess(headers, pageAccessRequest);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to create Page Access", e);
			throw new TenantAppException("Failed to create Page Access. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * resourceType is taken from the path segment and is not checked in this method. For example,
	 * GET /access/statkeys/VirtualMachine passes "VirtualMachine" to the aggregator.
	 */
	@RequestMapping(path = "/statkeys/{resourceType}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public List<StatKeysAccessDto> getStatKeysAccess(@RequestHeader HttpHeaders headers,
			@PathVariable("resourceType") String resourceType) throws TenantAppException {
		try {
			return accessManagementAggregator.getStatKeysAccess(headers, resourceType);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get stats keys ", e);
			throw new TenantAppException("Failed to get stats keys " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Uses the same path as the GET above but with POST and a required JSON list of
	 * StatKeysAccessDto, so the request and the response share that DTO type.
	 */
	@RequestMapping(path = "/statkeys/{resourceType}", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public List<StatKeysAccessDto> createStatKeysAccess(@RequestHeader HttpHeaders headers,
			@PathVariable("resourceType") String resourceType,
			@RequestBody(required = true) List<StatKeysAccessDto> statKeysAccessRequest) throws TenantAppException {
		try {
			return accessManagementAggregator.createStatKeysAccess(headers, resourceType, statKeysAccessRequest);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to create Stat Keys Access", e);
			throw new TenantAppException("Failed to create Stat Keys Access. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Marked deprecated. It returns the aggregator's PriceSetting as is, whereas the
	 * /v1/setting/price-setting route below performs the same lookup and converts the result.
	 */
	@Deprecated
	@RequestMapping(path = "/pricesetting/{priceSettingKey}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public PriceSetting getPriceSetting(@RequestHeader HttpHeaders headers,
			@PathVariable("priceSettingKey") String priceSettingKey) throws TenantAppException {
		try {
			return accessManagementAggregator.getPriceSetting(headers, priceSettingKey);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get price setting ", e);
			throw new TenantAppException("Failed to get price setting. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Fetches the same PriceSetting as the deprecated route, then converts it with
	 * ApiUtils.transformToSnakeCase into a PriceSettingModel. The anonymous Jackson TypeReference
	 * subclass keeps the generic target type available at runtime.
	 */
	@RequestMapping(path = "/v1/setting/price-setting/{priceSettingKey}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public PriceSettingModel getPriceSettingV1(@RequestHeader HttpHeaders headers,
			@PathVariable("priceSettingKey") String priceSettingKey)
			throws JsonProcessingException, TenantAppException {
		// The method declares JsonProcessingException, but a failure in the conversion is an
		// Exception caught here. It lands in the catch-all, so callers see an internal-error
		// TenantAppException instead.
		try {
			PriceSetting priceSetting = accessManagementAggregator.getPriceSetting(headers, priceSettingKey);
			return ApiUtils.transformToSnakeCase(priceSetting, new TypeReference<PriceSettingModel>() {
			});
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get price setting ", e);
			throw new TenantAppException("Failed to get price setting. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Both key and value come from the path, and Spring converts the value segment to Boolean. For
	 * example, /pricesetting/someKey/true gives Boolean.TRUE, and a segment it cannot convert is
	 * rejected before this method runs.
	 */
	@Deprecated
	@RequestMapping(path = "/pricesetting/{priceSettingKey}/{priceSettingValue}", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public PriceSetting setPriceSetting(@RequestHeader HttpHeaders headers,
			@PathVariable("priceSettingKey") String priceSettingKey,
			@PathVariable("priceSettingValue") Boolean priceSettingValue) throws TenantAppException {
		try {
			return accessManagementAggregator.setPriceSetting(headers, priceSettingKey, priceSettingValue);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to set price setting ", e);
			throw new TenantAppException("Failed to set price setting. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Body-based counterpart of the deprecated POST. It reads key and value from the
	 * PriceSettingModel, passes them to the same setPriceSetting aggregator call, and converts the
	 * returned PriceSetting back into a PriceSettingModel.
	 */
	@RequestMapping(path = "/v1/setting/price-setting", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
	public PriceSettingModel modifyPricingSetting(@RequestHeader HttpHeaders headers,
			@RequestBody PriceSettingModel priceSetting) throws TenantAppException {
		try {
			PriceSetting priceSettingVal = accessManagementAggregator.setPriceSetting(headers,
					priceSetting.getPriceSettingKey(), priceSetting.getPriceSettingValue());
			return ApiUtils.transformToSnakeCase(priceSettingVal, new TypeReference<PriceSettingModel>() {
			});
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to create price setting ", e);
			throw new TenantAppException("Failed to create price setting. " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
		}
	}

	/**
	 * Lets code outside the Spring container swap in a different aggregator. It writes the same
	 * field that field injection fills.
	 */
	public void setAccessManagementAggregator(final AccessManagementAggregator accessManagementAggregator) {
		this.accessManagementAggregator = accessManagementAggregator;
	}
}
