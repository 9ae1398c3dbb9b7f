/*
 * Serves per-organization billing reports for one month or a range of months, leaving the actual
 * lookup to CloudianBillingAggregator. Each of the four handlers follows the same order. It checks
 * the enable flag, then checks through isValidRequestMonth that every requested month has already
 * ended, and only then calls the aggregator with the incoming headers. The GET variants read the
 * org id from the path and months from query parameters that are format-checked by @Pattern. The
 * POST variants read a JSON body and also cap the org id list at 30. Every rejection raised here
 * is a TenantAppException with BAD_REQUEST.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.CloudianBillQueryDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.OrgBillsDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.CloudianBillingAggregator;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/internal/cloudian/bills")
@Validated
public class CloudianBillingController {

    /**
     * Bound from cloudian.billing.enabled and false when the property is absent, so every endpoint
     * refuses requests unless it is explicitly switched on.
     */
    @Value("${cloudian.billing.enabled:false}")
    private boolean isCloudianBillingEnabled;

    @Autowired
    CloudianBillingAggregator cloudianBillingAggregator;

    /**
     * Get Cloudian details Bills for a VCD Org For the monthYear queried e.g 202201.
     *
     * @param vcdOrgId  - vCD ORG ID
     * @param yearMonth - Query month in format YYYYMM e.g "202201"
     */
    @RequestMapping(path = "/{vcdOrgId}", params = "yearMonth", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public OrgBillsDto getCloudianBillsByOrg(@PathVariable(value = "vcdOrgId", required = true) String vcdOrgId,
                                             @RequestParam(value = "yearMonth", required = true) @Valid @Pattern(message = "Invalid yearMonth, valid format is yyyyMM", regexp = "^[0-9]{4}(0[1-9]|1[0-2])$") String yearMonth,
                                             @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        // The flag is tested before the month, so on a disabled deployment a future month still
        // produces the "restricted" message rather than the month message.
        if(isCloudianBillingEnabled) {
            // The regex only guarantees four digits followed by 01 to 12. This call adds the rule
            // that the month must be strictly in the past.
            if(isValidRequestMonth(yearMonth)) {
                return cloudianBillingAggregator.getCloudianOrganizationBills(headers, vcdOrgId, yearMonth);
            } else  {
                    // The text says "greater than", but isValidRequestMonth also lands here for
                    // the current month itself.
                    throw  new TenantAppException("yearMonth input cannot be greater than current yearMonth",
                            ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }

        } else {
            // Reported as BAD_REQUEST with the same error code label as the month failure. The
            // message text is the only thing that tells the two apart.
            throw new TenantAppException("API is restricted from usage",
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }
    }

    /**
     * Get Cloudian details Bills for a VCD Org For the monthYear queried e.g 202201.
     *
     * @param vcdOrgId  - vCD ORG ID
     * @param startYearMonth - start month e.g 202201
     * @param endYearMonth - end month e. g 202202
     */
    @RequestMapping(path = "/{vcdOrgId}", params = {"startYearMonth", "endYearMonth"}, method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public OrgBillsDto getCloudianBills(@PathVariable(value = "vcdOrgId", required = true) String vcdOrgId,
                                             @RequestParam(value = "startYearMonth", required = true) @Valid @Pattern(message = "Invalid startYearMonth, valid format is yyyyMM", regexp = "^[0-9]{4}(0[1-9]|1[0-2])$") String startYearMonth,
                                             @RequestParam(value = "endYearMonth", required = true) @Valid @Pattern(message = "Invalid endYearMonth, valid format is yyyyMM", regexp = "^[0-9]{4}(0[1-9]|1[0-2])$") String endYearMonth,
                                             @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        if(isCloudianBillingEnabled) {
            // Each end is checked against the current month on its own. This method does not
            // compare start and end with each other.
            if(isValidRequestMonth(startYearMonth) && isValidRequestMonth(endYearMonth)) {
                return cloudianBillingAggregator.getCloudianOrganizationBillsForMonths(headers, vcdOrgId, startYearMonth, endYearMonth);
            } else  {
                throw  new TenantAppException("startYearMonth and endYearMonth input cannot be greater than current yearMonth",
                        ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }

        } else {
            throw new TenantAppException("API is restricted from usage",
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }
    }



    /**
     * Get the details Cloudian Bills for a VCD Org For the monthYear queried.
     *
     * @param billQueryDto - Payload containing CloudianBillQueryDto
     */
    @RequestMapping(path = "", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public OrgBillsDto getCloudianBillsInBatches(@Valid @RequestBody CloudianBillQueryDto billQueryDto,
                                                 @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        if(isCloudianBillingEnabled) {
            // A null list skips the cap and is handed to the aggregator as is. A list of 30 ids
            // passes and a list of 31 is rejected.
            if (billQueryDto.getVcdOrgIds() != null && billQueryDto.getVcdOrgIds().size() > 30) {
                throw new TenantAppException("vCD Org Id list should be less than 30",
                        ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }
            // The same strict-past rule is applied to the month taken from the body instead of a
            // query parameter.
            if(isValidRequestMonth(billQueryDto.getYearMonth())) {
                return  cloudianBillingAggregator.getCloudianOrganizationsBills(headers, billQueryDto.getVcdOrgIds(), billQueryDto.getYearMonth());
            } else  {
                throw  new TenantAppException("yearMonth input cannot be greater than current yearMonth",
                        ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }

        } else {
            throw new TenantAppException("API is restricted from usage",
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }
    }

    /**
     * Get the details Cloudian Bills for a Org For period of months queried.
     *
     * @param billQueryDto - Payload containing CloudianBillQueryDto
     */
    @RequestMapping(path = "/months", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public OrgBillsDto getCloudianBillsInBatchesByPeriod(@Valid @RequestBody CloudianBillQueryDto billQueryDto,
                                                 @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        if(isCloudianBillingEnabled) {
            if (billQueryDto.getVcdOrgIds() != null && billQueryDto.getVcdOrgIds().size() > 30) {
                throw new TenantAppException("vCD Org Id list should be less than 30",
                        ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }
            // In this period variant, the body's yearMonth field acts as the start month and
            // endYearMonth as the end. Both must be finished months.
            if(isValidRequestMonth(billQueryDto.getYearMonth()) && isValidRequestMonth(billQueryDto.getEndYearMonth())) {
                return  cloudianBillingAggregator.getCloudianOrganizationsBillsForMonths(headers, billQueryDto.getVcdOrgIds(), billQueryDto.getYearMonth(), billQueryDto.getEndYearMonth());
            } else  {
                throw  new TenantAppException("startYearMonth and endYearMonth input cannot be greater than current yearMonth",
                        ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            }

        } else {
            throw new TenantAppException("API is restricted from usage",
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }
    }

    /**
     * Parses yyyyMM text with an English locale and compares it with YearMonth.now(), which uses
     * the system clock in the default time zone. It returns true only for months strictly before
     * the current one. The month before the current one passes, while the current month and any
     * later month fail.
     */
    private boolean isValidRequestMonth(String yearMonth) {
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM", Locale.ENGLISH);
        // Throws DateTimeParseException if the text is not a yyyyMM value. The query-parameter
        // callers have already matched the regex by this point.
        YearMonth input = YearMonth.parse(yearMonth, formatter);
        final YearMonth current = YearMonth.now();

        // check if yearMonth is before current month
        return input.isBefore(current);
    }
}
