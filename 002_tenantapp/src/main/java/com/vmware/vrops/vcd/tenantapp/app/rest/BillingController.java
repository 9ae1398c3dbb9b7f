/*
 * A Spring REST controller under /bills that lets clients query, fetch, create, delete and
 * schedule bills, and list billable resources. Every handler ends in a call to the injected
 * BillingAggregator, and most first check their input. Most handlers translate errors the same
 * way: a TenantAppException passes through unchanged, a TenantAppCSPException is rewrapped with
 * its own error and the "Csp Exception" code, and anything else becomes INTERNAL_SERVER_ERROR with
 * the "Unknown Exception" code. Older paths are marked @Deprecated and sit next to versioned /v1
 * or /v2 paths that return the newer DTO types. The only state shared across requests is the
 * aggregator and the logger.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillGenerationDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillQueryDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillableResourceDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillsRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ScheduleBillsRequest;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ScheduleBillsRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.BillsResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillScheduleModel;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every path below is relative to this prefix, so "/v1/query" is served as POST /bills/v1/query
 * and "" is /bills itself.
 */
@RestController
@RequestMapping("/bills")
public class BillingController {

	/**
	 * The logger is keyed by the runtime class, so a subclass of this controller would log under
	 * its own name.
	 */
	final Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * This is the single collaborator for every endpoint, filled by field injection or by
	 * setBillingAggregator at the end of the class.
	 */
	@Autowired
	private BillingAggregator billingAggregator;

