/*
 * Serves bill operations for a Spring application: each entry point runs an AuthService check, or
 * gets a suite API Client through CspAuthenticationManager or VROpsUtil, then works with
 * BillingService, the store for bills and bill schedules. Queries first list the resource ids the
 * caller's client can see, then read the matching stored bills, filter and sort them, and wrap
 * them with a PageInfo. Bill generation sends resource-to-policy assignments to the metering
 * client and turns the returned metering trees into organization and ORG_VDC bills, with names,
 * types and properties added, before persisting them. It also lists ORG resources with their
 * ORG_VDC children and policy properties as billable resources, and converts results to the
 * BillDto shape for the @Deprecated entry points.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dozermapper.core.Mapper;
import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.metering.MeteringCalculationRequest;
import com.vmware.ops.api.model.metering.MeteringCalculationRequest.PolicyAssignment;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.metering.MeteringPolicy.MeteringPolicies;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.ops.api.model.metering.ResourceMetering.ResourcesMetering;
import com.vmware.ops.api.model.property.PropertyContent;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.property.ResourcePropertyContents;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceDto.ResourceDtoList;
import com.vmware.ops.api.model.resource.ResourceIdentifier;
import com.vmware.ops.api.model.resource.ResourceKey;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ApplicationVersionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillGenerationDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillQueryDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillQueryFilterByDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillQuerySortByDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillableResource;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillableResourceDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingPolicyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillsRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageInfo;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMeteringDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMeteringResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMeteringResponseDto.ResourceMeteringItemDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourcePolicyAssignmentDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ScheduleBillRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ScheduleBillsRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.BillsResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.BillingService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;
import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Holds no per-request state: every field is the logger or an injected collaborator, so one
 * instance can serve all callers at once.
 */
@Service
public class BillingAggregator {
   /**
    * Logger named after the runtime class; used for progress, warnings and the errors that are
    * rethrown as TenantAppException.
    */
   private final Logger logger = LogManager.getLogger(getClass());
   /**
    * Store behind every bill and schedule read, write and delete in this class; queries by
    * resource id, range or batch all go through it.
    */
   @Autowired
   private BillingService billingService;
   @Autowired
   private AuthService authService;
   /**
    * Used only by getResources(Client, ResourceMetering) to resolve the resource keys of a bill
    * built by createNewBill.
    */
   @Autowired
   private ResourceAggregator resourceAggregator;
   /**
    * Dozer mapper that copies the shared fields of a bulk request onto each per-resource request
    * or onto a BillSchedule before the resource id and generated values are set.
    */
   @Autowired
   private Mapper mapper;
   /**
    * Supplies the Client in SaaS environments; generateBills(HttpHeaders), generateBillsDeprecated
    * and getBillableResources use it without checking the environment.
    */
   @Autowired
   private CspAuthenticationManager cspAuthenticationManager;
   @Autowired
   private UserService userService;
   /**
    * Source of metering policies, version information, resource queries and latest property values
    * for the generation and billable-resource paths.
    */
   @Autowired
   private SuiteApiAggregator suiteApiAggregator;
   /**
    * Converts BillingResponseDto results into BillDto objects for the methods that return BillDto
    * or BillsDto.
    */
   @Autowired
   private BackwardCompatabilityAggregator backwardCompatabilityAggregator;

   /**
    * Runs the AuthService user check before reading; an exception thrown by that check propagates
    * and no bills are read.
    */
   public List<BillingResponseDto> getAllBills(HttpHeaders headers) throws TenantAppException {
      this.authService.isValidUser(headers);
      return this.billingService.getAllBills();
   }

   /**
    * Same read as getAllBills, with each BillingResponseDto converted to a BillDto.
    */
   @Deprecated
   public List<BillDto> getAllBillsDeprecated(HttpHeaders headers) throws TenantAppException {
      this.authService.isValidUser(headers);
      List<BillingResponseDto> billingResponseDtos = this.billingService.getAllBills();
      return this.backwardCompatabilityAggregator.transformGetBillResponse(billingResponseDtos);
   }

   /**
    * Delegates to fetchBills, so the same page validation applies. The page and pageSize values
    * are only echoed into PageInfo; the total passed is the size of the full filtered and sorted
    * list that is returned.
    */
   @Deprecated
   public BillsDto queryBills(HttpHeaders headers, BillQueryDto billQuery, int page, int pageSize) throws TenantAppException, TenantAppCSPException, ParseException {
      BillsResponseDto billsResponseDto = this.fetchBills(headers, billQuery, page, pageSize);
      return new BillsDto(this.backwardCompatabilityAggregator.transformGetBillResponse(billsResponseDto), new PageInfo(page, pageSize, billsResponseDto.getBills().size()));
   }

