/*
 * Ranks resources of one kind that are related to a queried set, by month-to-date price and by
 * cost. getTopNResourcesUtil fetches the relationships through SuiteApiAggregator and keeps
 * related resources of the requested kind as an id-to-name map. It then loads the kind's metrics
 * from ResourceMetricsAggregator and sorts the totals in descending order, optionally capped at
 * topResources. The three public entry points differ only in the cost and price flags they pass,
 * and the caller's admin access also decides which lists come back.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMetricsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.TopNResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class TopResourcesAggregator {

  @Autowired
  private SuiteApiAggregator suiteApiAggregator;

  @Autowired
  private ResourceMetricsAggregator resourceMetricsAggregator;

  @Autowired
  private AuthService authService;

  private final Logger logger = LogManager.getLogger(getClass());

  /**
   * Passes both flags; given the branch order in getTopNResourcesUtil, an admin caller receives
   * only the cost ranking and any other caller receives only the price ranking.
   */
  public TopNResponseDto getTopNResources(
          ResourceRelationshipsQuery resourceRelationshipsQuery,
          String resourceKind,
          HttpHeaders headers,
          Integer topResources) throws TenantAppException, JsonProcessingException {
    return getTopNResourcesUtil(resourceRelationshipsQuery, resourceKind, headers, topResources, true, true);
  }

  /**
   * Price only: returns the price ranking with an empty cost list, whatever the caller's admin
   * access.
   */
  public TopNResponseDto getTopNResourcesByPrice(
          ResourceRelationshipsQuery resourceRelationshipsQuery,
          String resourceKind,
          HttpHeaders headers,
          Integer topResources) throws TenantAppException, JsonProcessingException {
    return getTopNResourcesUtil(resourceRelationshipsQuery, resourceKind, headers, topResources, false, true);
  }

  public TopNResponseDto getTopNResourcesByCost(
          ResourceRelationshipsQuery resourceRelationshipsQuery,
          String resourceKind,
          HttpHeaders headers,
          Integer topResources) throws TenantAppException, JsonProcessingException {
    // Rejects callers that fail isAdminUser with BAD_REQUEST before any query runs; if
    // checkAdminAccess inside the util then reports false, the util throws the same error at its
    // end.
    if (authService.isAdminUser(headers) == false) {
      logger.error("operation or transaction is allowed for admin user only");
      throw new TenantAppException("Not Tenant-App admin", ErrorCodes.BAD_REQUEST);
    }
    return getTopNResourcesUtil(resourceRelationshipsQuery, resourceKind, headers, topResources, true, false);
  }

  /**
   * Choice of result: with the cost flag and admin access it returns the cost ranking; otherwise
   * the price flag returns the price ranking. With both flags false, an admin gets both lists and
   * anyone else gets BAD_REQUEST.
   */
  public TopNResponseDto getTopNResourcesUtil(
          ResourceRelationshipsQuery resourceRelationshipsQuery,
          String resourceKind,
          HttpHeaders headers,
          Integer topResources,
          boolean fetchCostMetrics,
          boolean fetchPriceMetrics) throws TenantAppException, JsonProcessingException {
    // Changes the caller's query in place, so only resources in the configured states are related.
    resourceRelationshipsQuery.getResourceQuery().setResourceState(Constants.RESOURCE_STATES);
    List<ResourceRelations.ResourcesRelations> resourcesRelations = suiteApiAggregator.queryAllRelatedResources(headers, resourceRelationshipsQuery);

    List<TopNResponseDto.TopNResource> topNResourcesByCost = new ArrayList<>();
    List<TopNResponseDto.TopNResource> topNResourcesByPrice = new ArrayList<>();
    List<ResourceMetricsDto> resourceMetricsDtos = new ArrayList<>();
    Map<String, String> resourceIdToName = new HashMap<>();

    boolean adminUser = authService.checkAdminAccess(headers);

    for (ResourceRelations.ResourcesRelations relations : resourcesRelations) {
      // Keeps only related resources of the requested kind. An id repeated inside one group makes
      // Collectors.toMap throw IllegalStateException, while across groups putAll keeps the later
      // name.
      Map<String, String> relationResourceIdToName = relations.getResourcesRelations().stream()
              .filter(relation -> relation.getResource().getResourceKey().getResourceKindKey().
                      equals(resourceKind))
              .collect(Collectors.toMap(k -> k.getResource().getIdentifier().toString(),
                      v -> v.getResource().getResourceKey().getName()));
      resourceIdToName.putAll(relationResourceIdToName);
      // queryResourceMetrics returns metrics for every resource of the kind, not only related
      // ones; the name map built above is what later restricts the rankings to related resources.
      resourceMetricsDtos.addAll(resourceMetricsAggregator.queryResourceMetrics(headers, null, resourceKind));
    }

    // the same metrics are collected once per relation, so repeated ids are expected
    Map<String, Double> resourceIdToPrice = resourceMetricsDtos.stream().collect(Collectors.
            toMap(k -> k.getResourceId(), v -> v.getTotalMtdPrice(), (first, second) -> first));
    Map<String, Double> resourceIdToCost = resourceMetricsDtos.stream().collect(Collectors.
            toMap(k -> k.getResourceId(), v -> v.getTotalMtdCost(), (first, second) -> first));

    // A null topResources returns every matching resource; otherwise, for example, a limit of 5
    // over 12 matching resources keeps the 5 largest values.
    if (topResources == null) {
      topNResourcesByPrice = resourceIdToPrice.entrySet().stream().filter(i -> resourceIdToName.containsKey(i.getKey()))
              .sorted(Map.Entry.<String, Double>comparingByValue(Collections.reverseOrder()))
              .map(i -> new TopNResponseDto.TopNResource(i.getKey(), resourceIdToName.get(i.getKey()), null, i.getValue(), 0L, 0L))
              .collect(Collectors.toList());
      topNResourcesByCost = resourceIdToCost.entrySet().stream().filter(i -> resourceIdToName.containsKey(i.getKey()))
              .sorted(Map.Entry.<String, Double>comparingByValue(Collections.reverseOrder()))
              .map(i -> new TopNResponseDto.TopNResource(i.getKey(), resourceIdToName.get(i.getKey()), null, i.getValue(), 0L, 0L)).collect(Collectors.toList());
    } else {
      topNResourcesByPrice = resourceIdToPrice.entrySet().stream().filter(i -> resourceIdToName.containsKey(i.getKey()))
              .sorted(Map.Entry.<String, Double>comparingByValue(Collections.reverseOrder()))
              .limit(topResources)
              .map(i -> new TopNResponseDto.TopNResource(i.getKey(), resourceIdToName.get(i.getKey()), null, i.getValue(), 0L, 0L))
              .collect(Collectors.toList());
      topNResourcesByCost = resourceIdToCost.entrySet().stream()
              .filter(i -> resourceIdToName.containsKey(i.getKey()))
              .sorted(Map.Entry.<String, Double>comparingByValue(Collections.reverseOrder()))
              .limit(topResources)
              .map(i -> new TopNResponseDto.TopNResource(i.getKey(), resourceIdToName.get(i.getKey()), null, i.getValue(), 0L, 0L))
              .collect(Collectors.toList());
    }


    // The cost ranking goes only to admins, and it takes precedence when both flags are set.
    if (fetchCostMetrics == true && adminUser == true) {
      return new TopNResponseDto("MTD", new ArrayList<>(), topNResourcesByCost);
    } else if (fetchPriceMetrics == true) {
      return new TopNResponseDto("MTD", topNResourcesByPrice, new ArrayList<>());
    } else if(adminUser) {
      return new TopNResponseDto("MTD", topNResourcesByPrice, topNResourcesByCost);
    }
    logger.error("operation or transaction is allowed if admin user only {} ", adminUser);
    throw new TenantAppException("Not Tenant-App admin", ErrorCodes.BAD_REQUEST);
  }

}