	/**
	 * Page and page size arrive as query strings and default to 0 and 1000 when omitted, so a bare
	 * POST /bills/query with no body still reaches the aggregator with a null billQuery.
	 */
	@RequestMapping(path = "/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	@Deprecated
	public BillsDto queryBills(@RequestHeader HttpHeaders headers, @RequestBody(required = false) BillQueryDto billQuery,
			@RequestParam(required = false, defaultValue = "0", value = "page") Integer page,
			@RequestParam(required = false, defaultValue = "1000", value = "pageSize") Integer pageSize)
					throws TenantAppException {
		try {
			return billingAggregator.queryBills(headers, billQuery, page, pageSize);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			// The CSP error is kept as the response error, and only the tenant-app code is
			// replaced with the one registered for "Csp Exception".
			logger.error("Failed to query bills ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			// Any other failure is reported as INTERNAL_SERVER_ERROR, and the cause's message is
			// appended to the fixed prefix.
			logger.error("Failed to query Bills ", e);
			throw new TenantAppException("Failed to query Bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * This has the same inputs and defaults as queryBills but returns BillsResponseDto. There is
	 * no TenantAppCSPException branch here, so a CSP failure lands in the generic catch and
	 * becomes INTERNAL_SERVER_ERROR.
	 */
	@RequestMapping(path = "/v1/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public BillsResponseDto fetchBills(@RequestHeader HttpHeaders headers, @RequestBody(required = false) BillQueryDto billQuery,
			@RequestParam(required = false, defaultValue = "0", value = "page") Integer page,
			@RequestParam(required = false, defaultValue = "1000", value = "pageSize") Integer pageSize)
					throws TenantAppException {
		try {
			return billingAggregator.fetchBills(headers, billQuery, page, pageSize);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query Bills ", e);
			throw new TenantAppException("Failed to query Bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * GET /bills returns the older BillDto list through getAllBillsDeprecated, while /v1/all below
	 * returns BillingResponseDto.
	 */
	@RequestMapping(path = "", method = RequestMethod.GET, produces = "application/json")
	public List<BillDto> getAllBills(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			return billingAggregator.getAllBillsDeprecated(headers);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get All Bills", e);
			throw new TenantAppException("Failed to get All Bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "/v1/all", method = RequestMethod.GET, produces = "application/json")
	public List<BillingResponseDto> fetchAllBills(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			// Only the aggregator method and the returned element type differ from getAllBills;
			// the error handling is the same.
			return billingAggregator.getAllBills(headers);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get All Bills", e);

			throw new TenantAppException("Failed to get All Bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * The range query parameter is optional, so range is null when the client leaves it out, and
	 * it is passed to the aggregator as it is.
	 */
	@RequestMapping(path = "/query/resource/{resourceId}", method = RequestMethod.GET, produces = "application/json")
	@Deprecated
	public BillsDto queryBillsByResourceId(@RequestHeader HttpHeaders headers, @PathVariable("resourceId") String resourceId,
			@RequestParam(required = false, value = "range") Range range) throws TenantAppException {
		try {
			return billingAggregator.queryBillsByResourceId(headers, resourceId, range);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query bills for resource:", e);
			throw new TenantAppException("Failed to query bills for resource " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR, getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * This uses the same resource id and optional range as the deprecated variant above, but the
	 * result comes back as BillsResponseDto.
	 */
	@RequestMapping(path = "/v1/query/resource/{resourceId}", method = RequestMethod.GET, produces = "application/json")
	public BillsResponseDto fetchBillsByResourceId(@RequestHeader HttpHeaders headers, @PathVariable("resourceId") String resourceId,
			@RequestParam(required = false, value = "range") Range range) throws TenantAppException {
		try {
			return billingAggregator.fetchBillsByResourceId(headers, resourceId, range);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query bills for resource:", e);
			throw new TenantAppException("Failed to query bills for resource " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR, getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * Both the body and the range are optional here, so the aggregator may receive null for either
	 * or both.
	 */
	@RequestMapping(path = "/v1/query/range", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	@Deprecated
	public BillsDto queryBillsByRange(@RequestHeader HttpHeaders headers,
			@RequestBody(required = false) BillQueryDto billQuery,
			@RequestParam(required = false, value = "range") Range range) throws TenantAppException {
		try {
			return billingAggregator.queryBillsByRange(headers, billQuery, range);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			logger.error("Failed to query bill by range ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			logger.error("Failed to query bills:", e);
			throw new TenantAppException("Failed to query bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * This handler mirrors the /v1 range query, including the CSP rewrap, and differs only in the
	 * aggregator method and the response type.
	 */
	@RequestMapping(path = "/v2/query/range", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public BillsResponseDto fetchBillsByRange(@RequestHeader HttpHeaders headers,
											  @RequestBody(required = false) BillQueryDto billQuery,
											  @RequestParam(required = false, value = "range") Range range) throws TenantAppException {
		try {
			return billingAggregator.fetchBillsByRange(headers, billQuery, range);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			logger.error("Failed to query bill by range ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			logger.error("Failed to query bills:", e);
			throw new TenantAppException("Failed to query bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * resourceIds is required and binds from repeated or comma-separated query values into a Set,
	 * which drops duplicates. The time window defaults to 0 through "" + Long.MAX_VALUE; that
	 * concatenation is a compile-time constant, which an annotation attribute needs, and it makes
	 * the default end effectively unbounded.
	 */
	@RequestMapping(path = "/v1/query/orgs/batches", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public BillsDto queryBillsByOrgBatch(@RequestHeader HttpHeaders headers, @RequestParam Set<String> resourceIds,
			@RequestParam(required = false, defaultValue = "0", value = "startTimeMillis") long startTimeMillis,
			@RequestParam(required = false, defaultValue = "" + Long.MAX_VALUE, value = "endTimeMillis") long endTimeMillis) throws TenantAppException {
		try {
			return billingAggregator.queryBillsByOrgInBatches(headers, resourceIds, startTimeMillis, endTimeMillis);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query bills ", e);
			throw new TenantAppException("Failed to query bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "/v2/query/orgs/batches", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public BillsResponseDto fetchBillsByOrgBatch(@RequestHeader HttpHeaders headers, @RequestParam Set<String> resourceIds,
			@RequestParam(required = false, defaultValue = "0", value = "startTimeMillis") long startTimeMillis,
			@RequestParam(required = false, defaultValue = "" + Long.MAX_VALUE, value = "endTimeMillis") long endTimeMillis) throws TenantAppException {
		try {
			// This has the same window defaults as the /v1 batch query but uses the aggregator's
			// fetch method, which returns BillsResponseDto.
			return billingAggregator.fetchBillsByOrgInBatches(headers, resourceIds, startTimeMillis, endTimeMillis);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query bills ", e);
			throw new TenantAppException("Failed to query bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * The older path calls the same aggregator method as /v1/query/orgs/batches, so both URLs give
	 * identical results.
	 */
	@RequestMapping(path = "/query/orgs/batches", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public BillsDto queryBillsByOrgBatchDeprecated(@RequestHeader HttpHeaders headers, @RequestParam Set<String> resourceIds,
			@RequestParam(required = false, defaultValue = "0", value = "startTimeMillis") long startTimeMillis,
			@RequestParam(required = false, defaultValue = "" + Long.MAX_VALUE, value = "endTimeMillis") long endTimeMillis) throws TenantAppException {
		try {
			return billingAggregator.queryBillsByOrgInBatches(headers, resourceIds, startTimeMillis, endTimeMillis);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to query bills ", e);
			throw new TenantAppException("Failed to query bills " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * An empty or null id is rejected with BAD_REQUEST and the request-payload code before the
	 * aggregator is called.
	 */
	@RequestMapping(path = "/{id}", method = RequestMethod.GET, produces = "application/json")
	@Deprecated
	public BillDto getBill(@RequestHeader HttpHeaders headers, @PathVariable("id") String id)
			throws TenantAppException {
		if (id == null || id.equals("")) {
			throw new TenantAppException("Bill id cannot be null or empty", ErrorCodes.BAD_REQUEST,
					getTenantAppErrorCode("Request Payload Exception"));
		}
		try {
			return billingAggregator.getBill(headers, id);
		} catch (TenantAppException e) {
			// Unlike most handlers, a TenantAppException from the aggregator is not rethrown as it
			// is. It is logged with the id, its message is prefixed, and it is rewrapped as
			// INTERNAL_SERVER_ERROR with the "Rest Api Exception" code, so its original error
			// category is replaced.
			logger.error(String.format("Failed to get bill for id: %s ", id), e);
			throw new TenantAppException("Failed to get bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Rest Api Exception"));
		} catch (Exception e) {
			logger.error(String.format("Failed to get bill for id: %s ", id), e);
			throw new TenantAppException("Failed to get bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * This follows the same id check and the same two-level rewrapping as getBill, but returns
	 * BillingResponseDto through getBillByBillId.
	 */
	@RequestMapping(path = "/v1/{id}", method = RequestMethod.GET, produces = "application/json")
	public BillingResponseDto getBillByBillId(@RequestHeader HttpHeaders headers, @PathVariable("id") String id)
			throws TenantAppException {
		if (id == null || id.equals("")) {
			throw new TenantAppException("Bill id cannot be null or empty", ErrorCodes.BAD_REQUEST,
					getTenantAppErrorCode("Request Payload Exception"));
		}
		try {
			return billingAggregator.getBillByBillId(headers, id);
		} catch (TenantAppException e) {
			logger.error(String.format("Failed to get bill for id: %s ", id), e);
			throw new TenantAppException("Failed to get bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Rest Api Exception"));
		} catch (Exception e) {
			logger.error(String.format("Failed to get bill for id: %s ", id), e);
			throw new TenantAppException("Failed to get bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	/**
	 * DELETE /bills?ids=a,b removes several bills, and the overload below handles DELETE
	 * /bills/{id}. Spring tells the two apart by path, not by parameter type.
	 */
	@RequestMapping(path = "", method = RequestMethod.DELETE)
	public void deleteBill(@RequestHeader HttpHeaders headers, @RequestParam("ids") List<String> ids)
			throws TenantAppException {
		if (ids == null || ids.size() == 0) {
			throw new TenantAppException("Atleast one bill id is required", ErrorCodes.BAD_REQUEST,
					getTenantAppErrorCode("Request Payload Exception"));
		}
		// No try block wraps this call, so any exception from the aggregator leaves the method
		// without logging or translation.
		billingAggregator.delete(headers, ids);
	}

	@RequestMapping(path = "/{id}", method = RequestMethod.DELETE)
	public void deleteBill(@RequestHeader HttpHeaders headers, @PathVariable("id") String id)
			throws TenantAppException {
		// The single-id delete rejects an empty id with its own message, then applies the usual
		// pass-through and generic rewrap around the aggregator call.
		if (id == null || id.equals("")) {
			throw new TenantAppException("Bill ID is required", ErrorCodes.BAD_REQUEST,
					getTenantAppErrorCode("Request Payload Exception"));
		}
		try {
			billingAggregator.delete(headers, id);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Error while deleting bill ", e);
			throw new TenantAppException("Error while deleting bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	@Deprecated
	public List<BillDto> createBill(@RequestHeader HttpHeaders headers,
			@RequestBody(required = true) BillsRequestDto billsRequest) throws TenantAppException {
		// The request-payload code is looked up once because every validation failure below reuses
		// it.
		int tenantAppErrorCode = getTenantAppErrorCode("Request Payload Exception");

		try {
			// The checks run in a fixed order and the first failure wins. A request with
			// resourceIds ["r1"] but no policyId and no title reports only "Policy id (policyId)
			// is required". Each check throws a RuntimeException so that the single catch below
			// can turn it into BAD_REQUEST.
			if (billsRequest.getResourceIds() == null || billsRequest.getResourceIds().size() == 0) {
				throw new RuntimeException("At least one resource id (resourceIds) is required");
			}
			if (billsRequest.getPolicyId() == null || billsRequest.getPolicyId().equals("")) {
				throw new RuntimeException("Policy id (policyId) is required");
			}
			if (billsRequest.getStartTime() == null || billsRequest.getStartTime().equals("")) {
				throw new RuntimeException("Start time (startTime) is required");
			}
			if (billsRequest.getEndTime() == null || billsRequest.getEndTime().equals("")) {
				throw new RuntimeException("End time (endTime) is required");
			}
			if (billsRequest.getTitle() == null || billsRequest.getTitle().equals("")) {
				throw new RuntimeException("Title (title) is required");
			}
		} catch (Exception e) {
			// Any exception raised while validating, including one from reading a field, is
			// reported as BAD_REQUEST carrying that exception's message.
			logger.error("Failed to create Bills", e);
			throw new TenantAppException(e.getMessage(), ErrorCodes.BAD_REQUEST, tenantAppErrorCode);
		}

		try {
			// Generation runs only after validation passes, and its failures use the usual
			// pass-through, CSP rewrap and generic rewrap.
			return billingAggregator.generateBillsDeprecated(headers, billsRequest);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			logger.error("Failed to create bill ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			logger.error("Failed to create bill ", e);
			throw new TenantAppException("Failed to create bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}
	
	/**
	 * Validation is identical to createBill, but creation goes through createNewBill, and a
	 * TenantAppCSPException here falls to the generic INTERNAL_SERVER_ERROR branch.
	 */
	@RequestMapping(path = "/vc/create", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	@Deprecated
	public List<BillDto> createVcBill(@RequestHeader HttpHeaders headers, @RequestBody(required = true) BillsRequestDto billsRequest)
				throws TenantAppException {
		int tenantAppErrorCode = getTenantAppErrorCode("Request Payload Exception");

		try {
			if (billsRequest.getResourceIds() == null || billsRequest.getResourceIds().size() == 0) {
				throw new RuntimeException("At least one resource id (resourceIds) is required");
			}
			if (billsRequest.getPolicyId() == null || billsRequest.getPolicyId().equals("")) {
				throw new RuntimeException("Policy id (policyId) is required");
			}
			if (billsRequest.getStartTime() == null || billsRequest.getStartTime().equals("")) {
				throw new RuntimeException("Start time (startTime) is required");
			}
			if (billsRequest.getEndTime() == null || billsRequest.getEndTime().equals("")) {
				throw new RuntimeException("End time (endTime) is required");
			}
			if (billsRequest.getTitle() == null || billsRequest.getTitle().equals("")) {
				throw new RuntimeException("Title (title) is required");
			}
		} catch (Exception e) {
			logger.error("Failed to create Bills", e);
			throw new TenantAppException(e.getMessage(), ErrorCodes.BAD_REQUEST, tenantAppErrorCode);
		}

		try {
			return billingAggregator.createNewBill(headers, billsRequest);
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to create bill ", e);
			throw new TenantAppException("Failed to create bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}
	

	@RequestMapping(path = "/schedule", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public void scheduleBill(@RequestHeader HttpHeaders headers,
			@RequestBody(required = true) ScheduleBillsRequestDto billsRequest) throws TenantAppException {
		// Scheduling needs a start day, an end day and a run day in place of the start and end
		// times that bill creation checks.
		int tenantAppErrorCode = getTenantAppErrorCode("Request Payload Exception");

		try {
			if (billsRequest.getResourceIds() == null || billsRequest.getResourceIds().size() == 0) {
				throw new RuntimeException("At least one resource id (resourceIds) is required");
			}
			if (billsRequest.getPolicyId() == null || billsRequest.getPolicyId().equals("")) {
				throw new RuntimeException("Policy id (policyId) is required");
			}
			if (billsRequest.getStartDay() == null || billsRequest.getStartDay().equals("")) {
				throw new RuntimeException("Start Day (startDay) is required");
			}
			if (billsRequest.getEndDay() == null || billsRequest.getEndDay().equals("")) {
				throw new RuntimeException("End Day (endDay) is required");
			}
			if (billsRequest.getRunDay() == null || billsRequest.getRunDay().equals("")) {
				throw new RuntimeException("Run Day (runDay) is required");
			}
			if (billsRequest.getTitle() == null || billsRequest.getTitle().equals("")) {
				throw new RuntimeException("Title (title) is required");
			}
		} catch (Exception e) {
			logger.error("Failed to schedule Bill", e);
			throw new TenantAppException(e.getMessage(), ErrorCodes.BAD_REQUEST, tenantAppErrorCode);
		}

		// After the camelCase body passes its checks, the shared schedule method adds a policy-id
		// check and performs the aggregator call.
		schedule(headers, billsRequest);
	}

	/**
	 * ScheduleBillsRequest is passed where a ScheduleBillsRequestDto is expected, so it must be
	 * assignable to that type, and it reuses the same validation and scheduling path.
	 */
	@RequestMapping(path = "/v1/schedule", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public void scheduleBillV1(@RequestHeader HttpHeaders headers,
						   @RequestBody(required = true) ScheduleBillsRequest billsRequest) throws TenantAppException {

		try {
			validateBillScheduleRequest(billsRequest);
		} catch (TenantAppException e) {
			// The validator throws without a tenant-app code. The caller rewraps the message as
			// BAD_REQUEST and attaches the request-payload code here.
			throw new TenantAppException(e.getMessage(), ErrorCodes.BAD_REQUEST,  getTenantAppErrorCode("Request Payload Exception"));
		}
		schedule(headers, billsRequest);
	}

	/**
	 * Both schedule listings read the same aggregator data, and only the v1 variant reshapes it.
	 */
	@RequestMapping(path = "/schedule", method = RequestMethod.GET, produces = "application/json")
	@Deprecated
	public List<BillSchedule> getBillSchedules(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			List<BillSchedule> billSchedules = billingAggregator.getBillSchedules(headers);
			return billSchedules;
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get Bill schedules", e);
			throw new TenantAppException("Failed to get Bill schedules " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR, getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "/v1/schedule", method = RequestMethod.GET, produces = "application/json")
	public List<BillScheduleModel> getBillSchedulesV1(@RequestHeader HttpHeaders headers) throws TenantAppException {
		try {
			 List<BillSchedule> billScheduleList = billingAggregator.getBillSchedules(headers);
			// The anonymous TypeReference subclass keeps the generic target
			// List<BillScheduleModel> at runtime, which erasure would otherwise drop, so each
			// BillSchedule is converted into a BillScheduleModel.
			return ApiUtils.transformToSnakeCase(billScheduleList, new TypeReference<List<BillScheduleModel>>() {});
		} catch (TenantAppException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Failed to get Bill schedules", e);
			throw new TenantAppException("Failed to get Bill schedules " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR, getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "/schedule", method = RequestMethod.DELETE)
	public void deleteBillSchedules(@RequestHeader HttpHeaders headers, @RequestParam("ids") List<String> ids)
			throws TenantAppException {
		// An empty ids list is rejected here. As in the bulk bill delete, the aggregator call
		// below has no wrapping, so its exceptions pass straight out.
		if (ids == null || ids.size() == 0) {
			throw new TenantAppException("At least one Bill Schedule ID is required", ErrorCodes.BAD_REQUEST,
					getTenantAppErrorCode("Request Payload Exception"));
		}
		billingAggregator.deleteBillSchedules(headers, ids);
	}

	/**
	 * This performs the same field checks as scheduleBill, in the same order, but throws
	 * TenantAppException directly with messages that name the snake_case keys: resource_ids,
	 * policy_id, start_day, end_day and run_day. It sets only the BAD_REQUEST error, so
	 * scheduleBillV1 attaches the tenant-app code.
	 */
	private void validateBillScheduleRequest(ScheduleBillsRequestDto billsRequest) throws TenantAppException {
		if (billsRequest.getResourceIds() == null || billsRequest.getResourceIds().size() == 0) {
			throw new TenantAppException("At least one resource id (resource_ids) is required. If passed, check if the resource_ids key is in snake_case", ErrorCodes.BAD_REQUEST);
		}
		if (billsRequest.getPolicyId() == null || billsRequest.getPolicyId().equals("")) {
			throw new TenantAppException("Policy id (policy_id) is required. If passed, check if the policy_id key is in snake_case", ErrorCodes.BAD_REQUEST);
		}
		if (billsRequest.getStartDay() == null || billsRequest.getStartDay().equals("")) {
			throw new TenantAppException("Start Day (start_day) is required. If passed, check if the start_day key is in snake_case", ErrorCodes.BAD_REQUEST);
		}
		if (billsRequest.getEndDay() == null || billsRequest.getEndDay().equals("")) {
			throw new TenantAppException("End Day (end_day) is required. If passed, check if the end_day key is in snake_case", ErrorCodes.BAD_REQUEST);
		}
		if (billsRequest.getRunDay() == null || billsRequest.getRunDay().equals("")) {
			throw new TenantAppException("Run Day (run_day) is required. If passed, check if the run_day key is in snake_case", ErrorCodes.BAD_REQUEST);
		}
		if (billsRequest.getTitle() == null || billsRequest.getTitle().equals("")) {
			throw new TenantAppException("Title (title) is required", ErrorCodes.BAD_REQUEST);
		}
	}

	/**
	 * Both schedule endpoints funnel into this method, which runs after their own validation. It
	 * applies its own null and policy checks, calls scheduleNewBill, and uses the same three-way
	 * error translation as the query handlers.
	 */
	private void schedule(HttpHeaders httpHeaders, ScheduleBillsRequestDto billsRequestDto) throws TenantAppException {
		try {
			if (billsRequestDto == null) {
				// Here the literal 400 is passed as the tenant-app code, rather than a value from
				// getTenantAppErrorCode.
				throw new TenantAppException("Invalid Request, input is null or empty", ErrorCodes.BAD_REQUEST, 400);
			}
			// Besides null and empty, the literal text "null" is also refused, so a policyId sent
			// as the string "null" is rejected with a prompt to pick a policy.
			if (billsRequestDto.getPolicyId() == null || billsRequestDto.getPolicyId().equals("null") || 
					billsRequestDto.getPolicyId().equals("")) {
				throw new TenantAppException("Please select policy from 'select policy dropdown' or provide policyId input",
						ErrorCodes.BAD_REQUEST, 400);
			}
			billingAggregator.scheduleNewBill(httpHeaders, billsRequestDto);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			logger.error("Failed to schedule bill ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			logger.error("Failed to schedule bill ", e);
			throw new TenantAppException("Failed to schedule bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}

	@RequestMapping(path = "/create", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public List<BillingResponseDto> generateBills(
			@RequestHeader HttpHeaders headers, 
			@RequestBody(required = true) BillGenerationDto billGenerationDto)
			throws TenantAppException {
		// This request is validated like createBill, but it uses policy assignments and
		// millisecond times instead of resource ids, a policy id and time strings.
		int tenantAppErrorCode = getTenantAppErrorCode("Request Payload Exception");

		try {
			// A null or empty policyAssignments collection is rejected, and the message refers to
			// resourceIds.
			if (billGenerationDto.getPolicyAssignments() == null
					|| billGenerationDto.getPolicyAssignments().size() == 0) {
				throw new RuntimeException("At least one resource id (resourceIds) is required");
			}
			// A time of 0 is treated as missing, so a window that starts exactly at the epoch (0
			// ms) is refused as "Start time (startTime) is required".
			if (billGenerationDto.getBillingStartTimeMillis() == 0) {
				throw new RuntimeException("Start time (startTime) is required");
			}
			if (billGenerationDto.getBillingEndTimeMillis() == 0) {
				throw new RuntimeException("End time (endTime) is required");
			}
			if (billGenerationDto.getTitle() == null || billGenerationDto.getTitle().equals("")) {
				throw new RuntimeException("Title (title) is required");
			}
		} catch (Exception e) {
			logger.error("Failed to create Bills", e);
			throw new TenantAppException(e.getMessage(), ErrorCodes.BAD_REQUEST, tenantAppErrorCode);
		}
		
		try {
			return billingAggregator.generateBills(headers, billGenerationDto);
		} catch (TenantAppException e) {
			throw e;
		} catch (TenantAppCSPException e) {
			logger.error("Failed to create bill ", e);
			throw new TenantAppException(e.getMessage(), e.getError(), getTenantAppErrorCode("Csp Exception"));
		} catch (Exception e) {
			logger.error("Failed to create bill ", e);
			throw new TenantAppException("Failed to create bill " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
					getTenantAppErrorCode("Unknown Exception"));
		}
	}
	
	@RequestMapping(path = "/billable/resources", method = RequestMethod.GET, produces = "application/json")
	public BillableResourceDto getBillableResources(@RequestHeader HttpHeaders headers) throws TenantAppException, TenantAppCSPException {
		// There is no try block here; both exception types are declared and propagate from the
		// aggregator untranslated.
		return billingAggregator.getBillableResources(headers);
	}

	// Looks up the error code of the given exception type for this controller
	private int getTenantAppErrorCode(String exceptionType) {
		// Passing getClass() means the runtime class, along with the exception type name, picks
		// the code, so a subclass would resolve codes under its own class.
		return TenantAppErrorCodes.getTenantAppErrorCode(getClass(), exceptionType);
	}
	
	/**
	 * The aggregator can be supplied directly through this setter instead of relying on field
	 * injection.
	 */
	public void setBillingAggregator(final BillingAggregator billingAggregator) {
		this.billingAggregator = billingAggregator;
	}
}
