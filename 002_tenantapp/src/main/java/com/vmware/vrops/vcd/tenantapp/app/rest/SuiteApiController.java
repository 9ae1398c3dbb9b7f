/*
 * Exposes the tenant app's "/api/suiteapi" REST endpoints, each of which forwards the caller's
 * full header set and its path, query or body inputs to the injected SuiteApiAggregator and
 * returns the result. Results go back as JSON, except the report download, which returns raw
 * bytes. The controller's only fields are that aggregator and a logger, and no handler calls
 * another, so no call order between endpoints is required. The first six handlers let aggregator
 * exceptions propagate untouched. Every later handler follows one error pattern: a
 * TenantAppException is rethrown as is, and any other Exception is rewrapped as a
 * TenantAppException carrying INTERNAL_SERVER_ERROR.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.model.adapter.AdapterInstanceCreationRequestDto;
import com.vmware.ops.api.model.alerts.AlertQuery;
import com.vmware.ops.api.model.auth.AuthSource;
import com.vmware.ops.api.model.auth.AuthToken;
import com.vmware.ops.api.model.auth.PasswordChange;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.auth.UsernamePassword;
import com.vmware.ops.api.model.credential.CredentialInstance;
import com.vmware.ops.api.model.notification.NotificationPluginInstance;
import com.vmware.ops.api.model.notification.NotificationRule;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.report.Report;
import com.vmware.ops.api.model.report.ReportSchedule;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.GroupBy;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.SortOrder;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AdapterInstanceDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AdapterKindsInfoDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AlertContributingSymptomDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AlertDefinitionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AlertDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ApplicationVersionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CloudProxyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CollectorsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CredentialInstanceDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.CurrencyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.GlobalSettingsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.NotificationPluginInstanceDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.NotificationRuleDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ReportDefinitionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ReportDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ReportScheduleDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ReportsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceKindDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourcePropertiesDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceProxyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceRelationsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceStatGroupDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceStatsDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceTypeAttributeDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.SymptomDefinitionDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.TenantUserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserGroupDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserListDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.SuiteApiAggregator;

import io.swagger.annotations.Api;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/suiteapi")
@Api(tags = "Resource Management", description = "/suiteapi - Provides Apis for management of resources in system")
public class SuiteApiController {

   /**
    * Named after the runtime class. It is used only inside the catch blocks, to record a failure
    * together with its stack trace before the exception leaves the controller.
    */
   private Logger logger = LogManager.getLogger(getClass());
   /**
    * Field-injected single collaborator that every handler delegates to. The controller keeps no
    * per-request data in fields, so concurrent requests share this instance without touching
    * common mutable data here.
    */
   @Autowired
   private SuiteApiAggregator suiteApiAggregator;

   /**
    * The optional host filter reaches the aggregator as null when absent. Both "?host=a&host=b"
    * and "?host=a,b" bind to {"a","b"}, because Spring splits comma-separated values when
    * converting to a String array. This handler and the next five have no try/catch, so a
    * TenantAppCSPException, TenantAppException or unchecked exception from the aggregator leaves
    * unlogged and unwrapped.
    */
   @RequestMapping(path = "/cloud-proxies", method = RequestMethod.GET, produces = "application/json")
   public CloudProxyDto getConfiguredCloudProxies(@RequestHeader HttpHeaders headers,
         @RequestParam(value = "host", required = false) String[] hosts) throws TenantAppCSPException, TenantAppException {
      return suiteApiAggregator.getConfiguredCloudProxies(headers, hosts);
   }

   /**
    * Reads a TenantUserDto from the JSON body and returns the RolePermission built by the
    * aggregator. The GET user listing further down shares this path, and Spring tells the two
    * apart by HTTP method. A missing or unparsable body is rejected with 400 before this method
    * runs.
    */
   @RequestMapping(path = "/auth/users", method = RequestMethod.POST, produces = "application/json")
   public RolePermission getTenantPermissions(@RequestHeader HttpHeaders headers, @RequestBody TenantUserDto user)
         throws TenantAppCSPException, TenantAppException {
      return suiteApiAggregator.getTenantPermissions(headers, user);
   }
   /**
    * The optional adapterKindKey is passed as null when omitted.
    */
   @RequestMapping(path = "/adapterkinds",method = RequestMethod.GET,produces ="application/json")
   public AdapterKindsInfoDto getAdapterKinds(@RequestHeader HttpHeaders headers,
                                              @RequestParam(value= "adapterKindKey",required = false) String adapterKindKey)
           throws TenantAppCSPException, TenantAppException {
      // This is the only handler that builds its response object itself: whatever the aggregator
      // returns is placed in a new AdapterKindsInfoDto instead of being returned directly.
      return new AdapterKindsInfoDto(suiteApiAggregator.getAdapterKinds(headers, adapterKindKey));
   }
   /**
    * Both arrays are required, so a request lacking either parameter gets 400 and the aggregator
    * is never called. Spring does not check that the two arrays match in size:
    * "?resourceKindKey=A,B&adapterKindKey=X" arrives as arrays of length 2 and 1.
    */
   @RequestMapping(path = "/resources",method = RequestMethod.GET,produces ="application/json")
   public ResourceProxyDto getResources(@RequestHeader HttpHeaders headers,
                                              @RequestParam(value = "resourceKindKey", required = true) String[] resourceKindKey,@RequestParam(value = "adapterKindKey", required = true) String[] adapterKindKey)
           throws TenantAppCSPException, TenantAppException {
      return suiteApiAggregator.getResources(headers, resourceKindKey, adapterKindKey);
   }
   /**
    * Only the headers are forwarded, so the response is driven by no query input from the caller.
    */
   @RequestMapping(path = "/costconfig/currency", method = RequestMethod.GET, produces = "application/json")
   public CurrencyDto getCurrency(@RequestHeader HttpHeaders headers)
           throws TenantAppCSPException, TenantAppException {
      return suiteApiAggregator.getCurrency(headers);
   }
   /**
    * The settings key is taken from the final path segment:
    * "/deployment/config/globalsettings/foo" passes "foo". A path ending at "/globalsettings" has
    * no segment to bind and does not reach this method.
    */
   @RequestMapping(path = "/deployment/config/globalsettings/{key}", method = RequestMethod.GET, produces = "application/json")
   public GlobalSettingsDto fetchGlobalSettings(@RequestHeader HttpHeaders headers,
                                                @PathVariable(value = "key", required = true) String key)
           throws TenantAppCSPException, TenantAppException {
      return suiteApiAggregator.fetchGlobalSettings(headers, key);
   }

   /**
    * The paging parameters are boxed Integers, so an omitted pageSize or page reaches the
    * aggregator as null rather than 0, and any default paging is the aggregator's choice. A
    * non-numeric value such as "page=x" fails conversion and gets 400 before this method runs.
    */
   @RequestMapping(value = "/resources/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ResourceProxyDto queryResources(@RequestBody ResourceQuery resourceQuery, @RequestHeader HttpHeaders headers,
                                          @RequestParam(value = "pageSize", required = false) Integer pageSize,
                                          @RequestParam(value = "page", required = false) Integer page) throws TenantAppException {
      // The aggregator's checked TenantAppException and any unchecked failure are separated below
      // so that only the latter gets the generic error classification.
      try {
         return suiteApiAggregator.queryResources(headers, resourceQuery, pageSize, page);
      } catch (TenantAppException e) {
         // Logged here as well as rethrown, so the failure appears in this service's log while the
         // caller's error handling still receives the original object.
         logger.error("Error while querying resources ", e);
         throw e;
      } catch (Exception e) {
         // Catches every other Exception, including runtime ones such as a NullPointerException
         // from the aggregator. Errors such as OutOfMemoryError are not Exceptions and pass
         // through uncaught.
         logger.error("Error while querying resources ", e);
         // Only the caught exception's message is copied into the new one, so its stack trace is
         // kept by the log call above. A null message is appended as the text "null". The
         // error-code lookup gets the same controller class and "Unknown Exception" label in every
         // handler.
         throw new TenantAppException("Error while querying resources " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Same paging rules as the resource query above: "?pageSize=50&page=0" passes 50 and 0, while
    * omitting both passes two nulls. The ResourceRelationshipsQuery body must be JSON, because
    * consumes rejects other content types with 415.
    */
   @RequestMapping(value = "/resources/bulk/relationships", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ResourceRelationsDto queryResourcesRelationships(@RequestBody ResourceRelationshipsQuery resourceRelationshipsQuery, @RequestHeader HttpHeaders headers,
                                                           @RequestParam(value = "pageSize", required = false) Integer pageSize,
                                                           @RequestParam(value = "page", required = false) Integer page) throws TenantAppException {
      try {
         // The headers go first and the paging values last, mirroring the resource query's call
         // shape.
         return suiteApiAggregator.queryResourcesRelationships(headers, resourceRelationshipsQuery, pageSize, page);
      } catch (TenantAppException e) {
         logger.error("Error while querying resource relationships ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying resource relationships ", e);
         throw new TenantAppException("Error while querying resource relationships " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * There are no paging parameters here: the StatQuery body alone selects the data, and the
    * aggregator's ResourceStatsDto is returned in a single response.
    */
   @RequestMapping(value = "/resources/stats/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ResourceStatsDto queryResourcesStats(@RequestBody StatQuery statQuery, @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.queryResourcesStats(headers, statQuery);
      } catch (TenantAppException e) {
         logger.error("Error while querying resource stats ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying resource stats ", e);
         throw new TenantAppException("Error while querying resource stats " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Returns the same ResourceStatsDto type as the full stats query but is driven by a
    * LatestStatQuery body.
    */
   @RequestMapping(value = "/resources/stats/latest/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ResourceStatsDto queryResourcesLatestStats(@RequestBody LatestStatQuery latestStatQuery, @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.queryResourcesLatestStats(headers, latestStatQuery);
      } catch (TenantAppException e) {
         // Uses the same log text as the full stats query above, so a log line alone does not show
         // which of the two endpoints failed; the logged stack trace does.
         logger.error("Error while querying resource stats ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying resource stats ", e);
         throw new TenantAppException("Error while querying resource stats " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }


   /**
    * resourceId is required, so its absence gets 400. "?resourceId=a&resourceId=b" and
    * "?resourceId=a,b" both bind to {"a","b"}, and all ids go to the aggregator in one call.
    */
   @RequestMapping(value = "/resources/properties", method = RequestMethod.GET, produces = "application/json")
   public ResourcePropertiesDto queryResourcesProperties(@RequestHeader HttpHeaders headers, @RequestParam(value = "resourceId", required = true)String[] resourceId) throws TenantAppException {
      try {
         return suiteApiAggregator.queryResourcesProperties(headers, resourceId);
      } catch (TenantAppException e) {
         logger.error("Error while querying resource properties ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying resource properties ", e);
         throw new TenantAppException("Error while querying resource properties " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The resource id comes from a single path segment that Spring URL-decodes before binding. A
    * request without that segment matches the "/resources" routes above rather than this one.
    */
   @RequestMapping(value = "/resources/{resourceId}/statkeys", method = RequestMethod.GET, produces = "application/json")
   public StatKeyDto queryResourcesStatKeysByResourceId(@RequestHeader HttpHeaders headers, @PathVariable("resourceId") String resourceId) throws TenantAppException {
      try {
         return suiteApiAggregator.queryResourcesStatKeysByResourceId(headers, resourceId);
      } catch (TenantAppException e) {
         logger.error("Error while querying resource statkeys ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying resource statkeys ", e);
         throw new TenantAppException("Error while querying resource statkeys " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * When metrics is absent it arrives as false, because Spring maps a missing primitive boolean
    * parameter to false; absent topN and latestMaxSamples arrive as 0. sortOrder and groupBy arrive
    * as null when absent. A value that matches no constant of those enums is rejected before this
    * method runs. The statKey and resourceId arrays are null when absent, and a repeated parameter
    * becomes several array entries.
    */
   @RequestMapping(value = "/resources/stats/topn", method = RequestMethod.GET, produces = "application/json")
   public ResourceStatGroupDto queryResourcesTopNStats(@RequestHeader HttpHeaders headers,
                                                       @RequestParam(value = "sortOrder", required = false) SortOrder sortOrder,
                                                       @RequestParam(value = "groupBy", required = false) GroupBy groupBy,
                                                       @RequestParam(value = "topN", defaultValue = "0") int topN,
                                                       @RequestParam(value = "latestMaxSamples", defaultValue = "0") int latestMaxSamples,
                                                       @RequestParam(value = "statKey", required = false) String[] statKey,
                                                       @RequestParam(value = "resourceId", required = false) String[] resourceId,
                                                       @RequestParam(value = "metrics", required = false) boolean metrics) throws TenantAppException {
      // A non-numeric topN or latestMaxSamples, such as "topN=abc", fails conversion and gets 400
      // before this block.
      try {
         // All eight inputs are forwarded in declared order. For example, "?topN=5&resourceId=a,b"
         // arrives as topN 5, latestMaxSamples 0, statKey null, resourceId {"a","b"} and metrics
         // false, with sortOrder and groupBy null.
         return suiteApiAggregator.queryResourcesTopNStats(headers, sortOrder, groupBy, topN, latestMaxSamples, statKey, resourceId, metrics);
      } catch (TenantAppException e) {
         logger.error("Error while querying top N resource stats ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying top N resource stats ", e);
         throw new TenantAppException("Error while querying top N resource stats " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * A void handler, so success returns status 200 with an empty body. The resource id comes from
    * the path and the PropertyContents from the JSON body.
    */
   @RequestMapping(value = "/resources/{resourceId}/properties", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public void addProperties(@RequestBody PropertyContents propertyContents, @PathVariable("resourceId") String resourceId, @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         // The aggregator takes the properties before the resource id, the reverse of this
         // method's parameter order.
         suiteApiAggregator.addProperties(headers, propertyContents, resourceId);
      } catch (TenantAppException e) {
         logger.error("Error while adding resource properties ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while adding resource properties ", e);
         throw new TenantAppException("Error while adding resource properties " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The two path variables are bound by name, not position. statOnly is a primitive boolean, so
    * its absence gives false; "?statOnly=true" gives true.
    */
   @RequestMapping(value = "/adapterkinds/{adapterKindKey}/resourcekinds/{resourceKindKey}/statkeys", method = RequestMethod.GET, produces = "application/json")
   public ResourceTypeAttributeDto getStatKeysForResourceKind(@RequestHeader HttpHeaders headers,
                                                              @PathVariable("adapterKindKey") String adapterKindKey,
                                                              @PathVariable("resourceKindKey") String resourceKindKey,
                                                              @RequestParam(value = "statOnly" ,required = false) boolean statOnly) throws TenantAppException {
      try {
         return suiteApiAggregator.getStatKeysForResourceKind(headers, adapterKindKey, resourceKindKey, statOnly);
      } catch (TenantAppException e) {
         logger.error("Error while fetching statkeys for resourcekind ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching statkeys for resourcekind ", e);
         throw new TenantAppException("Error while fetching statkeys for resourcekind " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The path segment is named "id" but is passed straight through as the adapter kind identifier
    * the aggregator looks resource kinds up by.
    */
   @RequestMapping(value = "/adapterkinds/{id}/resourcekinds", method = RequestMethod.GET, produces = "application/json")
   public ResourceKindDto getResourceKindsForAdapterKind(@RequestHeader HttpHeaders headers,
                                                              @PathVariable("id") String id) throws TenantAppException {
      try {
         return suiteApiAggregator.getResourceKindsForAdapterKind(headers, id);
      } catch (TenantAppException e) {
         logger.error("Error while fetching resourcekind for adapterkind ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching resourcekind for adapterkind ", e);
         throw new TenantAppException("Error while fetching resourcekind for adapterkind " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * All four filters are optional arrays that arrive as null when omitted. Repeated or
    * comma-separated values become several entries: "?status=A,B" passes {"A","B"}.
    */
   @RequestMapping(value = "/reports", method = RequestMethod.GET, produces = "application/json")
   public ReportsDto getReports(@RequestHeader HttpHeaders headers,
                                                         @RequestParam(value = "name", required = false)String[] name,
                                                         @RequestParam(value = "subject", required = false)String[] subject,
                                                         @RequestParam(value = "status", required = false)String[] status,
                                                         @RequestParam(value = "resourceId", required = false)String[] resourceId) throws TenantAppException {
      try {
         return suiteApiAggregator.getReports(headers, name, subject, status, resourceId);
      } catch (TenantAppException e) {
         logger.error("Error while fetching reports ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching reports ", e);
         throw new TenantAppException("Error while fetching reports " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * Returns raw bytes with an octet-stream content type, written unchanged by Spring's byte-array
    * converter, so a caller whose Accept header excludes octet-stream is refused with 406. The
    * optional format arrives as null when not given.
    */
   @RequestMapping(value = "/reports/{id}/download",method = RequestMethod.GET,produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
   public byte[] downloadReport(@RequestHeader HttpHeaders headers,
                                @PathVariable("id") String id,
                                @RequestParam(value = "format",required = false)String format) throws TenantAppException{
      try {
         return suiteApiAggregator.downloadReport(headers,id,format);
      } catch (TenantAppException e) {
         // The text "/{id}/" in these messages is literal: the string is not templated, so the
         // actual id does not appear in the log or error message.
         logger.error("Error while /{id}/download report ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while /{id}/download report ", e);
         throw new TenantAppException("Error while /{id}/download report " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * Deserializes a Report from the JSON body and returns the aggregator's ReportDto. A body that
    * fails JSON binding is rejected with 400 before the try block runs.
    */
   @RequestMapping(value = "/reports", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ReportDto createReport(@RequestBody Report report,
                                                         @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.createReport(headers, report);
      } catch (TenantAppException e) {
         logger.error("Error while creating report ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while creating report ", e);
         throw new TenantAppException("Error while creating report " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * name, subject and owner are independent optional filters, each null when absent, so a bare
    * GET passes three nulls to the aggregator.
    */
   @RequestMapping(value = "/reportdefinitions", method = RequestMethod.GET, produces = "application/json")
   public ReportDefinitionDto getReportDefinitions(@RequestHeader HttpHeaders headers,
                                                         @RequestParam(value = "name", required = false)String[] name,
                                                         @RequestParam(value = "subject", required = false)String[] subject,
                                                         @RequestParam(value = "owner", required = false)String[] owner) throws TenantAppException {
      try {
         return suiteApiAggregator.getReportDefinitions(headers, name, subject, owner);
      } catch (TenantAppException e) {
         logger.error("Error while fetching report definitions ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching report definitions ", e);
         throw new TenantAppException("Error while fetching report definitions " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The path id names the report definition the schedule belongs to. The aggregator receives the
    * schedule body before that id.
    */
   @RequestMapping(value = "/reportdefinitions/{id}/schedules", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public ReportScheduleDto createReportSchedule(@RequestBody ReportSchedule reportSchedule,
                                               @PathVariable("id") String id,
                                               @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.createReportSchedule(headers, reportSchedule, id);
      } catch (TenantAppException e) {
         logger.error("Error while creating report schedule ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while creating report schedule ", e);
         throw new TenantAppException("Error while creating report schedule " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The AlertQuery body passes straight through; the only transformation this layer makes is the
    * error wrapping below.
    */
   @RequestMapping(value = "/alerts/query", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public AlertDto queryAlerts(@RequestBody AlertQuery alertQuery, @RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.queryAlerts(headers, alertQuery);
      } catch (TenantAppException e) {
         logger.error("Error while querying alerts ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while querying alerts ", e);
         throw new TenantAppException("Error while querying alerts " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The id array is optional, so omitting it passes null rather than an empty array. "?id=x&id=y"
    * passes {"x","y"}.
    */
   @RequestMapping(value = "/alerts/contributingsymptoms", method = RequestMethod.GET, produces = "application/json")
   public AlertContributingSymptomDto getAlertContributingSymptoms(@RequestHeader HttpHeaders headers,
                                                                   @RequestParam(value = "id", required = false) String[] id) throws TenantAppException {
      try {
         return suiteApiAggregator.getAlertContributingSymptoms(headers, id);
      } catch (TenantAppException e) {
         logger.error("Error while fetching alerts contributing symptoms ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching alerts contributing symptoms ", e);
         throw new TenantAppException("Error while fetching alerts contributing symptoms " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * Looks up one alert definition by the id in the path. The list endpoint just below shares the
    * "/alertdefinitions" prefix but takes no path segment.
    */
   @RequestMapping(value = "/alertdefinitions/{id}", method = RequestMethod.GET, produces = "application/json")
   public AlertDefinitionDto getAlertDefinitionById(@RequestHeader HttpHeaders headers,
                                                                   @PathVariable("id") String id) throws TenantAppException {
      try {
         return suiteApiAggregator.getAlertDefinitionById(headers, id);
      } catch (TenantAppException e) {
         logger.error("Error while fetching alert definitions ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching alert definitions", e);
         throw new TenantAppException("Error while fetching alert definitions " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * adapterKind has no required flag, so Spring treats it as required and answers a request
    * without it with 400.
    */
   @RequestMapping(value = "/alertdefinitions", method = RequestMethod.GET, produces = "application/json")
   public AlertDefinitionDto.AlertDefinitionsDto getAlertDefinitions(@RequestHeader HttpHeaders headers,
                                                                     @RequestParam("adapterKind") String adapterKind) throws TenantAppException {
      try {
         return suiteApiAggregator.getAlertDefinitions(headers, adapterKind);
      } catch (TenantAppException e) {
         logger.error("Error while fetching alert definitions ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching alert definitions", e);
         throw new TenantAppException("Error while fetching alert definitions " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * pluginTypeId is required by the same default, so a bare GET on "/alertplugins" is rejected
    * with 400 rather than listing every plugin.
    */
   @RequestMapping(value = "/alertplugins", method = RequestMethod.GET, produces = "application/json")
   public NotificationPluginInstanceDto.NotificationPluginInstancesDto getAlertPlugins(@RequestHeader HttpHeaders headers,
                                                                                       @RequestParam("pluginTypeId")String pluginTypeId) throws TenantAppException {
      try {
         return suiteApiAggregator.getAlertPlugins(headers, pluginTypeId);
      } catch (TenantAppException e) {
         logger.error("Error while fetching alert plugins ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching alert plugins", e);
         throw new TenantAppException("Error while fetching alert plugins " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * POST, PUT and PATCH on "/alertplugins" all take a NotificationPluginInstance body, and Spring
    * routes between them by HTTP method alone. This one creates a plugin and returns the
    * aggregator's NotificationPluginInstanceDto.
    */
   @RequestMapping(value = "/alertplugins", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public NotificationPluginInstanceDto createAlertPlugins(@RequestHeader HttpHeaders headers,
                                                                                       @RequestBody NotificationPluginInstance notificationPluginInstance) throws TenantAppException {
      try {
         return suiteApiAggregator.createAlertPlugins(headers, notificationPluginInstance);
      } catch (TenantAppException e) {
         logger.error("Error while creating alert plugins ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while creating alert plugins", e);
         throw new TenantAppException("Error while creating alert plugins " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Takes the same body type as creation. It carries no path id, so which plugin is changed is
    * determined by what the aggregator reads from the body.
    */
   @RequestMapping(value = "/alertplugins", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
   public NotificationPluginInstanceDto updateAlertPlugins(@RequestHeader HttpHeaders headers,
                                                          @RequestBody NotificationPluginInstance notificationPluginInstance) throws TenantAppException {
      try {
         return suiteApiAggregator.updateAlertPlugins(headers, notificationPluginInstance);
      } catch (TenantAppException e) {
         logger.error("Error while updating alert plugins ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while updating alert plugins", e);
         throw new TenantAppException("Error while updating alert plugins " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The enabled segment is converted by Spring's string-to-boolean rules:
    * "/alertplugins/p1/enable/true" passes true, and "yes", "on" and "1" also count as true. Text
    * outside those rules gets 400 before the aggregator is called.
    */
   @RequestMapping(value = "/alertplugins/{pluginId}/enable/{enabled}", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
   public void modifyAlertPluginState(@RequestHeader HttpHeaders headers,
                                                                                        @PathVariable("pluginId") String pluginId,
                                                                                      @PathVariable("enabled") boolean enabled) throws TenantAppException {
      try {
         suiteApiAggregator.modifyAlertPluginState(headers,pluginId,enabled);
      } catch (TenantAppException e) {
         logger.error("Error while Modifying alert plugins state ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while Modifying alert plugins state ", e);
         throw new TenantAppException("Error while Modifying alert plugins state " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The PATCH variant of the plugin update. It shares the body type and response type with PUT,
    * and the aggregator's patch method decides how it differs.
    */
   @RequestMapping(value = "/alertplugins", method = RequestMethod.PATCH, produces = "application/json", consumes = "application/json")
   public NotificationPluginInstanceDto patchAlertPlugins(@RequestHeader HttpHeaders headers,
                                                       @RequestBody NotificationPluginInstance notificationPluginInstance) throws TenantAppException {
      try {
         return suiteApiAggregator.patchAlertPlugins(headers, notificationPluginInstance);
      } catch (TenantAppException e) {
         logger.error("Error while patching alert plugins ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while patching alert plugins", e);
         throw new TenantAppException("Error while patching alert plugins " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }
   /**
    * Returns nothing, so a successful delete gives status 200 with an empty body. The plugin id is
    * the final path segment.
    */
   @RequestMapping(value = "/alertplugins/{pluginId}", method = RequestMethod.DELETE, produces = "application/json", consumes = "application/json")
   public void deleteAlertPlugins(@RequestHeader HttpHeaders headers,
                                                          @PathVariable("pluginId") String pluginId) throws TenantAppException {
      try {
         suiteApiAggregator.deleteAlertPlugin(headers,pluginId);
      } catch (TenantAppException e) {
         logger.error("Error while deleting alert plugins ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while deleting alert plugins", e);
         throw new TenantAppException("Error while deleting alert plugins " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The symptom definition identifier comes from the path and is passed to the aggregator
    * unchanged.
    */
   @RequestMapping(value = "/symptomdefinitions/{id}", method = RequestMethod.GET, produces = "application/json")
   public SymptomDefinitionDto getSymptomDefinitionByKey(@RequestHeader HttpHeaders headers,
                                                         @PathVariable("id") String id) throws TenantAppException {
      try {
         return suiteApiAggregator.getSymptomDefinitionByKey(headers, id);
      } catch (TenantAppException e) {
         logger.error("Error while fetching symptom definitions ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching symptom definitions", e);
         throw new TenantAppException("Error while fetching symptom definitions " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The varargs parameter binds exactly like a String array: absent gives null, and
    * "?adapterKind=A,B" gives {"A","B"}.
    */
   @RequestMapping(value = "/credentials", method = RequestMethod.GET, produces = "application/json")
   public CredentialInstanceDto.CredentialInstancesDto getCredentialsByAdapterKind(@RequestHeader HttpHeaders headers,
                                                          @RequestParam(value = "adapterKind", required = false) String ... adapterKind) throws TenantAppException {
      try {
         return suiteApiAggregator.getCredentialsByAdapterKind(headers, adapterKind);
      } catch (TenantAppException e) {
         logger.error("Error while fetching credentials", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching credentials", e);
         throw new TenantAppException("Error while fetching credentials " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The CredentialInstance body is forwarded whole, and the updated CredentialInstanceDto is
    * returned.
    */
   @RequestMapping(value = "/credentials/update", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
   public CredentialInstanceDto updateCredentials(@RequestHeader HttpHeaders headers,
                                                                                    @RequestBody CredentialInstance credentialInstance) throws TenantAppException {
      try {
         return suiteApiAggregator.updateCredentials(headers, credentialInstance);
      } catch (TenantAppException e) {
         logger.error("Error while updating credentials", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while updating credentials", e);
         throw new TenantAppException("Error while updating credentials " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Takes an API-model creation request and returns the tenant app's AdapterInstanceDto,
    * converting between the two model families in the aggregator rather than here.
    */
   @RequestMapping(value = "/adapters/testConnection", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public AdapterInstanceDto adapterTestConnection(@RequestHeader HttpHeaders headers,
                                                                                    @RequestBody AdapterInstanceCreationRequestDto adapterInstanceCreationRequestDto) throws TenantAppException {
      try {
         return suiteApiAggregator.adapterTestConnection(headers, adapterInstanceCreationRequestDto);
      } catch (TenantAppException e) {
         logger.error("Error while testing adapter connection", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while testing adapter connection", e);
         throw new TenantAppException("Error while testing adapter connection " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * deleteResources is a primitive boolean, so its absence gives false, while
    * credentialInstanceId is required. For example, "/adapters/a1?credentialInstanceId=c1" deletes
    * adapter a1 with deleteResources false, and dropping credentialInstanceId gets 400.
    */
   @RequestMapping(value = "/adapters/{id}", method = RequestMethod.DELETE, produces = "application/json", consumes = "application/json")
   public void deleteAdapterInstance(@RequestHeader HttpHeaders headers,
                                                                                       @PathVariable("id") String id ,
                                                                                       @RequestParam(value = "deleteResources", required = false) boolean deleteResources,
                                                                                       @RequestParam("credentialInstanceId") String credentialInstanceId) throws TenantAppException {
      try {
         suiteApiAggregator.deleteAdapterInstance(headers, id, deleteResources,credentialInstanceId);
      } catch (TenantAppException e) {
         logger.error("Error while deleting adapter instance ", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while deleting adapter instance", e);
         throw new TenantAppException("Error while deleting adapter instance " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The optional host array is null when absent and split on commas when given.
    */
   @RequestMapping(value = "/collectors", method = RequestMethod.GET, produces = "application/json")
   public CollectorsDto getCollectors(@RequestHeader HttpHeaders headers, @RequestParam(value = "host", required = false) String[] host) throws TenantAppException {
      try {
         return suiteApiAggregator.getCollectors(headers, host);
      } catch (TenantAppException e) {
         // Logged with the credentials text, so failures of this collectors endpoint appear in the
         // log under that wording.
         logger.error("Error while fetching credentials", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching credentials", e);
         throw new TenantAppException("Error while fetching credentials " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Has no inputs beyond the headers and returns the aggregator's version DTO.
    */
   @RequestMapping(value = "/versions/current", method = RequestMethod.GET, produces = "application/json")
   public ApplicationVersionDto getCurrentVersion(@RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.getCurrentVersion(headers);
      } catch (TenantAppException e) {
         logger.error("Error while fetching current version", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching current version", e);
         throw new TenantAppException("Error while fetching current version " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The UsernamePassword body goes to the aggregator together with the headers. The catch blocks
    * log only the exception object, never the submitted body.
    */
   @RequestMapping(value = "/auth/token/acquire", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public AuthToken acquireToken(@RequestHeader HttpHeaders headers,
                                                @RequestBody UsernamePassword usernamePassword) throws TenantAppException {
      try {
         return suiteApiAggregator.acquireToken(headers, usernamePassword);
      } catch (TenantAppException e) {
         logger.error("Error while acquiring token", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while acquiring token", e);
         throw new TenantAppException("Error while acquiring token " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Sits under an "/internal" prefix but is otherwise routed like any other handler here. It
    * calls the aggregator's internal token method with the credentials from the body.
    */
   @RequestMapping(value = "/internal/auth/token/acquire", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public AuthToken acquireTokenWithInternal(@RequestHeader HttpHeaders headers,
                                @RequestBody UsernamePassword usernamePassword) throws TenantAppException {
      try {
         return suiteApiAggregator.acquireTokenInternal(usernamePassword);
      } catch (TenantAppException e) {
         logger.error("Error while acquiring token", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while acquiring token", e);
         throw new TenantAppException("Error while acquiring token " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * A void PUT: success returns status 200 with an empty body. Any error from the aggregator
    * follows the wrapping pattern below.
    */
   @RequestMapping(value = "/auth/users/passwordchange", method = RequestMethod.PUT, produces = "application/json", consumes = "application/json")
   public void changePassword(@RequestHeader HttpHeaders headers,
                                             @RequestBody PasswordChange passwordChange) throws TenantAppException {
      try {
         suiteApiAggregator.changePassword(headers,passwordChange);
      } catch (TenantAppException e) {
         logger.error("Error while changing password", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while changing password", e);
         throw new TenantAppException("Error while changing password " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                 TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Shares its path with the permissions POST near the top, and the GET method selects this
    * handler. The id, roleName and username filters are each null when absent.
    */
   @RequestMapping(path = "/auth/users", method = RequestMethod.GET, produces = "application/json")
   public UserListDto getAllVropsUsers(@RequestHeader HttpHeaders headers,
                                       @RequestParam(required = false, value = "id") String[] id,
                                       @RequestParam(required = false, value = "roleName") String[] roleName,
                                       @RequestParam(required = false, value = "username") String[] username)
         throws TenantAppException {
      try {
         return suiteApiAggregator.getAllVropsUsers(headers,id,roleName,username);
      } catch (TenantAppException e) {
         // This handler and the next three rethrow the aggregator's TenantAppException without
         // logging it here, so such failures reach this log only through the generic branch.
         throw e;
      } catch (Exception e) {
         logger.error("Failed to get users ", e);
         throw new TenantAppException("Failed to get users " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Two optional filters, id and name, each an array that is null when omitted.
    */
   @RequestMapping(path = "/usergroups", method = RequestMethod.GET, produces = "application/json")
   public UserGroupDto getUserGroups(@RequestHeader HttpHeaders headers,
                                       @RequestParam(required = false, value = "id") String[] id,
                                       @RequestParam(required = false, value = "name") String[] name)
         throws TenantAppException {
      try {
         return suiteApiAggregator.getUserGroups(headers,id,name);
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         logger.error("Failed to get user groups ", e);
         throw new TenantAppException("Failed to get user groups " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Delegates with the headers alone, so the user returned is whatever the aggregator derives
    * from them.
    */
   @RequestMapping(path = "/currentuser", method = RequestMethod.GET, produces = "application/json")
   public User getCurrentUser(@RequestHeader HttpHeaders headers,
                                       @RequestParam(required = false, value = "id") String id,
                                       @RequestParam(required = false, value = "name") String name)
         throws TenantAppException {
      try {
         return suiteApiAggregator.getCurrentUser(headers);
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         logger.error("Failed to get current user", e);
         throw new TenantAppException("Failed to get current user" + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Returns the API model's AuthSource.AuthSources type directly, with no tenant-app DTO in
    * between.
    */
   @RequestMapping(path = "/auth/sources", method = RequestMethod.GET, produces = "application/json")
   public AuthSource.AuthSources getAuthSources(@RequestHeader HttpHeaders headers)
         throws TenantAppException {
      try {
         return suiteApiAggregator.getAuthSources(headers);
      } catch (TenantAppException e) {
         throw e;
      } catch (Exception e) {
         logger.error("Failed to get auth sources", e);
         throw new TenantAppException("Failed to get auth sources" + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * Takes only the headers and returns every rule the aggregator yields, wrapped in the nested
    * NotificationRulesDto.
    */
   @RequestMapping(value = "/notifications/rules", method = RequestMethod.GET, produces = "application/json")
   public NotificationRuleDto.NotificationRulesDto getNotificationsRules(@RequestHeader HttpHeaders headers) throws TenantAppException {
      try {
         return suiteApiAggregator.getNotificationsRules(headers);
      } catch (TenantAppException e) {
         logger.error("Error while fetching Notifications rules", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while fetching Notifications rules", e);
         throw new TenantAppException("Error while fetching Notifications rules " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The NotificationRule body must be JSON; the aggregator's created rule comes back as a
    * NotificationRuleDto.
    */
   @RequestMapping(value = "/notifications/rules", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public NotificationRuleDto createNotificationRule(@RequestHeader HttpHeaders headers,@RequestBody NotificationRule notificationRule) throws TenantAppException {
      try {
         return suiteApiAggregator.createNotificationRule(headers, notificationRule);
      } catch (TenantAppException e) {
         logger.error("Error while creating Notification rule", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while creating Notification rule", e);
         throw new TenantAppException("Error while creating Notification rule " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

   /**
    * The rule id is taken from the path and nothing is returned, so a successful call gives status
    * 200 with an empty body.
    */
   @RequestMapping(value = "/notifications/rules/{id}", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
   public void deleteNotificationRule(@RequestHeader HttpHeaders headers,@PathVariable("id") String id) throws TenantAppException {
      try {
         suiteApiAggregator.deleteNotificationRule(headers, id);
      } catch (TenantAppException e) {
         logger.error("Error while deleting Notification rule", e);
         throw e;
      } catch (Exception e) {
         logger.error("Error while deleting Notification rule", e);
         throw new TenantAppException("Error while deleting Notification rule " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
               TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
      }
   }

}
