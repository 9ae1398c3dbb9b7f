/*
 * Builds and serves a per-resource month-to-date cost and price summary for one resource kind,
 * cached in a stored metadata record. queryResourceMetrics checks the caller and reads the saved
 * record for the kind. When no record exists, or its timestamp is older than the cutoff from
 * DateTimeUtils.getPreviousDateInMillis, it calls saveResourceMetrics to rebuild the record from
 * vROps stats fetched with admin credentials. The rebuild rounds cost and price stats into one map
 * per resource and stores the list as JSON. processResourceMetricsMetadata reads that JSON back
 * and routes each key into ResourceMetricsDto fields, setting cost fields only for callers with
 * admin access.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatKey;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.MetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.ResourceMetricsMetaData;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.ResourceMetricsService;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;
import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;
import com.vmware.vrops.vcd.tenantapp.report.utils.DateTimeUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ResourceMetricsAggregator {

  @Autowired
  private AuthService authService;

  @Autowired
  private CspAuthenticationManager cspAuthenticationManager;

  @Autowired
  private ResourceMetricsService resourceMetricsService;

  @Autowired
  private SuiteApiAggregator suiteApiAggregator;

  @Autowired
  private AdminCredentialService adminCredentialService;

  private final Logger logger = LogManager.getLogger(getClass());

  /**
   * Rebuilds and persists the stored metrics for resourceType and returns the record the service
   * saved. Any failure inside is logged and rethrown as a TenantAppException with
   * INTERNAL_SERVER_ERROR, including the BAD_REQUEST that the calculators raise for an unknown
   * type.
   */
  private ResourceMetricsMetaData saveResourceMetrics(final HttpHeaders headers,
                                                      StatQuery statQuery,
                                                      String resourceType) throws TenantAppException {
    List<ResourceDto> resources;
    try {
      // READ ALL RESOURCES FOR RESOURCE KIND FROM vRops
      // ========================================
      ResourceQuery resourceQuery = new ResourceQuery();
      // Restricts the query to resources from the vCloud and VMWARE adapter kinds, of the one
      // requested kind, in the states listed in Constants.RESOURCE_STATES.
      resourceQuery.setAdapterKind(new String[]{"vCloud", "VMWARE"});
      resourceQuery.setResourceKind(new String[]{resourceType});
      resourceQuery.setResourceState(Constants.RESOURCE_STATES);
      UserDto credentials =
              adminCredentialService.getDecryptedCredentials();
      Client client = VROpsUtil.getInstance().getBasicAuthClient(credentials.getUsername(),
              credentials.getPassword());
      resources = suiteApiAggregator.queryAllResources(client, resourceQuery);

      // ========================================
      // AGGREGATE DATA
      // ========================================
      List<MetricsDto> metricsDtoList = new ArrayList<>();
      // Holds the largest stat timestamp seen across all pages and becomes the stored record's
      // timestamp, which queryResourceMetrics compares against its cutoff; it stays 0 when no page
      // returns any timestamps.
      Long latestVropsTimestamp = 0L;

      // Resource ids are sent to getStats in slices of this many.
      Integer pageSize = 1000;
      int totalPages = VROpsUtil.getInstance().getPageCount(resources.size());

      // A caller may pass null. The same StatQuery object is reused for every page, with its ids,
      // keys, start time and metrics flag overwritten each time, so a query passed in by the
      // caller is changed by this method.
      if (statQuery == null) {
        statQuery = new StatQuery();
      }
      ResourcesClient resourcesClient = client.resourcesClient();

      for (int i = 0; i < totalPages; i++) {
        // Slices the id list for page i: with 2500 resources and a page size of 1000, page 0 takes
        // ids 0 to 999, and page 2 takes subList(2000, 2500) because 2500 is less than 3000.
        List<String> resourceIds = resources
                .stream()
                .map(r -> r.getIdentifier().toString())
                .collect(Collectors.toList())
                .subList(i * pageSize, resources.size() < (i + 1) * pageSize ? resources.size() : (i + 1) * pageSize);
        statQuery.setResourceId(resourceIds.stream().map(rs -> UUID.fromString(rs)).collect(Collectors.toList()).toArray(new UUID[0]));
        // Requests both the cost and the price stat keys configured for this kind, flattened into
        // one array, with data from the start of the current month in UTC.
        statQuery.setStatKey(Stream.of(Constants.RESOURCE_COST_STAT_KEYS_MAP.get(resourceType),
                Constants.RESOURCE_PRICE_STAT_KEYS_MAP.get(resourceType)).flatMap(Stream::of).toArray(String[]::new));
        statQuery.setBegin(DateTimeUtils.getCurrentMonthStartTimeUtcInMillis());
        statQuery.setMetrics(true);
        Stat.ResourcesStats resourcesStats = resourcesClient.getStats(statQuery);

        // Scans every timestamp of every stat on this page for the maximum; a page with no
        // timestamps leaves maxTimestamp at 0, so the running maximum is unchanged.
        LongStream longStream = resourcesStats.getValues().stream().flatMap(t -> t.getStats().getStatList().stream())
                .flatMapToLong(a -> Arrays.stream(a.getTimestamps()));
        OptionalLong maxValue = longStream.max();
        Long maxTimestamp = 0L;
        if (maxValue.isPresent()) {
          maxTimestamp = maxValue.getAsLong();
        }
        latestVropsTimestamp = maxTimestamp > latestVropsTimestamp ? maxTimestamp : latestVropsTimestamp;

        for (Stat.ResourceStats resourcesStatsValues : resourcesStats.getValues()) {
          MetricsDto metricsDto = new MetricsDto();
          List<Stat> statList = resourcesStatsValues.getStats().getStatList();
          // Cost and price are computed separately from the same stats and merged into one map per
          // resource; the two calculators select keys by different substrings, cost| and
          // summary|metering|.
          Map<String, Double> statKeyToCostValue = calculateResourceCost(statList, resourceType);
          Map<String, Double> statKeyToPriceValue = calculateResourcePrice(statList, resourceType);
          statKeyToCostValue.putAll(statKeyToPriceValue);
          metricsDto.setResourceId(resourcesStatsValues.getId().toString());
          metricsDto.setMetricsMap(statKeyToCostValue);
          metricsDtoList.add(metricsDto);
        }
      }
      ResourceMetricsMetaData resourceMetricsMetadata
              = new ResourceMetricsMetaData();
      // The whole list is stored as one JSON string, which processResourceMetricsMetadata later
      // parses back into MetricsDto objects.
      resourceMetricsMetadata
              .setMetadata(ApiUtils.getObjectMapper().writeValueAsString(metricsDtoList));
      resourceMetricsMetadata.setResourcetype(resourceType);
      resourceMetricsMetadata.setTimestamp(latestVropsTimestamp);
      return resourceMetricsService.saveResourceMetrics(resourceMetricsMetadata);
    }catch(Exception e){
      logger.error(String.format("Error while persisting resource metrics "), e);
      throw new TenantAppException(String.format("Error while persisting resource metrics ") + e.getMessage(),
              ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
    }
  }

  /**
   * Returns one rounded value per stat whose key contains cost|, skipping stats with no key.
   * Virtual machines and vApps sum all data points, while ORG_VDC and ORG take only the last
   * point, and null or empty data gives 0.0. Any other kind throws BAD_REQUEST, but only once a
   * cost stat is reached, so a list with no cost stats returns an empty map for any kind.
   */
  private Map<String, Double> calculateResourceCost(List<Stat> statList, String resourceType) throws TenantAppException {
    Map<String, Double> statToMetricValue = new HashMap<>();
    double value;
    // Rounds up to two decimals with a dot separator from the root locale, so the formatted string
    // parses back with Double.valueOf whatever the default locale is; for example, 1.234 becomes
    // 1.24.
    NumberFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
    formatter.setRoundingMode(RoundingMode.CEILING);

    for (Stat stat : statList) {
      StatKey statKey = stat.getStatKey();
      if (statKey == null || statKey.getKey().contains("cost|") == false)
        continue;

      String metricKey = statKey.getKey();
      value = 0.0d;

      switch (resourceType) {
        case "VirtualMachine":
        case "VAPP":
          if (stat.getData() != null)
            value = Arrays.stream(stat.getData()).sum();
          break;
        case "ORG_VDC":
          if (stat.getData() != null && stat.getData().length > 0)
            value = stat.getData()[stat.getData().length  - 1];
          break;
        case "ORG":
          if (stat.getData() != null && stat.getData().length > 0)
            value = stat.getData()[stat.getData().length  - 1];
          break;
        default:
          throw new TenantAppException("Unknown resource type", ErrorCodes.BAD_REQUEST);
      }
      Double formattedValue = Double.valueOf(formatter.format(value));
      statToMetricValue.put(metricKey, formattedValue);
    }
    return statToMetricValue;
  }

  /**
   * Returns one value per stat whose key contains summary|metering|, summing all data points for
   * every supported kind. Unlike the cost formatter, this one keeps DecimalFormat's default
   * HALF_EVEN rounding, so 1.234 becomes 1.23 rather than 1.24.
   */
  private Map<String, Double> calculateResourcePrice(List<Stat> statList, String resourceType) throws TenantAppException {
    Map<String, Double> statToMetricValue = new HashMap<>();
    double value;
    DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
    for (Stat stat : statList) {
      StatKey statKey = stat.getStatKey();
      if (statKey == null || statKey.getKey().contains("summary|metering|") == false)
        continue;
      String metricKey = statKey.getKey();
      value = 0.0d;
      switch (resourceType) {
        case "VirtualMachine":
        case "VAPP":
        case "ORG":
        case "ORG_VDC":
          if (stat.getData() != null)
            value = Arrays.stream(stat.getData()).sum();
          Double formattedValue = Double.valueOf(formatter.format(value));
          statToMetricValue.put(metricKey, formattedValue);
          break;
        default:
          throw new TenantAppException("Unknown resource type", ErrorCodes.BAD_REQUEST);
      }
    }
    return statToMetricValue;
  }

  /**
   * Handles one resource kind. The caller check runs first. The stored record is reused unless it
   * is missing or older than the cutoff; in that case it is rebuilt synchronously before
   * conversion. A record stored with timestamp 0 falls below any positive cutoff and is rebuilt on
   * the next call.
   */
  public List<ResourceMetricsDto> queryResourceMetrics(
          final HttpHeaders headers, final StatQuery statQuery,
          final String resourceType) throws TenantAppException, JsonProcessingException {
    authService.isValidUser(headers);
    logger.debug("Fetching Resource metrics from vRops for type: {}", resourceType);
    ResourceMetricsMetaData resourceMetricsMetaData = resourceMetricsService.queryResourceMetrics(resourceType);
    if (resourceMetricsMetaData == null || (resourceMetricsMetaData.getTimestamp() < DateTimeUtils.getPreviousDateInMillis())) {
      resourceMetricsMetaData = saveResourceMetrics(headers, statQuery, resourceType);
    }
    return processResourceMetricsMetadata(headers, resourceMetricsMetaData, resourceType);
  }

  /**
   * Parses the stored JSON and produces one ResourceMetricsDto per stored resource, in stored
   * order. Each metric key passes through the price router and then the cost router for the kind.
   * vCloud World shares the ORG_VDC routing, and any other kind yields DTOs carrying only the
   * resource id. Admin access is checked once per call, not once per resource.
   */
  private List<ResourceMetricsDto> processResourceMetricsMetadata(final HttpHeaders headers,
          final ResourceMetricsMetaData resourceMetricsMetaData, 
          final String resourceType) throws JsonProcessingException {
    List<MetricsDto> metricsDto = ApiUtils.getObjectMapper()
      .readValue(resourceMetricsMetaData.getMetadata(), new TypeReference<List<MetricsDto>>(){});
    List<ResourceMetricsDto> resourceMetricsDtoList = new ArrayList<>();
    boolean isAdmin = authService.checkAdminAccess(headers);

    for (MetricsDto met : metricsDto) {
      ResourceMetricsDto resourceMetricsDto = new ResourceMetricsDto();
      resourceMetricsDto.setResourceId(met.getResourceId());
      met.getMetricsMap().entrySet().stream().forEach(rs -> {
        if (resourceType.equals("VirtualMachine")) {
          processPriceMetrics(resourceMetricsDto, rs);
          processVirtualMachineCostMetrics(resourceMetricsDto, rs, isAdmin);
        } else if (resourceType.equals("VAPP")) {
          processPriceMetrics(resourceMetricsDto, rs);
          processVappCostMetrics(resourceMetricsDto, rs, isAdmin);
        } else if (resourceType.equals("ORG_VDC") ||
                   resourceType.equals("ORG") ||
                   resourceType.equals("vCloud World")) {
          processPriceMetrics(resourceMetricsDto, rs);
          processOrgVdcCostMetrics(resourceMetricsDto, rs, isAdmin);
        }
      });
      resourceMetricsDtoList.add(resourceMetricsDto);
    }
    return resourceMetricsDtoList;
  }

  /**
   * Copies one of the four summary|metering keys into its price field and ignores every other key,
   * including cost keys, so it can be called on every entry.
   */
  private ResourceMetricsDto processPriceMetrics(ResourceMetricsDto resourceMetricsDto,
                                                 Map.Entry<String, Double> rs) {
    switch (rs.getKey()) {
      case "summary|metering|cpu":
        resourceMetricsDto.setCpuPriceMtd(rs.getValue());
        break;
      case "summary|metering|memory":
        resourceMetricsDto.setMemoryPriceMtd(rs.getValue());
        break;
      case "summary|metering|storage":
        resourceMetricsDto.setStoragePriceMtd(rs.getValue());
        break;
      case "summary|metering|value":
        resourceMetricsDto.setTotalMtdPrice(rs.getValue());
        break;
      default:
        break;
    }
    return resourceMetricsDto;
  }

  /**
   * Non-admin callers get DTOs whose cost fields are not set here. For virtual machines, the four
   * effectiveDaily cost keys map to CPU, memory, storage and total month-to-date cost.
   */
  private ResourceMetricsDto processVirtualMachineCostMetrics(ResourceMetricsDto resourceMetricsDto,
                                          Map.Entry<String, Double> rs, boolean isAdmin) {
    if(isAdmin == false) return resourceMetricsDto;

    switch (rs.getKey()) {
      case "cost|effectiveDailyCpuCost":
        resourceMetricsDto.setCpuCostMtd(rs.getValue());
        break;
      case "cost|effectiveDailyMemoryCost":
        resourceMetricsDto.setMemoryCostMtd(rs.getValue());
        break;
      case "cost|effectiveDailyStorageCost":
        resourceMetricsDto.setStorageCostMtd(rs.getValue());
        break;
      case "cost|effectiveDailyCost":
        resourceMetricsDto.setTotalMtdCost(rs.getValue());
        break;
      default:
        break;
    }
    return resourceMetricsDto;
  }

  /**
   * Uses the same admin gate as the virtual machine router, but reads the vApp totalVm daily cost
   * keys.
   */
  private ResourceMetricsDto processVappCostMetrics(ResourceMetricsDto resourceMetricsDto,
                                                    Map.Entry<String, Double> rs, boolean isAdmin) {
    if (isAdmin == false) return resourceMetricsDto;

    switch (rs.getKey()) {
      case "cost|totalVmCpuDailyCost":
        resourceMetricsDto.setCpuCostMtd(rs.getValue());
        break;
      case "cost|totalVmMemDailyCost":
        resourceMetricsDto.setMemoryCostMtd(rs.getValue());
        break;
      case "cost|totalVmStorageDailyCost":
        resourceMetricsDto.setStorageCostMtd(rs.getValue());
        break;
      case "cost|totalVmDailyCost":
        resourceMetricsDto.setTotalMtdCost(rs.getValue());
        break;
      default:
        break;
    }
    return resourceMetricsDto;
  }

  /**
   * Sets the CPU, memory or storage cost from the matching key, then recomputes the total from
   * those three fields after every entry. Once all entries are processed, the total equals their
   * sum: costs of 10.0, 4.5 and 2.25 give 16.75. No stored total key is read for these kinds.
   */
  private ResourceMetricsDto processOrgVdcCostMetrics(ResourceMetricsDto resourceMetricsDto,
                                                      Map.Entry<String, Double> rs, boolean isAdmin) {
    if (isAdmin == false) return resourceMetricsDto;

    switch (rs.getKey()) {
      case "cost|totalCpuCost":
        resourceMetricsDto.setCpuCostMtd(rs.getValue());
        break;
      case "cost|totalMemoryCost":
        resourceMetricsDto.setMemoryCostMtd(rs.getValue());
        break;
      case "cost|storageCost":
        resourceMetricsDto.setStorageCostMtd(rs.getValue());
        break;
    }
    resourceMetricsDto.setTotalMtdCost(resourceMetricsDto.getCpuCostMtd() +
            resourceMetricsDto.getMemoryCostMtd() + resourceMetricsDto.getStorageCostMtd());
    return resourceMetricsDto;
  }

  /**
   * These setters let dependencies be supplied without Spring field injection.
   */
  public void setAuthService(final AuthService authService) {
    this.authService = authService;
  }

  public void setCspAuthenticationManager(
          final CspAuthenticationManager
                  cspAuthenticationManager) {
    this.cspAuthenticationManager = cspAuthenticationManager;
  }

  public void setResourceMetricsService(
          final ResourceMetricsService resourceMetricsService) {
    this.resourceMetricsService = resourceMetricsService;
  }

  public void setSuiteApiAggregator(
          final SuiteApiAggregator suiteApiAggregator) {
    this.suiteApiAggregator = suiteApiAggregator;
  }

  public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
    this.adminCredentialService = adminCredentialService;
  }
}
