/*
 * Fetches Cloudian organization bills that vROps holds as JSON string properties on vCloud ORG
 * resources, one property per month keyed cloudian|yyyyMM. Each public method maps the requested
 * vCloud org ids to vROps resource ids through a static cache shared by all calls, refilling the
 * whole cache from a vROps query whenever an id is absent. It then builds property keys for one
 * month or a range and hands resources and keys to getOrgBillsDto, which reads the latest property
 * values and parses each non-empty one into an OrgBillDto.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.CompareOperator;
import com.vmware.ops.api.model.common.types.StatPropertyCondition;
import com.vmware.ops.api.model.common.types.StatPropertyConditionQuery;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.OrgBillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.OrgBillsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceProperties;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class CloudianBillingAggregator {

    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Keyed by the org's UUID identifier value; volatile because the populate method swaps in a
     * whole new map rather than updating entries, so other threads see the newest reference.
     */
    private static volatile Map<String, UUID> vCloudToVropsResourceIdCache = new WeakHashMap<>();

    @Autowired
    private ResourceAggregator resourceAggregator;

    public OrgBillsDto getCloudianOrganizationBills(HttpHeaders headers, String vcdOrgId, String month) throws TenantAppException {
        // Refills the cache only when this org id is absent, so repeated calls for a known org
        // skip the vROps resource query.
        initvCloudToVropsResourceIdCache(headers, vcdOrgId);
        Client client = VROpsUtil.getInstance().getClient(headers);
        UUID resourceId = vCloudToVropsResourceIdCache.get(vcdOrgId);

        // Still null after a refill means no Cloudian ORG resource carries this UUID, reported as
        // a bad request.
        if(resourceId == null)
        {
            throw new TenantAppException("No vROps resource Id found for vcdOrgId : " + vcdOrgId,
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }

        List<String> resources = Arrays.asList(resourceId.toString());
        // The month text is prefixed as given; passing 202403 asks for the property
        // cloudian|202403.
        month = "cloudian|" + month;
        List<String> propertyKeys = Arrays.asList(month);
        return getOrgBillsDto(client, resources, propertyKeys);
    }

    private OrgBillsDto getOrgBillsDto(Client client, List<String> resources, List<String> propertyKeys) {
        OrgBillsDto orgBillsDto = new OrgBillsDto();
        // Each entry carries one property-key to value map, which is looked up below with every
        // requested key.
        LatestResourceProperties resourcesProperties = resourceAggregator.queryResourcesProperties(client, resources, propertyKeys);
        logger.debug("Number of resourceProperties fetched for Cloudian org bills : " + resourcesProperties.size());
        for(Map.Entry<String,Map<String, String>> resourceDto : resourcesProperties.entrySet()){
            Map<String, String> property = resourceDto.getValue();
            if(property != null)
            {
                for(String key : propertyKeys) {
                    String values = property.get(key);
                    // A key that is absent, or present with an empty string, is logged and
                    // skipped, so a range with some missing months returns only the months that
                    // exist.
                    if(!StringUtils.isEmpty(values))
                    {
                        try
                        {
                            ObjectMapper objectMapper = new ObjectMapper();
                            OrgBillDto orgBillDto = objectMapper.readValue(values, OrgBillDto.class);
                            orgBillsDto.getOrgBills().add(orgBillDto);
                        } catch (JsonProcessingException e) {
                            // A value that is not valid OrgBillDto JSON aborts the whole call with
                            // an unchecked exception, discarding bills already parsed.
                            throw new RuntimeException("Not able to parse the Org Bill");
                        }

                    }
                    else
                    {
                        logger.warn("NO values assigned for resource ");
                    }
                }
            }
            else
            {
                logger.warn("NO properties available for resource ");
            }
        }
        return orgBillsDto;
    }

    // Maps the UUID identifier of each Cloudian vCloud org to its vROps resource id
    private void populatevCloudToVropsResourceIdCache(HttpHeaders headers) {
        Client client = VROpsUtil.getInstance().getClient(headers);
        ResourceQuery resourceQuery = new ResourceQuery();
        // Limits the query to vCloud adapter ORG resources whose others|is_cloudian_org property
        // equals the string true.
        resourceQuery.setAdapterKind(new String[]{"vCloud"});
        resourceQuery.setResourceKind(new String[]{"ORG"});
        StatPropertyConditionQuery propertyConditionQuery = new StatPropertyConditionQuery();
        StatPropertyCondition propertyCondition = new StatPropertyCondition();
        propertyCondition.setKey("others|is_cloudian_org");
        propertyCondition.setOperator(CompareOperator.EQ);
        propertyCondition.setStringValue("true");
        propertyConditionQuery.setConditions(Stream.of(propertyCondition).collect(Collectors.toList()));
        resourceQuery.setPropertyConditions(propertyConditionQuery);

        List<ResourceDto> resources = resourceAggregator.queryAllResources(client, resourceQuery);
        // Resources with no UUID identifier are dropped; for the rest the first UUID identifier
        // value maps to the vROps resource identifier. Collectors.toMap throws
        // IllegalStateException if two resources share that value.
        vCloudToVropsResourceIdCache =
                resources.stream().filter(res -> res.getResourceKey().getResourceIdentifiers().stream()
                        .filter(resourceIdentifier -> resourceIdentifier.getIdentifierType().getName().equals("UUID"))
                        .findFirst()
                        .isPresent())
                        .collect(Collectors.toMap(r -> r.getResourceKey()
                        .getResourceIdentifiers()
                        .stream()
                        .filter(resourceIdentifier -> resourceIdentifier.getIdentifierType().getName().equals("UUID"))
                        .findFirst()
                        .get()
                        .getValue(), ResourceDto::getIdentifier));
    }

    /**
     * Same lookup as the single-month method, but the property keys cover every month from
     * startYearMonth through endYearMonth inclusive.
     */
    public OrgBillsDto getCloudianOrganizationBillsForMonths(HttpHeaders headers, String vcdOrgId, String startYearMonth, String endYearMonth) throws TenantAppException {
        initvCloudToVropsResourceIdCache(headers, vcdOrgId);
        Client client = VROpsUtil.getInstance().getClient(headers);
        UUID resourceId = vCloudToVropsResourceIdCache.get(vcdOrgId);

        if(resourceId == null)
        {
            throw new TenantAppException("No vROps resource Id found for vcdOrgId : " + vcdOrgId,
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));
        }

        List<String> resources = Arrays.asList(resourceId.toString());
        return getOrgBillsDto(client, resources, generateYearMonthPropertyKey(startYearMonth, endYearMonth));
    }

    private void initvCloudToVropsResourceIdCache(HttpHeaders headers, String vcdOrgId) {
        if(!vCloudToVropsResourceIdCache.containsKey(vcdOrgId))
            populatevCloudToVropsResourceIdCache(headers);
    }

    /**
     * Both bounds parse as yyyyMM, and a malformed one throws DateTimeParseException. From 202311
     * to 202402 the loop adds 202311, 202312 and 202401, and the final add appends 202402, each
     * prefixed cloudian|.
     */
    private List<String> generateYearMonthPropertyKey(String startYearMonth, String endYearMonth) {
        List<String> yearMonths = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM", Locale.ENGLISH);
        YearMonth startDate = YearMonth.parse(startYearMonth, formatter);
        YearMonth endDate = YearMonth.parse(endYearMonth, formatter);
        while(startDate.isBefore(endDate))
        {
            yearMonths.add("cloudian|" + startDate.format(formatter));
            startDate = startDate.plusMonths(1);
        }
        // Runs after the loop so the end month is included; if start equals or follows end the
        // loop never runs and only the start month is returned, so 202405 to 202403 yields just
        // cloudian|202405.
        yearMonths.add("cloudian|" + startDate.format(formatter));
        return yearMonths;
    }

    public OrgBillsDto getCloudianOrganizationsBills(HttpHeaders headers, Set<String> vcdOrgIds, String month) {
        initvCloudToVropsResourceIdCache(headers, vcdOrgIds);
        Client client = VROpsUtil.getInstance().getClient(headers);
        // Reads the volatile field once so both lambdas use the same map even if another call
        // swaps in a new one meanwhile.
        Map<String, UUID> cache = vCloudToVropsResourceIdCache;
        // Org ids still missing after the refill are dropped without error, unlike the single-org
        // methods which throw; if none match, an empty resource list is passed on.
        List<String> resources = vcdOrgIds.stream().filter(s -> cache.containsKey(s))
                .map(s -> cache.get(s).toString())
                .collect(Collectors.toList());
        month = "cloudian|" + month;
        List<String> propertyKeys = Arrays.asList(month);
        return getOrgBillsDto(client, resources, propertyKeys);
    }

    private void initvCloudToVropsResourceIdCache(HttpHeaders headers, Set<String> vcdOrgIds) {
        // Each id missing from the cache triggers a full refill, so several unknown ids cause
        // several identical vROps queries in one call.
        for(String vcdOrgId : vcdOrgIds)
        {
            if(!vCloudToVropsResourceIdCache.containsKey(vcdOrgId))
                populatevCloudToVropsResourceIdCache(headers);
        }
    }

    /**
     * Multi-org form of the month range: unknown org ids are skipped as in
     * getCloudianOrganizationsBills, and the keys come from generateYearMonthPropertyKey.
     */
    public OrgBillsDto getCloudianOrganizationsBillsForMonths(HttpHeaders headers, Set<String> vcdOrgIds, String startYearMonth, String endYearMonth) {
        initvCloudToVropsResourceIdCache(headers, vcdOrgIds);
        Client client = VROpsUtil.getInstance().getClient(headers);
        Map<String, UUID> cache = vCloudToVropsResourceIdCache;
        List<String> resources = vcdOrgIds.stream().filter(s -> cache.containsKey(s))
                .map(s -> cache.get(s).toString())
                .collect(Collectors.toList());
        return getOrgBillsDto(client, resources, generateYearMonthPropertyKey(startYearMonth, endYearMonth));
    }
}