   /**
    * Resolves the resource ids visible to the caller, reads the stored bills for them, then
    * applies the filters and the sort from billQuery. No exception handling wraps this body, so a
    * malformed resource id makes UUID.fromString throw IllegalArgumentException out of this
    * method.
    */
   public BillsResponseDto fetchBills(HttpHeaders headers, BillQueryDto billQuery, int page, int pageSize) throws TenantAppException, ParseException {
      // Page 0 is allowed, a pageSize of 0 is not: page=0,pageSize=10 passes, page=0,pageSize=0 or
      // page=-1 reaches the BAD_REQUEST exception.
      if (page >= 0 && pageSize > 0) {
         ResourcesClient RC = null;
         // SaaS deployments get the client from the CSP authentication manager; other deployments
         // build it from the request headers through VROpsUtil. Either way the lookup runs with
         // the caller's own rights.
         if (VROpsUtil.getInstance().isSaasEnv()) {
            RC = this.cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
         } else {
            RC = VROpsUtil.getInstance().getClient(headers).resourcesClient();
         }

         // Each null list in billQuery leaves that criterion unset on the query, so a billQuery
         // with no resource ids, kinds or adapter kinds asks for every resource the client can
         // see.
         ResourceQuery query = new ResourceQuery();
         if (billQuery.getResourceId() != null) {
            query.setResourceId(billQuery.getResourceId().stream().map((r) -> {
               return UUID.fromString(r);
            }).toArray((size) -> {
               return new UUID[size];
            }));
         }

         if (billQuery.getResourceKind() != null) {
            query.setResourceKind(billQuery.getResourceKind().toArray(new String[0]));
         }

         if (billQuery.getAdapterKind() != null) {
            query.setAdapterKind(billQuery.getAdapterKind().toArray(new String[0]));
         }

         // Fetches every page of matching resources; the resulting id list bounds which stored
         // bills can be returned.
         List<String> resourceIds = this.lookupResourcesPaged(RC, query);
         // No visible resource means no bills: the method returns an empty page with total 0
         // without reading the billing store.
         if (resourceIds.isEmpty()) {
            return new BillsResponseDto(Collections.emptyList(), new PageInfo(page, pageSize, 0));
         } else {
            // The store narrows by resource id, policy id and bill id; filtering runs before
            // sorting so the sort handles fewer items, and a billingDate sort can drop further
            // bills.
            List<BillingResponseDto> bills = this.billingService.queryBills(resourceIds, billQuery.getPolicyId(), billQuery.getId());
            bills = this.filterBillsBasedOnCriteria(billQuery, bills);
            bills = this.sortBillsBasedOnCriteria(billQuery, bills);
            System.gc();
            return new BillsResponseDto(bills, new PageInfo(page, pageSize, bills.size()));
         }
      } else {
         throw new TenantAppException("page and pageSize must be positive", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
      }
   }

   /**
    * Applies every filter in turn, so multiple filters combine with AND. Matching is a
    * case-sensitive substring test. Example: filters title "Jan" and resourceName "web" keep only
    * bills whose title contains "Jan" and whose resource name contains "web"; "jan" would not
    * match "Jan".
    */
   private List<BillingResponseDto> filterBillsBasedOnCriteria(BillQueryDto billQuery, List<BillingResponseDto> bills) {
      List<BillQueryFilterByDto> filters = billQuery.getFilterBy();
      Iterator<BillQueryFilterByDto> filterIterator = filters.iterator();

      while(filterIterator.hasNext()) {
         BillQueryFilterByDto filterBy = filterIterator.next();
         // A null filter entry, a null field or an empty value is skipped, so it does not narrow
         // the list.
         if (filterBy != null) {
            BillQueryFilterByDto.FilterBy filterByField = filterBy.getBy();
            if (filterByField != null) {
               String value = filterBy.getValue();
               if (!StringUtils.isEmpty(value)) {
                  switch(filterByField) {
                  case title:
                     bills = bills.stream().filter((b) -> {
                        return b.getTitle().contains(value);
                     }).collect(Collectors.toList());
                     break;
                  // Bills with no resource name never match a resourceName filter and are dropped.
                  case resourceName:
                     bills = bills.stream().filter((b) -> {
                        return b.getResourceName() != null && b.getResourceName().contains(value);
                     }).collect(Collectors.toList());
                     break;
                  default:
                     break;
                  }
               }
            }
         }
      }

      return bills;
   }

   /**
    * Sorts ascending by one field, then reverses the whole list when isReverse is set, which gives
    * descending order. Stream.sorted is stable for ordered streams, so bills with equal keys keep
    * their input order; with reverse on they come out in the opposite input order.
    */
   private List<BillingResponseDto> sortBillsBasedOnCriteria(BillQueryDto billQuery, List<BillingResponseDto> bills) {
      BillQuerySortByDto sortBy = billQuery.getSortBy();
      if (sortBy != null) {
         BillQuerySortByDto.SortBy sortByField = sortBy.getBy();
         if (sortByField != null) {
            // When sortBy or its field is null the list is returned unchanged, and no reverse is
            // applied either.
            switch(sortByField) {
            case title:
               bills = bills.stream().sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                  }
               }).collect(Collectors.toList());
               break;
            // Missing resource names compare as the empty string, so they sort first ascending and
            // last when reversed. Case is ignored: "abc" and "ABC" compare equal.
            case resourceName:
               bills = bills.stream().sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     String o1name = o1.getResourceName() == null ? "" : o1.getResourceName();
                     String o2name = o2.getResourceName() == null ? "" : o2.getResourceName();
                     return o1name.compareToIgnoreCase(o2name);
                  }
               }).collect(Collectors.toList());
               break;
            // This is the only sort that removes items: bills with no billing time are left out of
            // the result, so a list of 5 bills where 2 lack a billing time comes back with 3.
            case billingDate:
               bills = bills.stream().filter((bill) -> {
                  return bill.getBillingTimeMillis() != null;
               }).sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     return o1.getBillingTimeMillis().compareTo(o2.getBillingTimeMillis());
                  }
               }).collect(Collectors.toList());
               break;
            case startTime:
               bills = bills.stream().sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     return o1.getBillingStartTimeMillis().compareTo(o2.getBillingStartTimeMillis());
                  }
               }).collect(Collectors.toList());
               break;
            case endTime:
               bills = bills.stream().sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     return o1.getBillingEndTimeMillis().compareTo(o2.getBillingEndTimeMillis());
                  }
               }).collect(Collectors.toList());
               break;
            // Compares the total prices as Double values, so 9.5 sorts before 10.0 (numeric, not
            // textual).
            case totalCost:
               bills = bills.stream().sorted(new Comparator<BillingResponseDto>() {
                  public int compare(BillingResponseDto o1, BillingResponseDto o2) {
                     return o1.getTotalPrice().compareTo(o2.getTotalPrice());
                  }
               }).collect(Collectors.toList());
            }

            // Reversal runs after the chosen sort, so isReverse turns any of the orderings above
            // into its descending form.
            boolean isReverse = sortBy.isReverse();
            if (isReverse) {
               Collections.reverse(bills);
            }
         }
      }

      return bills;
   }

   /**
    * Loads the bill, then asks the caller's client for the bill's resource; only a non-null
    * resource lets the BillDto be returned, otherwise the call fails with UNAUTHORIZED. A resource
    * id that is not a UUID makes UUID.fromString throw IllegalArgumentException.
    */
   @Deprecated
   public BillDto getBill(HttpHeaders headers, String id) throws TenantAppException {
      this.authService.isValidUser(headers);
      BillingResponseDto billingResponseDto = this.billingService.getBill(id);
      String resourceId = billingResponseDto.getResourceId();
      Client client = null;
      if (VROpsUtil.getInstance().isSaasEnv()) {
         client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
      } else {
         client = VROpsUtil.getInstance().getClient(headers);
      }

      ResourceDto resource = client.resourcesClient().get(UUID.fromString(resourceId));
      BillDto billDto = this.backwardCompatabilityAggregator.transformGetBillResponse(billingResponseDto);
      if (resource != null) {
         return billDto;
      } else {
         throw new TenantAppException("Not authorized", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
      }
   }

   /**
    * Returns the stored bill as is unless isOldBillFormat matches; in that case it rebuilds the
    * newer fields (metering details, total, per-type sub-resource totals, policy, pricing model)
    * from the stored metering before returning. The rebuilt bill is returned, not written back to
    * the store.
    */
   public BillingResponseDto getBillByBillId(HttpHeaders headers, String id) throws TenantAppException {
      this.authService.isValidUser(headers);
      BillingResponseDto bill = this.billingService.getBill(id);
      if (this.isOldBillFormat(bill)) {
         this.logger.info("Bill requested in old format billid {}", bill.getBillId());
         ResourceMeteringDto metering = bill.getMetering();
         bill.setMeteringDetails(metering.getMeteringDetails());
         // Groups the direct sub-resource meterings by resource type; the bill's resources map
         // fills in any type the metering lacks, using the resource kind key.
         Map<String, List<ResourceMeteringItemDto>> subMeteringResourcesByType = getSubMeteringResourcesByTypeUtil(bill.getResources(), metering.getSubResourcesMetering());
         Map<String, ResourceMeteringResponseDto> chargebackResourcesByType = new HashMap<>();
         // The total is recomputed as the sum of the top-level metering detail prices, replacing
         // any stored total. Example: details priced 2.5 and 1.25 give a total of 3.75.
         double totalPrice = metering.getMeteringDetails().stream().mapToDouble((i) -> {
            return i.getPrice();
         }).sum();
         bill.setTotalPrice(totalPrice);
         // Builds one entry per type with its items and their summed price. Example: type T with
         // items priced 10.0 and 5.5 gives an entry with two entities and totalPrice 15.5.
         subMeteringResourcesByType.forEach((k, v) -> {
            double sum = v.stream().mapToDouble((i) -> {
               return i.getTotalPrice();
            }).sum();
            ResourceMeteringResponseDto resourceMeteringResponseDto = chargebackResourcesByType.getOrDefault(k, new ResourceMeteringResponseDto());
            resourceMeteringResponseDto.getEntities().addAll(v);
            resourceMeteringResponseDto.setTotalPrice(sum + resourceMeteringResponseDto.getTotalPrice());
            chargebackResourcesByType.put(k, resourceMeteringResponseDto);
         });
         // Fills a missing resource name from the stored resources map so older bills still show a
         // name.
         if (bill.getResourceName() == null && bill.getResources() != null && bill.getResources().containsKey(bill.getResourceId())) {
            bill.setResourceName(((ResourceKey)bill.getResources().get(metering.getResourceId())).getName());
         }

         // A policy with a charge model yields the BillingPolicyDto and uses the charge model enum
         // name as the pricing model; otherwise both stay as stored.
         if (bill.getPolicy() != null && bill.getPolicy().getChargeModel() != null) {
            bill.setBillingPolicy(new BillingPolicyDto(bill.getPolicy().getName(), bill.getPolicyId()));
            bill.setPricingModel(bill.getPolicy().getChargeModel().name());
         }

         if (bill.getTotalPrice() == null && bill.getMetering() != null) {
            bill.setTotalPrice(bill.getMetering().getTotalPrice());
         }

         // Rounds to two decimals through text. Locale.ROOT keeps the decimal separator as '.', so
         // Double.valueOf can parse the formatted string in any default locale. DecimalFormat
         // rounds half-even: 3.456 becomes 3.46, 12.3 becomes 12.3, 0.004 becomes 0.0.
         DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
         Double formattedValue;
         if (bill.getTotalPrice() != null) {
            formattedValue = Double.valueOf(formatter.format(bill.getTotalPrice()));
            bill.setTotalPrice(formattedValue);
         }

         bill.setSubResourcesMeteringDetails(chargebackResourcesByType);
      }

      return bill;
   }

   /**
    * True only when none of the newer fields (metering details, sub-resource details, ORG_VDC
    * child bills) is set while the raw metering and the policy are present; a bill with any newer
    * field set is treated as current.
    */
   private boolean isOldBillFormat(BillingResponseDto bill) {
      return bill.getMeteringDetails() == null && bill.getSubResourcesMeteringDetails() == null && bill.getOvdcResourceBills() == null && bill.getMetering() != null && bill.getPolicy() != null;
   }

   /**
    * Wraps fetchBillsByResourceId and converts the bills to BillDto; PageInfo carries zeros for
    * page and size, and the list size as total.
    */
   @Deprecated
   public BillsDto queryBillsByResourceId(HttpHeaders headers, String resourceId, Range range) throws TenantAppException {
      BillsResponseDto bills = this.fetchBillsByResourceId(headers, resourceId, range);
      List<BillDto> billDtos = this.backwardCompatabilityAggregator.transformGetBillResponse(bills.getBills());
      return new BillsDto(billDtos, new PageInfo(0, 0, billDtos.size()));
   }

   /**
    * Reads the stored bills of one resource within the given range. A TenantAppException is
    * rethrown unchanged; any other exception from the store is logged and reported as
    * UNAUTHORIZED.
    */
   public BillsResponseDto fetchBillsByResourceId(HttpHeaders headers, String resourceId, Range range) throws TenantAppException {
      try {
         Set<String> resourceIds = Collections.singleton(resourceId);
         if (resourceIds.isEmpty()) {
            throw new TenantAppException("ResourceIds should not be empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
         } else {
            List<BillingResponseDto> bills = this.billingService.queryBillsByResourceIdAndRange(resourceIds, range);
            return new BillsResponseDto(bills, new PageInfo(0, 0, bills.size()));
         }
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         this.logger.error("Not Authorized", e);
         throw new TenantAppException("Not Authorized", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
      }
   }

   /**
    * Wraps fetchBillsByRange and converts the result to BillDto, with zeros for page and size in
    * PageInfo.
    */
   @Deprecated
   public BillsDto queryBillsByRange(HttpHeaders headers, BillQueryDto billQuery, Range range) throws TenantAppException, TenantAppCSPException {
      BillsResponseDto billsResponseDto = this.fetchBillsByRange(headers, billQuery, range);
      List<BillDto> bills = this.backwardCompatabilityAggregator.transformGetBillResponse(billsResponseDto.getBills());
      return new BillsDto(bills, new PageInfo(0, 0, bills.size()));
   }

   /**
    * Same resource query as fetchBills, but the bills are read by range instead of by policy or
    * bill id, and there is no paging check.
    */
   public BillsResponseDto fetchBillsByRange(HttpHeaders headers, BillQueryDto billQuery, Range range) throws TenantAppException, TenantAppCSPException {
      ResourcesClient RC = null;

      try {
         if (VROpsUtil.getInstance().isSaasEnv()) {
            RC = this.cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
         } else {
            RC = VROpsUtil.getInstance().getClient(headers).resourcesClient();
         }

         ResourceQuery query = new ResourceQuery();
         if (billQuery.getResourceId() != null) {
            query.setResourceId(billQuery.getResourceId().stream().map((r) -> {
               return UUID.fromString(r);
            }).toArray((size) -> {
               return new UUID[size];
            }));
         }

         if (billQuery.getResourceKind() != null) {
            query.setResourceKind(billQuery.getResourceKind().toArray(new String[0]));
         }

         if (billQuery.getAdapterKind() != null) {
            query.setAdapterKind(billQuery.getAdapterKind().toArray(new String[0]));
         }

         // Null ids are removed and duplicates collapse into a Set before the store is queried.
         Set<String> resourceIds = this.lookupResourcesPaged(RC, query).stream().filter(Objects::nonNull).collect(Collectors.toSet());
         // Unlike fetchBills, an empty set of visible resources is a BAD_REQUEST error here
         // instead of an empty result.
         if (resourceIds.isEmpty()) {
            throw new TenantAppException("ResourceIds should not be empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
         } else {
            List<BillingResponseDto> bills = this.billingService.queryBillsByResourceIdAndRange(resourceIds, range);
            // Filtering and sorting follow the same rules as in fetchBills, including the
            // billingDate sort dropping bills with no billing time.
            bills = this.filterBillsBasedOnCriteria(billQuery, bills);
            bills = this.sortBillsBasedOnCriteria(billQuery, bills);
            System.gc();
            return new BillsResponseDto(bills, new PageInfo(0, 0, bills.size()));
         }
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         // Any other failure, such as a malformed UUID in billQuery or a client lookup error, is
         // logged and reported as UNAUTHORIZED rather than as a bad request.
         this.logger.error("Not Authorized", e);
         throw new TenantAppException("Not Authorized", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
      }
   }

   /**
    * Reads the bills for a batch of resource ids within the start and end times in milliseconds.
    */
   public BillsResponseDto fetchBillsByOrgInBatches(HttpHeaders headers, Set<String> resourceIds, long startTimeMillis, long endTimeMillis) throws TenantAppException {
      try {
         // A batch must hold 1 to 30 ids: 30 ids pass, 31 ids or an empty set fail with
         // BAD_REQUEST. A null set throws NullPointerException, which the generic catch below
         // reports as UNAUTHORIZED.
         if (!resourceIds.isEmpty() && resourceIds.size() <= 30) {
            List<BillingResponseDto> bills = this.billingService.queryBillsByOrgInBatches(resourceIds, startTimeMillis, endTimeMillis);
            return new BillsResponseDto(bills, new PageInfo(0, 0, bills.size()));
         } else {
            throw new TenantAppException("ResourceIds should neither be empty nor should not be more than 30 per batch", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
         }
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         this.logger.error("Not Authorized", e);
         throw new TenantAppException("Not Authorized", ErrorCodes.UNAUTHORIZED, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
      }
   }

   /**
    * Wraps fetchBillsByOrgInBatches, so the 1 to 30 batch limit applies, and converts the bills to
    * BillDto.
    */
   @Deprecated
   public BillsDto queryBillsByOrgInBatches(HttpHeaders headers, Set<String> resourceIds, long startTimeMillis, long endTimeMillis) throws TenantAppException {
      BillsResponseDto billsResponseDto = this.fetchBillsByOrgInBatches(headers, resourceIds, startTimeMillis, endTimeMillis);
      List<BillDto> billDtos = this.backwardCompatabilityAggregator.transformGetBillResponse(billsResponseDto.getBills());
      return new BillsDto(billDtos, new PageInfo(0, 0, billDtos.size()));
   }

   /**
    * Deletes bills one by one after the admin check. The first failure stops the loop with
    * INTERNAL_SERVER_ERROR carrying the cause's message; bills deleted before it stay deleted.
    * Example: ids a, b, c with b failing leaves a deleted and c untouched.
    */
   public void delete(HttpHeaders headers, List<String> ids) throws TenantAppException {
      this.authService.isAdminUser(headers);
      Iterator<String> idIterator = ids.iterator();

      while(idIterator.hasNext()) {
         String id = idIterator.next();

         try {
            this.billingService.deleteBill(id);
            this.logger.info(String.format("Successfully deleted bill %s", id));
         } catch (Exception e) {
            this.logger.error(String.format("Error while deleting bill %s ", id), e);
            throw new TenantAppException(String.format("Error while deleting bill %s. ", id) + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
         }
      }

   }

   /**
    * Deletes one bill after the admin check; unlike the list form, exceptions from the store
    * propagate unchanged.
    */
   public void delete(HttpHeaders headers, String id) throws TenantAppException {
      this.authService.isAdminUser(headers);
      this.billingService.deleteBill(id);
   }

   /**
    * Same stop-at-first-failure rule as the bill list delete: schedules removed before a failure
    * stay removed and the rest are not attempted.
    */
   public void deleteBillSchedules(HttpHeaders headers, List<String> ids) throws TenantAppException {
      this.authService.isAdminUser(headers);
      Iterator<String> idIterator = ids.iterator();

      while(idIterator.hasNext()) {
         String id = idIterator.next();

         try {
            this.billingService.deleteBillSchedule(id);
            this.logger.info(String.format("Successfully deleted bill schedule for %s ", id));
         } catch (Exception e) {
            this.logger.error(String.format("Failed to delete bill schedule for %s ", id), e);
            throw new TenantAppException(String.format("Failed to delete bill schedule for %s. ", id) + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
         }
      }

   }

   /**
    * Creates one bill per resource id with one shared client. A failure for any id stops the loop,
    * and bills already created in this call are already persisted by createNewBill.
    */
   public List<BillDto> createNewBill(HttpHeaders headers, BillsRequestDto billsRequest) throws TenantAppException, IOException {
      this.authService.isAdminUser(headers);
      List<String> resourceIds = billsRequest.getResourceIds();
      List<BillDto> bills = new ArrayList<>();
      Client client = null;
      if (VROpsUtil.getInstance().isSaasEnv()) {
         client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
      } else {
         client = VROpsUtil.getInstance().getClient(headers);
      }

      for(int i = 0; i < resourceIds.size(); ++i) {
         BillRequestDto billRequest = new BillRequestDto();
         // Dozer copies the shared request fields onto a fresh per-resource request; the resource
         // id is set afterwards and trimmed, so the mapped value does not overwrite it.
         this.mapper.map(billsRequest, billRequest);
         billRequest.setResourceId(resourceIds.get(i).trim());
         bills.add(this.createNewBill(client, billRequest));
      }

      return bills;
   }

   /**
    * Builds a single bill from the metering of one resource under one policy over the request's
    * start and end times, stores it through BillingService and returns the stored BillDto.
    */
   public BillDto createNewBill(Client client, BillRequestDto billRequest) throws IOException, TenantAppException {
      this.logger.info("Generating bill for request : " + billRequest);
      // The policy id is trimmed here; the resource id is used as received, and the bulk caller
      // trims it before this call.
      String policyId = billRequest.getPolicyId().trim();
      String resourceId = billRequest.getResourceId();
      // Asks the metering client for exactly one resource and one policy; only the first metering
      // in the response is used.
      ResourcesMetering response = client.meteringClient().getResourcesMetering(billRequest.getStartTime(), billRequest.getEndTime(), UUID.fromString(policyId), new UUID[]{UUID.fromString(billRequest.getResourceId())});
      // Each bill gets a random UUID id and a creation timestamp in UTC milliseconds, independent
      // of the billing period.
      BillDto bill = new BillDto();
      bill.setId(UUID.randomUUID().toString());
      bill.setStartTime(billRequest.getStartTime());
      bill.setEndTime(billRequest.getEndTime());
      bill.setPolicyId(policyId);
      bill.setResourceId(resourceId);
      bill.setTitle(billRequest.getTitle().trim());
      bill.setTimestamp(Clock.systemUTC().millis());
      bill.setCalculateStorageOnVM(billRequest.getCalculateStorageOnVM());
      List<ResourceMetering> meterings = response.getMeterings();
      if (meterings != null && meterings.size() > 0) {
         ResourceMetering rm = meterings.get(0);
         // Writing the API model to JSON and reading it back as ResourceMeteringDto copies the
         // whole metering tree into the DTO type by matching property names.
         ObjectMapper mapper = new ObjectMapper();
         bill.setMetering((ResourceMeteringDto)mapper.readValue(mapper.writeValueAsString(rm), ResourceMeteringDto.class));
         // Resolves the keys of the root resource and of every nested sub-resource so the stored
         // bill carries their names and kinds.
         bill.setResources(this.getResources(client, rm));
         bill.setPolicy(client.meteringClient().getMeteringPolicy(UUID.fromString(policyId)));
         this.logger.info("Bill generation successful for resource Id " + bill.getResourceId());
         return this.billingService.addBill(bill);
      } else {
         // An absent or empty metering list means the resource or policy id gave no data; the
         // request is rejected as BAD_REQUEST and nothing is stored.
         throw new TenantAppException("Unable to get metering details for the resourceID - " + resourceId + ". Check the resourceID and policyID", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
      }
   }

   /**
    * Admin-only listing of every stored bill schedule.
    */
   public List<BillSchedule> getBillSchedules(HttpHeaders headers) throws TenantAppException {
      this.authService.isAdminUser(headers);
      return this.billingService.getBillSchedules();
   }

   /**
    * Stores one schedule per resource id after the admin check, copying the shared fields with
    * Dozer and setting the trimmed resource id.
    */
   public void scheduleNewBill(HttpHeaders headers, ScheduleBillsRequestDto billsRequest) throws TenantAppException, TenantAppCSPException {
      this.authService.isAdminUser(headers);
      List<String> resourceIds = billsRequest.getResourceIds();
      Iterator<String> resourceIdIterator = resourceIds.iterator();

      while(resourceIdIterator.hasNext()) {
         String resourceId = resourceIdIterator.next();
         ScheduleBillRequestDto billRequest = new ScheduleBillRequestDto();
         this.mapper.map(billsRequest, billRequest);
         billRequest.setResourceId(resourceId.trim());
         // The client is obtained again for each resource id.
         Client client = null;
         if (VROpsUtil.getInstance().isSaasEnv()) {
            client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
         } else {
            client = VROpsUtil.getInstance().getClient(headers);
         }

         this.scheduleBill(client, billRequest);
      }

   }

   /**
    * Dozer copies the request onto a new BillSchedule; the id and timestamp are set after mapping,
    * so they are always freshly generated rather than taken from the request.
    */
   public void scheduleBill(Client client, ScheduleBillRequestDto billRequest) {
      BillSchedule billSchedule = new BillSchedule();
      this.mapper.map(billRequest, billSchedule);
      billSchedule.setId(UUID.randomUUID().toString());
      billSchedule.setTimestamp(Clock.systemUTC().millis());
      this.billingService.scheduleBill(billSchedule);
   }

   private Map<String, ResourceKey> getResources(HttpHeaders headers, ResourceMetering rm) throws TenantAppCSPException {
      Client client = null;
      if (VROpsUtil.getInstance().isSaasEnv()) {
         client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
      } else {
         client = VROpsUtil.getInstance().getClient(headers);
      }

      return this.getResources(client, rm);
   }

   /**
    * Collects the root resource id and every nested sub-resource id of the metering, queries them
    * in one request and maps each identifier string to its ResourceKey. Example: root R with subs
    * A (with sub B) and C queries [R, A, B, C]; if an identifier came back twice, the later one
    * would overwrite the earlier in the HashMap.
    */
   public Map<String, ResourceKey> getResources(Client client, ResourceMetering rm) {
      List<UUID> resourcesId = new ArrayList<>();
      this.fillResourcesId(resourcesId, rm);
      ResourceQuery resourceQuery = new ResourceQuery();
      resourceQuery.setResourceId(resourcesId.toArray(new UUID[0]));
      List<ResourceDto> resources = this.resourceAggregator.queryAllResources(client, resourceQuery);
      Map<String, ResourceKey> result = new HashMap<>();
      Iterator<ResourceDto> resourceIterator = resources.iterator();

      while(resourceIterator.hasNext()) {
         ResourceDto resourceDto = resourceIterator.next();
         result.put(resourceDto.getIdentifier().toString(), resourceDto.getResourceKey());
      }

      return result;
   }

   /**
    * Pre-order walk: the node's own id first, then each child subtree in list order; recursion
    * depth equals the nesting depth of the metering tree.
    */
   private void fillResourcesId(List<UUID> resourcesId, ResourceMetering rm) {
      resourcesId.add(rm.getResourceId());
      this.fillResourcesId(resourcesId, rm.getSubResourcesMetering());
   }

   /**
    * A null sub-resource list ends that branch, so leaf meterings need no empty list.
    */
   private void fillResourcesId(List<UUID> resourcesId, List<ResourceMetering> subResourcesMetering) {
      if (subResourcesMetering != null) {
         Iterator<ResourceMetering> meteringIterator = subResourcesMetering.iterator();

         while(meteringIterator.hasNext()) {
            ResourceMetering resourceMetering = meteringIterator.next();
            this.fillResourcesId(resourcesId, resourceMetering);
         }
      }

   }

   /**
    * Reads every page of the resource query into one list: page 0 first, to learn the total count,
    * then pages 1 to totalPages-1. With a page count of 3 this makes three lookups in all; with 0
    * or 1 only the first.
    */
   private ArrayList<String> lookupResourcesPaged(ResourcesClient RC, ResourceQuery query) {
      ArrayList<String> resourceIds = new ArrayList<>();
      // Collectors.toCollection is given a supplier that returns the same resourceIds list, so
      // every page is appended to one list instead of creating a new one.
      ResourceDtoList resources = RC.lookupResources(query, new com.vmware.ops.api.model.common.PageInfo(0, VROpsUtil.PAGE_SIZE, 0));
      resources.getResourceList().stream().map((r) -> {
         return r.getIdentifier().toString();
      }).collect(Collectors.toCollection(() -> resourceIds));
      int totalPages = VROpsUtil.getInstance().getPageCount(resources.getPageInfo().getTotalCount());

      for(int page = 1; page < totalPages; ++page) {
         resources = RC.lookupResources(query, new com.vmware.ops.api.model.common.PageInfo(page, VROpsUtil.PAGE_SIZE, 0));
         resources.getResourceList().stream().map((r) -> {
            return r.getIdentifier().toString();
         }).collect(Collectors.toCollection(() -> resourceIds));
      }

      return resourceIds;
   }

   /**
    * Same pre-order walk as fillResourcesId: the node's id, then each sub-resource subtree in
    * order; the generation path uses it to gather every resource id found in the metering trees.
    */
   private void populateChildResourceIds(List<UUID> resourcesId, ResourceMetering rm) {
      resourcesId.add(rm.getResourceId());
      this.populateChildResourceIds(resourcesId, rm.getSubResourcesMetering());
   }

   private void populateChildResourceIds(List<UUID> resourcesId, List<ResourceMetering> subResourcesMetering) {
      if (subResourcesMetering != null) {
         Iterator<ResourceMetering> meteringIterator = subResourcesMetering.iterator();

         while(meteringIterator.hasNext()) {
            ResourceMetering resourceMetering = meteringIterator.next();
            this.populateChildResourceIds(resourcesId, resourceMetering);
         }
      }

   }

   /**
    * Looks up the given ids through the suite API aggregator and maps identifier string to
    * ResourceKey, which later supplies the name and kind of each metering node.
    */
   private Map<String, ResourceKey> getBilledChildResources(Client client, List<UUID> resourceIds) {
      ResourceQuery resourceQuery = new ResourceQuery();
      resourceQuery.setResourceId(resourceIds.toArray(new UUID[0]));
      List<ResourceDto> resources = this.suiteApiAggregator.queryAllResources(client, resourceQuery);
      // Collectors.toMap has no merge function here, so a duplicate identifier in the query result
      // would throw IllegalStateException.
      Map<String, ResourceKey> resourcesByUuid = resources.stream().collect(Collectors.toMap((k) -> {
         return k.getIdentifier().toString();
      }, (v) -> {
         return v.getResourceKey();
      }));
      return resourcesByUuid;
   }

   /**
    * Picks the generation path by configuration and version. The policy-assignment path runs when
    * CspConstants.IS_OLD_BILLING_ENABLED is false and the version is null, its major is not 1, or
    * its minor is at least 35; otherwise createNewBill runs per resource. Example with the flag
    * false: version 1.34 uses createNewBill, 1.35 or 2.0 uses generateBills.
    */
   public List<BillDto> generateBillsDeprecated(HttpHeaders headers, BillsRequestDto billsRequest) throws TenantAppException, TenantAppCSPException, IOException {
      ApplicationVersionDto vropsVersion = this.suiteApiAggregator.getCurrentVersion(headers);
      if (!CspConstants.IS_OLD_BILLING_ENABLED && (vropsVersion.getApplicationVersion() == null || vropsVersion.getApplicationVersion().getMajor() != 1 || vropsVersion.getApplicationVersion().getMinor() >= 35)) {
         List<ResourcePolicyAssignmentDto> resourcePolicyAssignmentDtos = new ArrayList<>();
         Iterator<String> resourceIdIterator = billsRequest.getResourceIds().iterator();

         // Each resource id becomes a root assignment with no children and the request's single
         // policy id.
         while(resourceIdIterator.hasNext()) {
            String resourceId = resourceIdIterator.next();
            ResourcePolicyAssignmentDto resourcePolicyAssignmentDto = new ResourcePolicyAssignmentDto(resourceId, Collections.EMPTY_LIST, billsRequest.getPolicyId());
            resourcePolicyAssignmentDtos.add(resourcePolicyAssignmentDto);
         }

         BillGenerationDto billGenerationDto = new BillGenerationDto();
         billGenerationDto.setTitle(billsRequest.getTitle());
         billGenerationDto.setBillingEndTimeMillis(billsRequest.getEndTime());
         billGenerationDto.setBillingStartTimeMillis(billsRequest.getStartTime());
         billGenerationDto.setCalculateStorageOnVM(billsRequest.getCalculateStorageOnVM());
         billGenerationDto.setPolicyAssignments(resourcePolicyAssignmentDtos);
         // This path always takes the client from the CSP authentication manager, with no SaaS
         // check.
         Client client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
         List<BillingResponseDto> billingResponseDtos = this.generateBills(client, billGenerationDto);
         return this.backwardCompatabilityAggregator.transformGetBillResponse(billingResponseDtos);
      } else {
         this.logger.warn("Bills are generated with older vRops instance {}, {} ", vropsVersion.getApplicationVersion().getMajor(), vropsVersion.getApplicationVersion().getMinor());
         return this.createNewBill(headers, billsRequest);
      }
   }

   /**
    * Single-resource form of generateBillsDeprecated with the same version test, using a client
    * the caller already holds; the createNewBill path returns its single bill in a one-element
    * list.
    */
   public List<BillDto> scheduleBillsDeprecated(Client client, BillRequestDto billsRequest) throws TenantAppException, IOException, TenantAppCSPException {
      ApplicationVersionDto vropsVersion = this.suiteApiAggregator.getCurrentVersion(client);
      if (!CspConstants.IS_OLD_BILLING_ENABLED && (vropsVersion.getApplicationVersion() == null || vropsVersion.getApplicationVersion().getMajor() != 1 || vropsVersion.getApplicationVersion().getMinor() >= 35)) {
         List<ResourcePolicyAssignmentDto> resourcePolicyAssignmentDtos = new ArrayList<>();
         ResourcePolicyAssignmentDto resourcePolicyAssignmentDto = new ResourcePolicyAssignmentDto(billsRequest.getResourceId(), Collections.EMPTY_LIST, billsRequest.getPolicyId());
         resourcePolicyAssignmentDtos.add(resourcePolicyAssignmentDto);
         BillGenerationDto billGenerationDto = new BillGenerationDto();
         billGenerationDto.setTitle(billsRequest.getTitle());
         billGenerationDto.setBillingEndTimeMillis(billsRequest.getEndTime());
         billGenerationDto.setBillingStartTimeMillis(billsRequest.getStartTime());
         billGenerationDto.setCalculateStorageOnVM(billsRequest.getCalculateStorageOnVM());
         billGenerationDto.setPolicyAssignments(resourcePolicyAssignmentDtos);
         List<BillingResponseDto> billingResponseDtos = this.generateBills(client, billGenerationDto);
         return this.backwardCompatabilityAggregator.transformGetBillResponse(billingResponseDtos);
      } else {
         this.logger.warn("Bills are generated with older vRops instance {}, {} ", vropsVersion.getApplicationVersion().getMajor(), vropsVersion.getApplicationVersion().getMinor());
         return Collections.singletonList(this.createNewBill(client, billsRequest));
      }
   }

   /**
    * Obtains the client from the CSP authentication manager and delegates to the Client form.
    */
   public List<BillingResponseDto> generateBills(HttpHeaders headers, BillGenerationDto billGenerationDto) throws TenantAppException, TenantAppCSPException, IOException {
      Client client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
      return this.generateBills(client, billGenerationDto);
   }

   /**
    * Turns policy assignments into bills: roots and their ORG_VDC children are sent in one
    * metering calculation, the returned trees get names and types, then organization bills (with
    * their ORG_VDC bills attached) or standalone ORG_VDC bills are built, persisted and returned.
    * Example: one root O with policy P and child V1 with policy Q produces the assignments O to P
    * and V1 to Q, and the mapping O to {V1}.
    */
   public List<BillingResponseDto> generateBills(Client client, BillGenerationDto billGenerationDto) throws TenantAppException, TenantAppCSPException {
      ObjectMapper mapper = new ObjectMapper();
      // Root assignments missing a root id or a policy are left out of this map. Collectors.toMap
      // has no merge function, so the same root id twice throws IllegalStateException.
      Map<String, String> resourceIdToPolicyId = billGenerationDto.getPolicyAssignments().stream().filter((i) -> {
         return i.getRootResource() != null && i.getPricingPolicy() != null;
      }).collect(Collectors.toMap((k) -> {
         return k.getRootResource();
      }, (v) -> {
         return v.getPricingPolicy();
      }));
      // Organization id to the ids of its child ORG_VDC assignments; used later to attach each
      // ORG_VDC bill to its organization bill.
      Map<String, Set<String>> orgToOvdcMapping = new HashMap<>();
      final Set<UUID> allResourceIds = new HashSet<>();
      // Complete children (both id and policy set) are added to resourceIdToPolicyId so their
      // bills can find their policy; a child id already present overwrites the earlier policy.
      billGenerationDto.getPolicyAssignments().forEach((policyAssignmentDto) -> {
         if (policyAssignmentDto.getChildResources() != null && !policyAssignmentDto.getChildResources().isEmpty()) {
            Set<String> ovdcIds = policyAssignmentDto.getChildResources().stream().filter((i) -> {
               return i.getRootResource() != null && i.getPricingPolicy() != null;
            }).map((i) -> {
               String resourceIdStr = i.getRootResource();
               allResourceIds.add(UUID.fromString(i.getRootResource()));
               resourceIdToPolicyId.put(i.getRootResource(), i.getPricingPolicy());
               return resourceIdStr;
            }).collect(Collectors.toSet());
            orgToOvdcMapping.put(policyAssignmentDto.getRootResource(), ovdcIds);
         }
      });
      // Every root that has both fields contributes one assignment, and every listed child
      // contributes one, so children are priced under their own policy in the same calculation.
      List<PolicyAssignment> policyAssignments = new ArrayList<>();
      billGenerationDto.getPolicyAssignments().stream().filter((i) -> {
         return i.getRootResource() != null && i.getPricingPolicy() != null || i.getChildResources() != null;
      }).forEach((i) -> {
         if (i.getRootResource() != null && i.getPricingPolicy() != null) {
            PolicyAssignment policyAssignment = new PolicyAssignment();
            policyAssignment.setResourceId(UUID.fromString(i.getRootResource()));
            policyAssignment.setPricingPolicyId(UUID.fromString(i.getPricingPolicy()));
            policyAssignments.add(policyAssignment);
         }

         // A root with no children yields an empty iterator, so only its own assignment, if any,
         // is added.
         Iterator<ResourcePolicyAssignmentDto> childIterator = i.getChildResources() != null ? i.getChildResources().iterator() : Collections.emptyIterator();

         while(childIterator.hasNext()) {
            ResourcePolicyAssignmentDto policyAssignmentDto = childIterator.next();
            PolicyAssignment childPolicyAssignment = new PolicyAssignment();
            childPolicyAssignment.setResourceId(UUID.fromString(policyAssignmentDto.getRootResource()));
            childPolicyAssignment.setPricingPolicyId(UUID.fromString(policyAssignmentDto.getPricingPolicy()));
            policyAssignments.add(childPolicyAssignment);
         }

      });
      // Nothing to calculate means the request had no usable root or child assignment; the
      // BAD_REQUEST at the end of this method is thrown.
      if (policyAssignments != null && !policyAssignments.isEmpty()) {
         // Loads all metering policies once and indexes them by id string, so each bill's policy
         // name and charge model come from this map.
         MeteringPolicies meteringPolicies = this.suiteApiAggregator.getMeteringPolicies(client);
         Map<String, MeteringPolicy> pricingPoliciesById = (Map)meteringPolicies.getPolicies().stream().collect(Collectors.toMap((k) -> {
            return k.getId().toString();
         }, (v) -> {
            return v;
         }));
         // One calculation covers every assignment over the same start and end times.
         MeteringCalculationRequest calculationRequest = new MeteringCalculationRequest();
         calculationRequest.setPolicyAssignments(policyAssignments);
         calculationRequest.setStartTime(billGenerationDto.getBillingStartTimeMillis());
         calculationRequest.setEndTime(billGenerationDto.getBillingEndTimeMillis());
         ResourcesMetering resourcesMetering = client.meteringClient().getResourcesMeteringByPolicyAssignments(calculationRequest);
         // Top-level meterings keyed by resource id string; Jackson convertValue copies each API
         // metering, with its nested sub-resources, into the DTO type.
         Map<String, ResourceMeteringDto> meteringByResourceId = (Map)resourcesMetering.getMeterings().stream().collect(Collectors.toMap((k) -> {
            return k.getResourceId().toString();
         }, (v) -> {
            return (ResourceMeteringDto)mapper.convertValue(v, new TypeReference<ResourceMeteringDto>() {
            });
         }));
         // Gathers the id of every metering node, top-level and nested, so a single resource
         // lookup can name and type them all.
         List<UUID> meteringResourceIds = new ArrayList<>();
         Iterator<ResourceMetering> meteringIterator = resourcesMetering.getMeterings().iterator();

         while(meteringIterator.hasNext()) {
            ResourceMetering resourceMetering = meteringIterator.next();
            this.populateChildResourceIds(meteringResourceIds, resourceMetering);
         }

         Map<String, ResourceKey> billedResourcesById = this.getBilledChildResources(client, meteringResourceIds);
         // Uses the union of the ORG and ORG_VDC property keys, read only for the top-level
         // metered resources.
         Set<String> propertyKeySet = new HashSet<>(Constants.ORG_PROPERTY_KEYS);
         propertyKeySet.addAll(Constants.OVDC_PROPERTY_KEYS);
         String[] propertyKeys = propertyKeySet.toArray(new String[0]);
         List<ResourcePropertyContents> propertyContents = this.suiteApiAggregator.queryLatestPropertiesOfResources(client, meteringByResourceId.keySet().toArray(new String[0]), propertyKeys).getValues();
         Map<String, PropertyContents> propertyByResourceId = propertyContents.stream().collect(Collectors.toMap((k) -> {
            return k.getResourceId().toString();
         }, (v) -> {
            return v.getProperties();
         }));
         List<ResourceMeteringDto> resourceMeteringDtos = new ArrayList<>();
         Iterator<ResourceMeteringDto> meteringDtoIterator = meteringByResourceId.values().iterator();

         // Sets each top-level metering's policy, then flattens it with all descendants into
         // resourceMeteringDtos while writing names and types into the nodes; these values must be
         // set before the org and ORG_VDC transforms read them.
         while(meteringDtoIterator.hasNext()) {
            ResourceMeteringDto resourceMeteringDto = meteringDtoIterator.next();
            String policyId = resourceIdToPolicyId.get(resourceMeteringDto.getResourceId());
            MeteringPolicy meteringPolicy = pricingPoliciesById.get(policyId);
            resourceMeteringDto.setPolicyDto(new BillingPolicyDto(meteringPolicy.getName(), meteringPolicy.getId().toString()));
            this.populateResourceMetadata(resourceMeteringDtos, resourceMeteringDto, billedResourcesById);
         }

         // Grouping the flattened list by resource type picks out ORG and ORG_VDC meterings at any
         // depth of the trees; a type with no entries gives a null list, which the transforms
         // treat as empty.
         Map<String, List<ResourceMeteringDto>> resourceMeteringDtosByType = resourceMeteringDtos.stream().collect(Collectors.groupingBy((r) -> {
            return r.getResourceType();
         }));
         List<ResourceMeteringDto> ovdcMeteringDtos = resourceMeteringDtosByType.get("ORG_VDC");
         List<ResourceMeteringDto> organizationMeteringDtos = resourceMeteringDtosByType.get("ORG");
         // ORG_VDC bills keyed by resource id so each organization bill can fetch its children by
         // the ids recorded in orgToOvdcMapping.
         Map<String, BillingResponseDto> oVdcIdToBills = this.transformToOvdcBills(billGenerationDto, ovdcMeteringDtos, propertyByResourceId, resourceIdToPolicyId, pricingPoliciesById, billedResourcesById).stream().collect(Collectors.toMap((k) -> {
            return k.getResourceId();
         }, (v) -> {
            return v;
         }));
         List<BillingResponseDto> organizationBills = this.transformToOrgBills(billGenerationDto, organizationMeteringDtos, resourceIdToPolicyId, pricingPoliciesById);
         // With organization bills present, each one gets its ORG_VDC bills attached, with parent
         // id set to the organization id, and is then persisted. ORG_VDC bills are stored
         // separately only when persistChildBills is set; either way they are nested in the
         // returned organization bills.
         if (!organizationBills.isEmpty()) {
            organizationBills.stream().filter(Objects::nonNull).forEach((billDto) -> {
               // An organization with no recorded children gets an empty set, and so an empty list
               // of ORG_VDC bills.
               Set<String> oVdcIds = orgToOvdcMapping.getOrDefault(billDto.getResourceId(), new HashSet<>());
               this.logger.debug("{} Organization has {} Ovdcs", billDto.getResourceId(), oVdcIds.size());
               List<BillingResponseDto> oVdcBills = oVdcIds.stream().map((oVdcId) -> {
                  BillingResponseDto oVdcBill = oVdcIdToBills.get(oVdcId);
                  oVdcBill.setParentId(billDto.getResourceId());
                  if (billGenerationDto.isPersistChildBills()) {
                     this.billingService.addBill(oVdcBill);
                     this.logger.debug("{} Organization Bill is persisted with Ovdc bills", billDto.getResourceId());
                  }

                  return oVdcBill;
               }).collect(Collectors.toList());
               billDto.setOvdcResourceBills(oVdcBills);
               this.billingService.addBill(billDto);
               this.logger.debug("{} Organization Bill is persisted successfully", billDto.getResourceId());
            });
            // The returned list holds only the organization bills; their ORG_VDC bills are
            // reachable through setOvdcResourceBills.
            return organizationBills;
         } else {
            BillingResponseDto billDto = new BillingResponseDto();
            billDto.setBillingStartTimeMillis(billGenerationDto.getBillingStartTimeMillis());
            billDto.setBillingEndTimeMillis(billGenerationDto.getBillingEndTimeMillis());
            billDto.setOvdcResourceBills(new ArrayList<>(oVdcIdToBills.values()));
            // With no organization bill, every ORG_VDC bill is persisted unconditionally and
            // returned as a flat list.
            oVdcIdToBills.values().stream().forEach((oVdcBill) -> {
               this.billingService.addBill(oVdcBill);
               this.logger.info(oVdcBill.getDescription() + oVdcBill.getPricingModel());
               this.logger.info("Ovdc Bill {} persisted successfully", oVdcBill.getResourceId());
            });
            return new ArrayList<>(oVdcIdToBills.values());
         }
      } else {
         // Raised when no assignment had a root with a policy or any child entry.
         throw new TenantAppException("Resource id and policy id cannot be null or empty", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
      }
   }

   /**
    * Builds one organization bill per ORG metering: policy from the maps, name and type from the
    * metering, total rounded to two decimals, sub-resource totals per type, a new bill id, and
    * pricing model "NA". A null list gives an empty result.
    */
   private List<BillingResponseDto> transformToOrgBills(BillGenerationDto billGenerationDto, List<ResourceMeteringDto> resourceMeteringDtos, Map<String, String> resourceIdToPolicyId, Map<String, MeteringPolicy> pricingPoliciesById) {
      List<BillingResponseDto> orgBills = new ArrayList<>();
      if (resourceMeteringDtos == null) {
         return orgBills;
      } else {
         DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
         Iterator<ResourceMeteringDto> meteringDtoIterator = resourceMeteringDtos.iterator();

         while(meteringDtoIterator.hasNext()) {
            ResourceMeteringDto meteringDto = meteringDtoIterator.next();
            // The policy is found through the root assignment's policy id and then the policy
            // index; the bill shows its name and id.
            String policyId = resourceIdToPolicyId.get(meteringDto.getResourceId());
            MeteringPolicy meteringPolicy = pricingPoliciesById.get(policyId);
            BillingResponseDto billMetaData = this.createBillMetaData(billGenerationDto);
            billMetaData.setResourceId(meteringDto.getResourceId());
            billMetaData.setResourceName(meteringDto.getResourceName());
            billMetaData.setResourceType(meteringDto.getResourceType());
            billMetaData.setBillingPolicy(new BillingPolicyDto(meteringPolicy.getName(), meteringPolicy.getId().toString()));
            billMetaData.setMeteringDetails(meteringDto.getMeteringDetails());
            Double formattedValue;
            // A null metering total leaves the bill's total unset instead of formatting it.
            if (meteringDto.getTotalPrice() != null) {
               formattedValue = Double.valueOf(formatter.format(meteringDto.getTotalPrice()));
               billMetaData.setTotalPrice(formattedValue);
            }

            // For an organization the hierarchy is just its own name.
            billMetaData.setHierarchy(meteringDto.getResourceName());
            // Only the direct sub-meterings of the organization are grouped here, using the types
            // that were written during flattening.
            Map<String, List<ResourceMeteringItemDto>> subMeteringResourcesByType = this.getSubMeteringResourcesByType(meteringDto.getSubResourcesMetering());
            Map<String, ResourceMeteringResponseDto> chargebackResourcesByType = new HashMap<>();
            // Each type key occurs once in the grouped map, so each entry gets a fresh response
            // object holding that type's items and the sum of their totals.
            subMeteringResourcesByType.forEach((k, v) -> {
               double sum = v.stream().mapToDouble((i) -> {
                  return i.getTotalPrice();
               }).sum();
               ResourceMeteringResponseDto resourceMeteringResponseDto = new ResourceMeteringResponseDto();
               resourceMeteringResponseDto.setTotalPrice(sum);
               resourceMeteringResponseDto.setEntities(v);
               chargebackResourcesByType.put(k, resourceMeteringResponseDto);
            });
            billMetaData.setSubResourcesMeteringDetails(chargebackResourcesByType);
            billMetaData.setBillId(UUID.randomUUID().toString());
            billMetaData.setPricingModel("NA");
            billMetaData.setDescription("Organization bill");
            orgBills.add(billMetaData);
         }

         return orgBills;
      }
   }

   /**
    * Groups without a resource map, so types come only from values already set on the DTOs.
    */
   private Map<String, List<ResourceMeteringItemDto>> getSubMeteringResourcesByType(List<ResourceMeteringDto> subResourcesMetering) {
      return getSubMeteringResourcesByTypeUtil(null, subResourcesMetering);
   }

   /**
    * Turns the direct children of a metering into items grouped by resource type; deeper levels
    * are not visited. A missing type is filled from the resource map's kind key when an entry
    * exists. Example: children A type T1, B type T2, C type T1 give {T1: [A, C], T2: [B]}; null or
    * empty input gives an empty map.
    */
   private Map<String, List<ResourceMeteringItemDto>> getSubMeteringResourcesByTypeUtil(Map<String, ResourceKey> resourceIdToType, List<ResourceMeteringDto> subResourcesMetering) {
      Map<String, List<ResourceMeteringItemDto>> meteringByResourceType = new HashMap<>();
      if (subResourcesMetering != null && !subResourcesMetering.isEmpty()) {
         Iterator<ResourceMeteringDto> meteringDtoIterator = subResourcesMetering.iterator();

         while(meteringDtoIterator.hasNext()) {
            ResourceMeteringDto resourceMeteringDto = meteringDtoIterator.next();
            if (resourceMeteringDto.getResourceType() == null && resourceIdToType != null && resourceIdToType.get(resourceMeteringDto.getResourceId()) != null) {
               resourceMeteringDto.setResourceType(resourceIdToType.get(resourceMeteringDto.getResourceId()).getResourceKindKey());
            }

            // HashMap accepts a null key, so children whose type stays unknown are grouped
            // together under null.
            List<ResourceMeteringItemDto> meteringDetailDtoList = meteringByResourceType.getOrDefault(resourceMeteringDto.getResourceType(), new ArrayList<>());
            ResourceMeteringItemDto resourceMeteringItemDto = new ResourceMeteringItemDto();
            resourceMeteringItemDto.setChildren(resourceMeteringDto.getMeteringDetails());
            resourceMeteringItemDto.setResourceName(resourceMeteringDto.getResourceName());
            resourceMeteringItemDto.setResourceId(resourceMeteringDto.getResourceId());
            resourceMeteringItemDto.setTotalPrice(resourceMeteringDto.getTotalPrice());
            meteringDetailDtoList.add(resourceMeteringItemDto);
            meteringByResourceType.put(resourceMeteringDto.getResourceType(), meteringDetailDtoList);
         }
      }

      return meteringByResourceType;
   }

   /**
    * Builds one bill per ORG_VDC metering, copying the metering, policy, shared resource map and
    * period onto the bill, and taking parent id, allocation model and organization name from the
    * latest properties. A null list logs a warning and gives an empty result.
    */
   private List<BillingResponseDto> transformToOvdcBills(BillGenerationDto billGenerationDto, List<ResourceMeteringDto> resourceMeteringDtos, Map<String, PropertyContents> propertyByResourceId, Map<String, String> resourceIdToPolicyId, Map<String, MeteringPolicy> pricingPoliciesById, Map<String, ResourceKey> billedResourcesById) {
      List<BillingResponseDto> ovdcBills = new ArrayList<>();
      if (resourceMeteringDtos == null) {
         this.logger.warn("No ovdc resources found");
         return ovdcBills;
      } else {
         DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
         Iterator<ResourceMeteringDto> meteringDtoIterator = resourceMeteringDtos.iterator();

         while(meteringDtoIterator.hasNext()) {
            ResourceMeteringDto meteringDto = meteringDtoIterator.next();
            BillingResponseDto billMetaData = this.createBillMetaData(billGenerationDto);
            billMetaData.setResourceId(meteringDto.getResourceId());
            // The policy comes from the child assignment's policy id; it may be missing here, in
            // which case the policy fields and policy id are left unset.
            String policyId = resourceIdToPolicyId.get(meteringDto.getResourceId());
            MeteringPolicy meteringPolicy = pricingPoliciesById.get(policyId);
            if (meteringPolicy != null) {
               billMetaData.setBillingPolicy(new BillingPolicyDto(meteringPolicy.getName(), meteringPolicy.getId().toString()));
            }

            Double formattedValue;
            if (meteringDto.getTotalPrice() != null) {
               formattedValue = Double.valueOf(formatter.format(meteringDto.getTotalPrice()));
               billMetaData.setTotalPrice(formattedValue);
            }

            billMetaData.setResourceName(meteringDto.getResourceName());
            billMetaData.setHierarchy(meteringDto.getResourceName());
            billMetaData.setBillId(UUID.randomUUID().toString());
            billMetaData.setMeteringDetails(meteringDto.getMeteringDetails());
            Map<String, List<ResourceMeteringItemDto>> subMeteringResourcesByType = this.getSubMeteringResourcesByType(meteringDto.getSubResourcesMetering());
            Map<String, ResourceMeteringResponseDto> chargebackResourcesByType = new HashMap<>();
            // Each type key is visited once, so getOrDefault always starts a new response object,
            // and the total is that type's item sum.
            subMeteringResourcesByType.forEach((k, v) -> {
               double sum = v.stream().mapToDouble((i) -> {
                  return i.getTotalPrice();
               }).sum();
               ResourceMeteringResponseDto resourceMeteringResponseDto = chargebackResourcesByType.getOrDefault(k, new ResourceMeteringResponseDto());
               resourceMeteringResponseDto.getEntities().addAll(v);
               resourceMeteringResponseDto.setTotalPrice(sum + resourceMeteringResponseDto.getTotalPrice());
               chargebackResourcesByType.put(k, resourceMeteringResponseDto);
            });
            // With properties present, the parent id, the allocation model as pricing model, and
            // the organization name as hierarchy are taken from them, defaulting to the empty
            // string; without them the hierarchy stays the ORG_VDC name.
            PropertyContents propertyContents = propertyByResourceId.get(meteringDto.getResourceId());
            if (propertyContents != null) {
               Map<String, String> resourceProperties = this.getResourceProperties(propertyContents);
               String parentId = resourceProperties.getOrDefault("others|OrganizationId", "");
               billMetaData.setParentId(parentId);
               billMetaData.setPricingModel(resourceProperties.getOrDefault("others|allocation_model", ""));
               String parentName = resourceProperties.getOrDefault("others|OrganizationName", "");
               billMetaData.setHierarchy(parentName);
            }

            billMetaData.setSubResourcesMeteringDetails(chargebackResourcesByType);
            // Keeps the raw metering, policy and resource map on the bill; every bill built in one
            // call shares the same billedResourcesById map object.
            billMetaData.setMetering(meteringDto);
            billMetaData.setPolicy(meteringPolicy);
            billMetaData.setResources(billedResourcesById);
            // Timestamp and id repeat the billing time and bill id, and start and end repeat the
            // billing period, so both field pairs hold the same values.
            billMetaData.setTimestamp(billMetaData.getBillingTimeMillis());
            billMetaData.setId(billMetaData.getBillId());
            billMetaData.setStartTime(billGenerationDto.getBillingStartTimeMillis());
            billMetaData.setEndTime(billGenerationDto.getBillingEndTimeMillis());
            billMetaData.setPolicyId(policyId);
            billMetaData.setDescription("Organization VDC bill");
            // A policy charge model overrides the allocation model set from properties, so the
            // pricing model is the charge model name whenever the policy has one.
            if (meteringPolicy != null && meteringPolicy.getChargeModel() != null) {
               billMetaData.setPricingModel(meteringPolicy.getChargeModel().name());
            }

            ovdcBills.add(billMetaData);
         }

         return ovdcBills;
      }
   }

   /**
    * Walks a list of sibling meterings, giving each its name and kind from billedResourcesById,
    * adding it to the flat list, and recursing into its children; the DTOs are changed in place.
    */
   private void populateResourceMetadata(final List<ResourceMeteringDto> meteringDtoList, List<ResourceMeteringDto> resourceMeteringDtos, final Map<String, ResourceKey> billedResourcesById) {
      if (resourceMeteringDtos != null && !resourceMeteringDtos.isEmpty()) {
         resourceMeteringDtos.stream().forEach((resourceMeteringDto) -> {
            resourceMeteringDto.setResourceName(billedResourcesById.get(resourceMeteringDto.getResourceId()).getName());
            resourceMeteringDto.setResourceType(billedResourcesById.get(resourceMeteringDto.getResourceId()).getResourceKindKey());
            meteringDtoList.add(resourceMeteringDto);
            this.populateResourceMetadata(meteringDtoList, resourceMeteringDto.getSubResourcesMetering(), billedResourcesById);
         });
      }
   }

   /**
    * Pre-order flattening: the node itself, then its subtree. Example: V with children VM1 and VM2
    * adds V, VM1, VM2 in that order; a null node adds nothing.
    */
   private void populateResourceMetadata(final List<ResourceMeteringDto> meteringDtoList, ResourceMeteringDto resourceMeteringDto, final Map<String, ResourceKey> billedResourcesById) {
      if (resourceMeteringDto != null) {
         resourceMeteringDto.setResourceName(billedResourcesById.get(resourceMeteringDto.getResourceId()).getName());
         resourceMeteringDto.setResourceType(billedResourcesById.get(resourceMeteringDto.getResourceId()).getResourceKindKey());
         meteringDtoList.add(resourceMeteringDto);
         this.populateResourceMetadata(meteringDtoList, resourceMeteringDto.getSubResourcesMetering(), billedResourcesById);
      }
   }

   /**
    * Shared fields for every generated bill: the request's period, trimmed title, description and
    * storage flag, plus the current UTC time as billing time. Both transforms replace the
    * description afterwards.
    */
   private BillingResponseDto createBillMetaData(BillGenerationDto billGenerationDto) {
      BillingResponseDto bill = new BillingResponseDto();
      bill.setBillingStartTimeMillis(billGenerationDto.getBillingStartTimeMillis());
      bill.setBillingEndTimeMillis(billGenerationDto.getBillingEndTimeMillis());
      bill.setTitle(billGenerationDto.getTitle().trim());
      bill.setBillingTimeMillis(Clock.systemUTC().millis());
      bill.setDescription(billGenerationDto.getDescription());
      bill.setCalculateStorageOnVM(billGenerationDto.getCalculateStorageOnVM());
      return bill;
   }

   /**
    * Lists ORG resources, each carrying its ORG_VDC children, with allocation model, vcd instance
    * name and metering policy taken from the latest properties.
    */
   public BillableResourceDto getBillableResources(HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
      Client client = this.cspAuthenticationManager.getVropsSuiteClient(headers);
      ResourceQuery resourceQuery = new ResourceQuery();
      // Limits the query to the vCloud adapter, the ORG and ORG_VDC kinds and the configured
      // resource states, and asks for CHILD relations, which populateOvdcResourcesByOrgId reads
      // through getRelatedResources.
      resourceQuery.setAdapterKind(new String[]{"vCloud"});
      resourceQuery.setResourceKind(new String[]{"ORG", "ORG_VDC"});
      resourceQuery.setResourceState(Constants.RESOURCE_STATES);
      resourceQuery.setIncludeRelated(RelationshipType.CHILD);
      List<ResourceDto> resources = this.suiteApiAggregator.queryAllResources(client, resourceQuery);
      // Groups the results by resource kind key so organizations and ORG_VDC resources can be
      // handled separately; a kind with no results becomes an empty list.
      Map<String, List<ResourceDto>> resourcesByResourceKind = resources.stream().collect(Collectors.groupingBy((i) -> {
         return i.getResourceKey().getResourceKindKey();
      }));
      List<ResourceDto> organizationResources = resourcesByResourceKind.getOrDefault("ORG", new ArrayList<>());
      Map<String, ResourceDto> ovdcResourcesById = resourcesByResourceKind.getOrDefault("ORG_VDC", new ArrayList<>()).stream().collect(Collectors.toMap((k) -> {
         return k.getIdentifier().toString();
      }, (v) -> {
         return v;
      }));
      String[] resourceIds = resources.stream().map((i) -> {
         return i.getIdentifier().toString();
      }).collect(Collectors.toSet()).toArray(new String[0]);
      Set<String> propertyKeySet = new HashSet<>(Constants.ORG_PROPERTY_KEYS);
      propertyKeySet.addAll(Constants.OVDC_PROPERTY_KEYS);
      String[] propertyKeys = propertyKeySet.toArray(new String[0]);
      // Properties are read for every returned resource in one call, keyed by identifier string;
      // the map is shared by the organization and ORG_VDC builders.
      List<ResourcePropertyContents> propertyContents = this.suiteApiAggregator.queryLatestPropertiesOfResources(headers, resourceIds, propertyKeys).getValues();
      Map<String, PropertyContents> propertiesByResourceId = propertyContents.stream().collect(Collectors.toMap((k) -> {
         return k.getResourceId().toString();
      }, (v) -> {
         return v.getProperties();
      }));
      // Groups ORG_VDC entries under the organization id taken from their properties, or under the
      // organization's own identifier when that property is missing.
      Map<String, List<BillableResource>> ovdcListByOrgId = this.populateOvdcResourcesByOrgId(ovdcResourcesById, organizationResources, propertiesByResourceId);
      List<BillableResource> billableResources = new ArrayList<>();
      Iterator<ResourceDto> orgIterator = organizationResources.iterator();

      while(orgIterator.hasNext()) {
         ResourceDto resourceDto = orgIterator.next();
         // The organization's UUID resource identifier value is the key the ORG_VDC properties use
         // for their organization id.
         Optional<ResourceIdentifier> orgIdResourceIdentifier = resourceDto.getResourceKey().getResourceIdentifiers().stream().filter((i) -> {
            return "UUID".equals(i.getName());
         }).findFirst();
         String orgId = resourceDto.getIdentifier().toString();
         if (orgIdResourceIdentifier.isPresent() && orgId != null) {
            String vCloudOrgId = orgIdResourceIdentifier.get().getValue();
            List<BillableResource> ovdcResources = ovdcListByOrgId.getOrDefault(vCloudOrgId, new ArrayList<>());
            if (ovdcResources.isEmpty()) {
               ovdcResources = ovdcListByOrgId.getOrDefault(orgId, new ArrayList<>());
            }

            billableResources.add(this.populateBillableResource(resourceDto, propertiesByResourceId.get(resourceDto.getIdentifier().toString()), ovdcResources));
         } else {
            // An organization without a UUID identifier is still listed, but with no children.
            this.logger.error("Organization resource with id {}, missing vCloud identifier so not populating child ovdcs", resourceDto.getIdentifier());
            billableResources.add(this.populateBillableResource(resourceDto, propertiesByResourceId.get(resourceDto.getIdentifier().toString()), new ArrayList<>()));
         }
      }

      return new BillableResourceDto(billableResources);
   }

   /**
    * Builds organization id to ORG_VDC entries from each organization's related ids. Example:
    * organization O with related [V1, X], where V1 is an ORG_VDC whose organization id property is
    * u1 and X is not in the ORG_VDC map, gives {u1: [V1]}; X is skipped.
    */
   private Map<String, List<BillableResource>> populateOvdcResourcesByOrgId(Map<String, ResourceDto> ovdcResourcesById, List<ResourceDto> organizationResources, Map<String, PropertyContents> propertiesByResourceId) {
      Map<String, List<BillableResource>> ovdcsByOrgId = new HashMap<>();
      if (organizationResources == null) {
         return ovdcsByOrgId;
      } else {
         Iterator<ResourceDto> orgIterator = organizationResources.iterator();

         while(orgIterator.hasNext()) {
            ResourceDto orgResource = orgIterator.next();
            List<UUID> relatedResources = orgResource.getRelatedResources();
            // Organizations with no related resources add nothing.
            if (relatedResources == null) {
               continue;
            }

            Iterator<UUID> ovdcIterator = relatedResources.iterator();

            while(ovdcIterator.hasNext()) {
               UUID ovdc = ovdcIterator.next();
               PropertyContents propertyContents = propertiesByResourceId.get(ovdc.toString());
               Map<String, String> resourceProperties = this.getResourceProperties(propertyContents);
               String allocationModel = resourceProperties.getOrDefault("others|allocation_model", "");
               String policyName = resourceProperties.getOrDefault("metering|MeteringPolicyName", "Not Assigned");
               String policyId = resourceProperties.getOrDefault("metering|MeteringPolicyId", "");
               String vcdInstanceName = resourceProperties.getOrDefault("others|vcd", "");
               // The ORG_VDC's own organization id property is the key; the enclosing
               // organization's identifier is only the fallback.
               String orgId = resourceProperties.getOrDefault("others|OrganizationId", orgResource.getIdentifier().toString());
               List<BillableResource> existingOvdcs = ovdcsByOrgId.getOrDefault(orgId, new ArrayList<>());
               // Related ids that are not among the queried ORG_VDC resources are skipped, and a
               // list is put into the map only after an entry is added.
               ResourceDto ovdcResource = ovdcResourcesById.get(ovdc.toString());
               if (ovdcResource != null) {
                  // A missing resource key shows the name "UNKNOWN"; ORG_VDC entries have no
                  // children of their own.
                  String ovdcResourceName = ovdcResource.getResourceKey() != null ? ovdcResource.getResourceKey().getName() : "UNKNOWN";
                  existingOvdcs.add(new BillableResource(ovdc.toString(), ovdcResourceName, vcdInstanceName, new ArrayList<>(), allocationModel, new BillingPolicyDto(policyName, policyId)));
                  ovdcsByOrgId.put(orgId, existingOvdcs);
               }
            }
         }

         return ovdcsByOrgId;
      }
   }

   /**
    * Builds the organization entry from its identifier, key name and properties. Defaults differ
    * from ORG_VDC entries: allocation model "NA" here instead of the empty string, policy name
    * "Not Assigned", empty policy id and vcd name.
    */
   private BillableResource populateBillableResource(ResourceDto resourceDto, PropertyContents propertyContents, List<BillableResource> billableResources) {
      String orgId = resourceDto.getIdentifier().toString();
      String orgName = resourceDto.getResourceKey().getName();
      Map<String, String> resourceProperties = this.getResourceProperties(propertyContents);
      String allocationModel = resourceProperties.getOrDefault("others|allocation_model", "NA");
      String policyName = resourceProperties.getOrDefault("metering|MeteringPolicyName", "Not Assigned");
      String policyId = resourceProperties.getOrDefault("metering|MeteringPolicyId", "");
      String vcdInstanceName = resourceProperties.getOrDefault("others|vcd", "");
      BillingPolicyDto billingPolicyDto = new BillingPolicyDto(policyName, policyId);
      return new BillableResource(orgId, orgName, vcdInstanceName, billableResources, allocationModel, billingPolicyDto);
   }

   /**
    * Reads the first value of each of the six known property keys into a map. Null contents give
    * an empty map, so callers fall back to their getOrDefault defaults.
    */
   private Map<String, String> getResourceProperties(PropertyContents propertyContents) {
      Map<String, String> propertiesMap = new HashMap<>();
      if (propertyContents == null) {
         return propertiesMap;
      } else {
         Iterator<PropertyContent> propertyIterator = propertyContents.getPropertyContents().iterator();

         while(propertyIterator.hasNext()) {
            PropertyContent propertyContent = propertyIterator.next();
            // A property with a null or empty value array is logged and left out, so its default
            // applies later.
            if (propertyContent.getValues() != null && propertyContent.getValues().length > 0) {
               String policyId;
               String vcdName;
               String organizationId;
               String organizationName;
               String allocationModel;
               String policyName;
               // Only the first element of the values array is kept, and the keys stored are the
               // same strings the callers look up.
               switch(propertyContent.getStatKey()) {
               case "others|allocation_model":
                  allocationModel = propertyContent.getValues()[0];
                  propertiesMap.put("others|allocation_model", allocationModel);
                  break;
               case "metering|MeteringPolicyName":
                  policyName = propertyContent.getValues()[0];
                  propertiesMap.put("metering|MeteringPolicyName", policyName);
                  break;
               case "metering|MeteringPolicyId":
                  policyId = propertyContent.getValues()[0];
                  propertiesMap.put("metering|MeteringPolicyId", policyId);
                  break;
               case "others|vcd":
                  vcdName = propertyContent.getValues()[0];
                  propertiesMap.put("others|vcd", vcdName);
                  break;
               case "others|OrganizationId":
                  organizationId = propertyContent.getValues()[0];
                  propertiesMap.put("others|OrganizationId", organizationId);
                  break;
               case "others|OrganizationName":
                  organizationName = propertyContent.getValues()[0];
                  propertiesMap.put("others|OrganizationName", organizationName);
                  break;
               // Any other stat key is logged as a warning and ignored.
               default:
                  this.logger.warn("Unknown property key {}", propertyContent.getStatKey());
               }
            } else {
               this.logger.warn("Returned empty value for key {}", propertyContent.getStatKey());
            }
         }

         return propertiesMap;
      }
   }

   /**
    * Each setter replaces the collaborator that field injection would otherwise supply; calls made
    * afterwards use the replacement.
    */
   public void setBillingService(BillingService billingService) {
      this.billingService = billingService;
   }

   public void setAuthService(AuthService authService) {
      this.authService = authService;
   }

   public void setResourceAggregator(ResourceAggregator resourceAggregator) {
      this.resourceAggregator = resourceAggregator;
   }

   public void setMapper(Mapper mapper) {
      this.mapper = mapper;
   }

   public void setCspAuthenticationManager(CspAuthenticationManager cspAuthenticationManager) {
      this.cspAuthenticationManager = cspAuthenticationManager;
   }

   public void setUserService(UserService userService) {
      this.userService = userService;
   }

   public void setSuiteApiAggregator(SuiteApiAggregator suiteApiAggregator) {
      this.suiteApiAggregator = suiteApiAggregator;
   }

   public void setBackwardCompatabilityAggregator(BackwardCompatabilityAggregator backwardCompatabilityAggregator) {
      this.backwardCompatabilityAggregator = backwardCompatabilityAggregator;
   }
}
