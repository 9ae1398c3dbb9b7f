/*
 * Serves the /billing REST endpoints. The read endpoints pass an organization id and a policy id
 * straight to SelfBillingService. The /start trigger gathers metering data itself: it queries
 * every vCloud organization and its org VDC descendants through SuiteApiUtils, and picks each
 * organization's configured billing policy, or the default policy when none is configured. It then
 * fetches today's metering for those VDCs through the vROps metering client and stores one daily
 * record per organization. When the call falls on the first day of the month, it afterwards asks
 * SelfBillingService to compute and store monthly records, so the daily rows are written before
 * the monthly step runs.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceState;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.MonthlyPolicyMetrics;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.BillingPolicyConfigService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.SelfBillingService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingMetricsDatapoint;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyDetailsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.DailyResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.DefaultPolicyConfigurationDto;
import com.vmware.vrops.vcd.tenantapp.app.model.MtdSummaryDto;
import com.vmware.vrops.vcd.tenantapp.app.model.YtdSummaryDto;
import com.vmware.vrops.vcd.tenantapp.app.utils.SuiteApiUtils;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/billing")
public class SelfBillingServiceController {

    final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private AuthService authService;

    @Autowired
    private UserService userService;


    @Autowired
    private BillingPolicyConfigService billingPolicyConfigService;

    @Autowired
    private SelfBillingService selfBillingService;

    /**
     * Returns the daily billing series for one organization under one policy. Both query
     * parameters are mandatory, so Spring rejects a request missing either before this method
     * runs. The headers are accepted but not passed on.
     */
    @RequestMapping(path = "/daily/datapoints", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public BillingMetricsDatapoint getDailyBillingDataPoints(@RequestHeader HttpHeaders headers,
            @RequestParam(value = "orgId", required = true) String orgId,
            @RequestParam(value = "policyId", required = true) String policyId) throws TenantAppException {


        return selfBillingService.getDailyBillingDataPoints(orgId, policyId);

    }

    /**
     * Monthly counterpart of the daily endpoint, with the same mandatory orgId and policyId and
     * the same direct delegation to SelfBillingService.
     */
    @RequestMapping(path = "/monthly/datapoints", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public BillingMetricsDatapoint getMonthlyBillingDataPoints(@RequestHeader HttpHeaders headers,
            @RequestParam(value = "orgId", required = true) String orgId,
            @RequestParam(value = "policyId", required = true) String policyId) throws TenantAppException {


        return selfBillingService.getMonthlyBillingDataPoints(orgId,policyId);

    }

    /**
     * Month-to-date summary rows for the given organization and policy, returned as a list
     * straight from SelfBillingService.
     */
    @RequestMapping(path = "/summary/mtd", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<MtdSummaryDto> getMtdSummary(@RequestHeader HttpHeaders headers,
            @RequestParam(value = "orgId", required = true) String orgId,
            @RequestParam(value = "policyId", required = true) String policyId) throws TenantAppException {


        return selfBillingService.getMtdSummary(orgId,policyId);

    }

    /**
     * Year-to-date summary rows for the given organization and policy, returned as a list straight
     * from SelfBillingService.
     */
    @RequestMapping(path = "/summary/ytd", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<YtdSummaryDto> getYtdSummary(@RequestHeader HttpHeaders headers,
            @RequestParam(value = "orgId", required = true) String orgId,
            @RequestParam(value = "policyId", required = true) String policyId) throws TenantAppException {


        return selfBillingService.getYtdSummary(orgId,policyId);

    }



    /**
     * Runs the monthly computation on demand, on any date and without the daily step that /start
     * performs first. The response body is false whatever was stored.
     */
    @RequestMapping(path = "/monthly", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public boolean triggerMonthlyBillingComputation(@RequestHeader HttpHeaders headers) {

        computeAndPopulateMonthlyMetrics(headers);
        return false;

    }


    @RequestMapping(path = "/yearly", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public boolean triggerYearBillingComputation(@RequestHeader HttpHeaders headers) throws TenantAppException {

        //Admin Rights
        if (authService.isAdminUser(headers)) {
        }
        return false;
    }


    /**
     * Entry point for the aggregation run. Daily metrics are always computed first, and the
     * monthly step follows only when the server's local day of month is 1. For example, a call on
     * the 1st stores the day's records and then the month's records, while a call on the 2nd
     * stores only daily records.
     */
    @RequestMapping(path = "/start", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public void triggerBillingAggregator(@RequestHeader HttpHeaders headers) throws TenantAppException {
        computeAndPopulateDailyMetrics(headers);
        DateTime.Property dayOfMonth = DateTime.now().dayOfMonth();

        if (dayOfMonth.get() == 1) {
            computeAndPopulateMonthlyMetrics(headers);
        }
    }


    //daily billing computed and populated
    private void computeAndPopulateDailyMetrics(HttpHeaders headers) {

        //Get All Organizations
        List<ResourceDto> organizationResources = SuiteApiUtils.queryResource(headers, "vCloud",
                "ORG",
                null);

        //Set of all Organization Identifiers
        Set<UUID> resourceIds = new HashSet<>();

        // Collects the organization ids for the relationship query and logs each id with its
        // resource name.
        for (ResourceDto resourceDto : organizationResources) {
            resourceIds.add(resourceDto.getIdentifier());
            logger.info(resourceDto.getIdentifier().toString() + ":"
                    + resourceDto.getResourceKey().getName());
        }

        //Adapterkind of resources whose resource release is filtered
        String[] adapterKinds = {"vCloud", "VMWARE"};

        //Resourcekind of resources whose resource release is filtered
        String[] resourceKinds = {"ORG_VDC"};

        //Resource states of resources whose resource release is filtered
        ResourceState[] resourceStates = {
                ResourceState.STARTED,
                ResourceState.STOPPED,
                ResourceState.FAILED,
                ResourceState.UNKNOWN
        };

        //Get mapping of organization to Related Org VDC
        List<ResourceRelations> resourceRelations = SuiteApiUtils.getResourcesRelationships(headers,
                adapterKinds, resourceKinds, resourceStates, resourceIds,
                RelationshipType.DESCENDANT);

        Map<String, List<UUID>> organizationToOrgVdcMap = new HashMap<>();

        // For each organization, every returned relation is scanned. The relation's own resource
        // is kept when the organization appears among its related resources from the descendant
        // query. An organization with no match maps to an empty list, which the metering loop
        // later skips. The cost grows as organizations times relations.
        for (UUID resourceId : resourceIds) {

            List<UUID> orgVdcIds = new ArrayList<>();

            for (ResourceRelations resourceRelation : resourceRelations) {
                if (resourceRelation.getRelatedResources().contains(resourceId)) {
                    orgVdcIds.add(resourceRelation.getResource().getIdentifier());
                }
            }

            // Keys are the organization UUID in string form, matching the string id looked up in
            // the metering loop.
            organizationToOrgVdcMap.put(resourceId.toString(), orgVdcIds);
        }

        //Get organisation and policy mapping
        List<BillingPolicyDetailsDto> billingPolicyDetailsDtos = billingPolicyConfigService
                .getAllBillingPolicyConfiguration();

        // An empty configuration list ends the run before any metering query or database write, so
        // the default policy alone does not start metering.
        if(billingPolicyDetailsDtos.isEmpty()){
            logger.warn("No billing policy configurations found");
            return;
        }
        // The logged configurations are next keyed by organization id. Collectors.toMap throws
        // IllegalStateException if two configurations name the same organization, which ends the
        // run before anything is stored.
        for (BillingPolicyDetailsDto billingPolicyDetailsDto : billingPolicyDetailsDtos) {
            logger.info(billingPolicyDetailsDto.toString());
        }

        //Get Default organisation and policy
        DefaultPolicyConfigurationDto defaultPolicy = billingPolicyConfigService.getDefaultPolicy();


        //Map of organization to policy
        Map<String, String> organizationToPolicyId = billingPolicyDetailsDtos
                .stream().collect(Collectors.toMap(entry->entry.getOrganizationId(), entry->entry.getPolicyId()));

        //vROps client from suite api
        final Client client = VROpsUtil.getInstance().getClient(headers);

        // The metering window runs from local midnight to one hour before now. For example, a run
        // at 09:30 covers 00:00 to 08:30 of the same day.
        final long startTimeMillis = DateTime.now().withTimeAtStartOfDay().getMillis();
        final long endTimeMillis = DateTime.now().minusHours(1).getMillis();

        // Holds at most one record per organization that has at least one related org VDC.
        Set<DailyResourceMetricsDto> resourcesMeterings = new HashSet<>();
        //Create list of resource metrics with associated policy
        for (ResourceDto organization : organizationResources) {


            // The policy is the organization's configured policy, otherwise the default policy's
            // id.
            String organizationId = organization.getIdentifier().toString();

            //Get policyId associated to the organization. In Case not available, fallback to default policy
            final String policyId = organizationToPolicyId
                    .getOrDefault(organizationId,
                            defaultPolicy.getPolicyId());

            logger.info("Querying bills for for organization " + organizationId
                    + "with startime : " + startTimeMillis + "with endTime " + endTimeMillis);

            //Get all related org vdc for given organization
            List<UUID> orgResources = organizationToOrgVdcMap.get(organizationId);

            // Organizations without VDCs are skipped, so no metering call is made with an empty
            // resource array and no record is added for them.
            if (orgResources == null || orgResources.size() == 0) {
                continue;
            }

            UUID[] resources = organizationToOrgVdcMap.get(organizationId).toArray(new UUID[0]);
            // Metering for all of the organization's VDCs is fetched in one call for the window. A
            // policy id that is not a UUID string makes UUID.fromString throw
            // IllegalArgumentException, which aborts the loop and skips the store step for every
            // organization.
            ResourceMetering.ResourcesMetering resourcesMetering = client.meteringClient()
                    .getResourcesMetering(startTimeMillis, endTimeMillis, UUID.fromString(policyId),
                            resources);
            // The policy definition is fetched for each organization and kept in the daily record
            // alongside the metering result.
            MeteringPolicy meteringPolicy = client.meteringClient()
                    .getMeteringPolicy(UUID.fromString(policyId));
            DailyResourceMetricsDto dailyResourceMetricsDto = new DailyResourceMetricsDto(policyId,
                    organizationId, meteringPolicy, resourcesMetering);
            resourcesMeterings.add(dailyResourceMetricsDto);
        }

        //Populate billing metrics in daily table
        final int insertedEntries = selfBillingService.addDailyBillingRecord(resourcesMeterings);
        // Logs the row count reported by SelfBillingService for the daily insert.
        logger.info("Published total of " + insertedEntries + "in daily metrics");

    }


    /**
     * Asks SelfBillingService to compute the monthly metrics, persists them, and logs how many
     * rows were written. The headers argument is not used here.
     */
    private void computeAndPopulateMonthlyMetrics(final HttpHeaders headers) {
        final Set<MonthlyPolicyMetrics> monthlyPolicyMetrics = selfBillingService
                .computeMonthlyMetrics();
        final int insertedEntries = selfBillingService.addMonthlyBillingRecord(monthlyPolicyMetrics);
        logger.info("Published total of " + insertedEntries + "in daily metrics");

    }

}
