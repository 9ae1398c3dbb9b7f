/*
 * Serves as the one gateway between the tenant app's request handlers and the suite API. Most
 * public methods follow the same steps: check the caller's role from the HTTP headers, build a
 * suite client for that caller, make one or a few calls on a typed sub-client, and wrap the reply
 * in an app DTO. Role checks go through AuthService and are either admin-only or open to any valid
 * user; a denial raises a TenantAppException with BAD_REQUEST. Methods that take a ready Client
 * skip the header check, as do the two header-based count paths and the header-based metering
 * lookup. The two queryAll methods first read a total count using a one-item page, then fetch
 * every page in parallel on a thread pool created for that call. The class holds no per-request
 * state; its only shared state is the injected services.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.ops.api.client.controllers.AlertDefinitionsClient;
import com.vmware.ops.api.client.controllers.AlertPluginsClient;
import com.vmware.ops.api.client.controllers.AlertsClient;
import com.vmware.ops.api.client.controllers.ApiVersionsClient;
import com.vmware.ops.api.client.controllers.CostConfigurationClient;
import com.vmware.ops.api.client.controllers.GlobalSettingsClient;
import com.vmware.ops.api.client.controllers.MetadataClient;
import com.vmware.ops.api.client.controllers.NotificationRulesClient;
import com.vmware.ops.api.client.controllers.ReportDefinitionClient;
import com.vmware.ops.api.client.controllers.ReportsClient;
import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.client.controllers.SymptomDefinitionsClient;
import com.vmware.ops.api.client.controllers.UserAndAuthManagementClient;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.adapter.AdapterInstanceCreationRequestDto;
import com.vmware.ops.api.model.adapter.AdapterInstanceInfoDto;
import com.vmware.ops.api.model.alertdefinition.AlertDefinition;
import com.vmware.ops.api.model.alertdefinition.AlertDefinitionQuery;
import com.vmware.ops.api.model.alerts.Alert;
import com.vmware.ops.api.model.alerts.AlertContributingSymptom;
import com.vmware.ops.api.model.alerts.AlertQuery;
import com.vmware.ops.api.model.auth.AuthSource;
import com.vmware.ops.api.model.auth.AuthToken;
import com.vmware.ops.api.model.auth.PasswordChange;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.auth.UserGroup;
import com.vmware.ops.api.model.auth.UsernamePassword;
import com.vmware.ops.api.model.collector.Collector;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.common.types.ResourceTypeAttribute;
import com.vmware.ops.api.model.costconfig.Currency;
import com.vmware.ops.api.model.credential.CredentialInstance;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.namespace.KeyValuesEntry;
import com.vmware.ops.api.model.notification.NotificationPluginInstance;
import com.vmware.ops.api.model.notification.NotificationRule;
import com.vmware.ops.api.model.property.PropertiesQuery;
import com.vmware.ops.api.model.property.PropertyContents;
import com.vmware.ops.api.model.property.ResourcePropertyContents;
import com.vmware.ops.api.model.report.Report;
import com.vmware.ops.api.model.report.ReportDefinition;
import com.vmware.ops.api.model.report.ReportDefinitionQuery;
import com.vmware.ops.api.model.report.ReportQuery;
import com.vmware.ops.api.model.report.ReportSchedule;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceIdentifier;
import com.vmware.ops.api.model.resource.ResourceProperties;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.resourcekind.ResourceKinds;
import com.vmware.ops.api.model.stat.GroupBy;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.ResourceStatGroup;
import com.vmware.ops.api.model.stat.SortOrder;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatKey;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.ops.api.model.stat.TopNStatQuery;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.AdapterInstanceDto;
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
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserGroupDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserListDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.model.ResourceCount;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean, which is a singleton by default, so one instance serves
 * concurrent requests. For that reason every method builds its client from its arguments, never
 * from a field.
 */
@Service
public class SuiteApiAggregator {
    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Turns request headers into an authenticated suite client. Almost every header-based method
     * calls it right after the role check. Its TenantAppCSPException reaches the caller unless the
     * method's own catch block converts it.
     */
    @Autowired
    private CspAuthenticationManager cspAuthenticationManager;

    /**
     * Decides from the request headers whether the caller is an admin or just a valid user.
     * checkAdminUser, checkValidUser and three inline checks all depend on it.
     */
    @Autowired
    private AuthService authService;

    /**
     * Source of stored app user records with their secrets decrypted. Only getTenantPermissions
     * uses it: once to get the tenant's username and once for the admin login credentials.
     */
    @Autowired
    private UserService userService;



    private final int Query_THREAD_POOL_SIZE = 3;

    /**
     * Admin-only lookup of the collectors for the given hosts. The role check is written inline
     * instead of calling checkAdminUser, but it raises the same exception. Only the list of
     * collector infos is passed to CloudProxyDto, so the response wrapper is dropped.
     */
    public CloudProxyDto getConfiguredCloudProxies(final HttpHeaders headers, final String[] hosts) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching configured cloudproxy instances from vRops");
        if (!authService.isAdminUser(headers)) {
            logger.error("operation or transaction is allowed for admin user only");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.BAD_REQUEST);
        }
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final List<Collector> collectors = client.collectorsClient().getCollectors(hosts).getCollectorInfos();
        logger.debug("Fetched configured cloudproxy instances from vRops");
        return new CloudProxyDto(collectors);
    }

    /**
     * Finds the suite-side role permission of the user mapped to userDto's org id. It logs in with
     * the stored admin credentials using basic auth, lists every user, and looks for an exact
     * username match. It then keeps the first permission whose role name equals the fixed
     * tenant-admin role text, ignoring case. If either lookup finds nothing, it returns an empty
     * RolePermission instead of raising an error.
     */
    public RolePermission getTenantPermissions(final HttpHeaders headers, TenantUserDto userDto) throws TenantAppCSPException, TenantAppException {
        logger.info("Fetching tenant permissions for org "+userDto.getOrgId());
        // Any valid user passes this check, not only admins.
        if (!authService.isValidUser(headers)) {
            logger.error("operation or transaction is allowed for admin user only");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.BAD_REQUEST);
        }

        final UserDto tenantUser = userService.getUserWithDecyptedSecretByOrgId(userDto.getOrgId());
        // The literal org id "admin" selects the stored account whose username and password
        // authenticate the listing call below. The caller's own headers play no part in building
        // that client.
        final UserDto adminUser = userService.getUserWithDecyptedSecretByOrgId("admin");
        logger.info("Fetching tenant permissions for user "+tenantUser.getUsername());

        final Client client = VROpsUtil.getInstance().getBasicAuthClient(null, adminUser.getUsername(), adminUser.getPassword());
        // Fetches all users in one call and filters them locally. The lambda logs each username it
        // checks, and findFirst stops at the first exact, case-sensitive match with the tenant's
        // stored username.
        User.UserList users = client.userAndAuthManagementClient().getUsers();
        Optional<User> vropsUser = users.getUsers().stream().filter(user -> {
            logger.info("user found with username - "+user.getUsername());
            return user.getUsername().equals(tenantUser.getUsername());
        }).findFirst();

        Optional<RolePermission> rolePermission = Optional.empty();
        if(vropsUser.isPresent()){
            logger.info("user found with username - "+vropsUser.get().getUsername());
            // Role names are compared ignoring case. Only the first matching permission is
            // returned, even if the user has several with that name.
            rolePermission = vropsUser.get().getRolePermissions().stream().filter((rp) -> {
                            logger.info("user found with role - "+rp.getRoleName());
                            return "VCD Tenant Admin".equalsIgnoreCase(rp.getRoleName());}).findFirst();
        }

        if (rolePermission.isPresent()) {
            logger.info("Fetched user from vRops with tenant org "+userDto.getOrgId()+" with permissions "+rolePermission.toString());
            return rolePermission.get();
        }
        logger.info("Returning empty role permissions for tenant org  "+userDto.getOrgId());
        // A new RolePermission with default fields means "no tenant-admin role". Callers must
        // handle this empty object; they will not get null or an exception.
        return  new RolePermission();
    }

    /**
     * Admin-only. Returns the library's adapter-instance listing for one adapter kind key exactly
     * as received, without wrapping it in an app DTO.
     */
    public AdapterInstanceInfoDto.AdapterInstancesInfoDto getAdapterKinds(final HttpHeaders headers, final String adapterKindKey) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching adapterkinds instances from vRops of type " + adapterKindKey);
        if (!authService.isAdminUser(headers)) {
            logger.error("operation or transaction is allowed for admin user only");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.BAD_REQUEST);
        }
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final AdapterInstanceInfoDto.AdapterInstancesInfoDto adapterInstancesInfoDto = client.adapterInstancesClient().queryByAdapterKind(adapterKindKey);
        logger.debug("Fetched adapterkinds instances from vRops of type " + adapterKindKey);
        return adapterInstancesInfoDto;
    }

    /**
     * Lists resources filtered by resource kind keys and adapter kind keys, for any valid user. A
     * filter is left unset only when its array is null; an empty array is still set on the query.
     * Only one page is read: page 0 with size 1000, so matches beyond the first 1000 are never
     * returned. Use queryAllResources to walk every page.
     */
    public ResourceProxyDto getResources(final HttpHeaders headers, final String[] resourceKindKey, final String[] adapterKindKey) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final ResourceQuery query = new ResourceQuery();
        if (resourceKindKey != null) {
            query.setResourceKind(resourceKindKey);
        }
        if (adapterKindKey != null) {
            query.setAdapterKind(adapterKindKey);
        }
        final ResourceDto.ResourceDtoList resourceDtoList = resourcesClient.getResources(query, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching resources from vRops");
        return new ResourceProxyDto(resourceDtoList);
    }


    /**
     * The user check runs before the try block, so a denial reaches the caller unchanged. Any
     * failure inside the try, including one from building the client, is logged and replaced by a
     * SERVICE_UNAVAILABLE TenantAppException with the "Unknown Exception" app code. The original
     * exception survives only in the log entry.
     */
    public CurrencyDto getCurrency(final HttpHeaders headers) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching currency from vRops");
        checkValidUser(headers);
        try {
            final CostConfigurationClient costConfigurationClient = cspAuthenticationManager.getVropsSuiteClient(headers).costConfigurationClient();
            final Currency currency = costConfigurationClient.getCurrency();
            logger.debug("Finished fetching currency from vRops");
            return new CurrencyDto(currency);
        } catch (Exception e) {
            logger.error("Error while fetching currency ", e);
            throw new TenantAppException("Error while fetching currency ", ErrorCodes.SERVICE_UNAVAILABLE, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * Reads one global setting entry by key, for any valid user. Failures are handled the same way
     * as in getCurrency: anything thrown inside the try becomes SERVICE_UNAVAILABLE.
     */
    public GlobalSettingsDto fetchGlobalSettings(final HttpHeaders headers, final String key) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching global settings from vRops");
        checkValidUser(headers);
        try {
            final GlobalSettingsClient globalSettingsClient = cspAuthenticationManager.getVropsSuiteClient(headers).globalSettingsClient();
            final KeyValuesEntry keyValuesEntry = globalSettingsClient.getGlobalSetting(key);
            logger.debug("Finished fetching global settings from vRops");
            return new GlobalSettingsDto(keyValuesEntry);
        } catch (Exception e) {
            logger.error("Error while fetching global settings ", e);
            throw new TenantAppException("Error while fetching global settings ", ErrorCodes.SERVICE_UNAVAILABLE, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }


    /**
     * Runs a caller-built ResourceQuery through lookupResources and returns a single page. A null
     * page size becomes 1000 and a null page becomes 0. For example, passing only page 2 asks for
     * page 2 with size 1000. That is the third block of 1000 matches, under the zero-based
     * numbering that queryAllResources also uses.
     */
    public ResourceProxyDto queryResources(final HttpHeaders headers, final ResourceQuery resourceQuery, final Integer pageSize, final Integer page) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final int pgSize = pageSize != null ? pageSize : 1000;
        final int pg = page != null ? page : 0;
        final ResourceDto.ResourceDtoList resourceDtoList = resourcesClient.lookupResources(resourceQuery, new PageInfo(pg, pgSize, 0));
        logger.debug("Finished fetching resources from vRops");
        return new ResourceProxyDto(resourceDtoList);
    }

    /**
     * Same single-page defaults as queryResources, applied to relationship queries. The third
     * PageInfo argument is 0 here, while queryAllRelatedResources passes the known total count.
     */
    public ResourceRelationsDto queryResourcesRelationships(final HttpHeaders headers, final ResourceRelationshipsQuery resourceRelationshipsQuery, final Integer pageSize, final Integer page) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources relationships from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final int pgSize = pageSize != null ? pageSize : 1000;
        final int pg = page != null ? page : 0;
        final ResourceRelations.ResourcesRelations resourcesRelations = resourcesClient.getResourcesRelationships(resourceRelationshipsQuery, new PageInfo(pg, pgSize, 0));
        logger.debug("Finished fetching resources relationships from vRops");
        return new ResourceRelationsDto(resourcesRelations);
    }

    /**
     * Sends the caller's StatQuery unchanged to getStats for any valid user and wraps the result.
     * Nothing in the query is checked or given a default here.
     */
    public ResourceStatsDto queryResourcesStats(final HttpHeaders headers, final StatQuery statQuery) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources stats from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final Stat.ResourcesStats resourcesStats = resourcesClient.getStats(statQuery);
        logger.debug("Finished fetching resources latest stats from vRops");
        return new ResourceStatsDto(resourcesStats);
    }

    /**
     * Latest-value counterpart of queryResourcesStats: it calls getLatestStats with a
     * LatestStatQuery and wraps the result the same way.
     */
    public ResourceStatsDto queryResourcesLatestStats(final HttpHeaders headers, final LatestStatQuery latestStatQuery) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources latest stats from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final Stat.ResourcesStats resourcesStats = resourcesClient.getLatestStats(latestStatQuery);
        logger.debug("Finished fetching resources latest stats from vRops");
        return new ResourceStatsDto(resourcesStats);
    }

    /**
     * Each id string is parsed with UUID.fromString, which throws IllegalArgumentException on a
     * malformed id before any remote call is made. A null array fails with NullPointerException
     * inside Arrays.stream. The parsed ids are sent in one batch call that returns a property list
     * per resource.
     */
    public ResourcePropertiesDto queryResourcesProperties(final HttpHeaders headers, final String[] resourceId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources properties from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final UUID[] resources = Arrays.stream(resourceId).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
        final ResourceProperties.ResourcePropertiesList resourcePropertiesList = resourcesClient.getResourcePropertiesList(resources);
        logger.debug("Finished fetching resources properties from vRops");
        return new ResourcePropertiesDto(resourcePropertiesList);
    }

    /**
     * Builds a PropertiesQuery that pairs the parsed resource ids with the requested property
     * keys. Available to any valid user; the library response is returned without wrapping.
     */
    public ResourcePropertyContents.ResourcesPropertyContents queryLatestPropertiesOfResources(final HttpHeaders headers, final String[] resourceId, final String[] propertyKeys) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources properties from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final UUID[] resourceIds = Arrays.stream(resourceId).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
        final PropertiesQuery propertiesQuery = new PropertiesQuery();
        propertiesQuery.setResourceIds(resourceIds);
        propertiesQuery.setPropertyKeys(propertyKeys);
        final ResourcePropertyContents.ResourcesPropertyContents resourcesPropertyContents = resourcesClient.queryLatestPropertiesOfResources(propertiesQuery);
        logger.debug("Finished fetching resources properties from vRops");
        return resourcesPropertyContents;
    }

    /**
     * Same query as the header-based overload, but the caller passes an already authenticated
     * Client. No role check is made and no headers are needed. Malformed ids still fail during
     * UUID parsing before the request is sent.
     */
    public ResourcePropertyContents.ResourcesPropertyContents queryLatestPropertiesOfResources(final Client client, final String[] resourceId, final String[] propertyKeys) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources properties from vRops");
        final ResourcesClient resourcesClient = client.resourcesClient();
        final UUID[] resourceIds = Arrays.stream(resourceId).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
        final PropertiesQuery propertiesQuery = new PropertiesQuery();
        propertiesQuery.setResourceIds(resourceIds);
        propertiesQuery.setPropertyKeys(propertyKeys);
        final ResourcePropertyContents.ResourcesPropertyContents resourcesPropertyContents = resourcesClient.queryLatestPropertiesOfResources(propertiesQuery);
        logger.debug("Finished fetching resources properties from vRops");
        return resourcesPropertyContents;
    }

    /**
     * Lists the stat keys recorded for one resource. The id must be a valid UUID string, otherwise
     * UUID.fromString throws before the request is sent.
     */
    public StatKeyDto queryResourcesStatKeysByResourceId(final HttpHeaders headers, final String resourceId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources statkeys from vRops");
        checkValidUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final StatKey.StatKeyList statKeyList = resourcesClient.getStatKeys(UUID.fromString(resourceId));
        logger.debug("Finished fetching resources statkeys from vRops");
        return new StatKeyDto(statKeyList);
    }

    /**
     * Admin-only, unlike the other stat queries in this class, which accept any valid user. Sort
     * order, grouping, stat keys and resource ids are set only when non-null, so the query keeps
     * its own defaults for anything missing. topN, latestMaxSamples and metrics are primitives and
     * are always set. For example, topN 5 with latestMaxSamples 1 is sent exactly as given;
     * nothing is validated or clamped here.
     */
    public ResourceStatGroupDto queryResourcesTopNStats(final HttpHeaders headers, final SortOrder sortOrder, final GroupBy groupBy, final int topN, final int latestMaxSamples, final String[] statKey, final String[] resourceId, final boolean metrics) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resources top N stats from vRops");
        checkAdminUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        final TopNStatQuery topNStatQuery = new TopNStatQuery();
        if (sortOrder != null) {
            topNStatQuery.setSortOrder(sortOrder);
        }
        if (groupBy != null) {
            topNStatQuery.setGroupBy(groupBy);
        }
        topNStatQuery.setTopN(topN);
        topNStatQuery.setLatestMaxSamples(latestMaxSamples);
        if (statKey != null) {
            topNStatQuery.setStatKey(statKey);
        }
        if (resourceId != null) {
            final UUID[] resources = Arrays.stream(resourceId).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
            topNStatQuery.setResourceId(resources);
        }
        topNStatQuery.setMetrics(metrics);
        final ResourceStatGroup.ResourceStatGroupList resourceStatGroupList = resourcesClient.getTopNStats(topNStatQuery);
        logger.debug("Finished fetching resources top N stats from vRops");
        return new ResourceStatGroupDto(resourceStatGroupList);
    }

    /**
     * Admin-only write that attaches the given property contents to one resource. It returns
     * nothing, so the only sign of failure is an exception from the client or from parsing the id.
     */
    public void addProperties(final HttpHeaders headers, final PropertyContents propertyContents, final String resourceId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Adding resource properties");
        checkAdminUser(headers);
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        resourcesClient.addProperties(UUID.fromString(resourceId), propertyContents);
    }

    /**
     * Fetches the attribute definitions of a resource kind within an adapter kind. statOnly is
     * passed through, and the third and fifth arguments of the metadata call are left null.
     */
    public ResourceTypeAttributeDto getStatKeysForResourceKind(final HttpHeaders headers, final String adapterKindKey, final String resourceKindKey, final boolean statOnly) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching statkeys for resourcekind from vRops");
        checkValidUser(headers);
        final MetadataClient metadataClient = cspAuthenticationManager.getVropsSuiteClient(headers).metadataClient();
        final ResourceTypeAttribute.ResourceTypeAttributeList resourceTypeAttributeList = metadataClient.getStatKeysForResourceKind(adapterKindKey, resourceKindKey, null, statOnly, null);
        logger.debug("Finished fetching statkeys for resourcekind from vRops");
        return new ResourceTypeAttributeDto(resourceTypeAttributeList);
    }

    /**
     * Lists the resource kinds of the adapter kind with the given id, for any valid user. Only the
     * first page of up to 1000 entries is read.
     */
    public ResourceKindDto getResourceKindsForAdapterKind(final HttpHeaders headers, final String id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching resourcekind for adapterkind from vRops");
        checkValidUser(headers);
        final MetadataClient metadataClient = cspAuthenticationManager.getVropsSuiteClient(headers).metadataClient();
        final ResourceKinds resourceKinds = metadataClient.getResourceKindsForAdapterKind(id, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching resourcekind for adapterkind from vRops");
        return new ResourceKindDto(resourceKinds);
    }

    /**
     * Builds a ReportQuery from optional filters. Unlike getResources, a filter is left unset when
     * its array is either null or empty. Resource ids are parsed to UUIDs first, so a malformed id
     * fails before the request. Only page 0 with 1000 entries is read.
     */
    public ReportsDto getReports(final HttpHeaders headers, final String[] name, final String[] subject, final String[] status, final String[] resourceId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching reports from vRops");
        checkValidUser(headers);
        final ReportsClient reportsClient = cspAuthenticationManager.getVropsSuiteClient(headers).reportsClient();
        final ReportQuery reportQuery = new ReportQuery();
        if (name != null && name.length > 0) {
            reportQuery.setName(name);
        }
        if (subject != null && subject.length > 0) {
            reportQuery.setSubject(subject);
        }
        if (status != null && status.length > 0) {
            reportQuery.setStatus(status);
        }
        if (resourceId != null && resourceId.length > 0) {
            final UUID[] resources = Arrays.stream(resourceId).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
            reportQuery.setResourceId(resources);
        }
        final Report.Reports reports = reportsClient.getReports(reportQuery, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching reports from vRops");
        return new ReportsDto(reports);
    }

    /**
     * Admin-only. Returns the raw report bytes in the requested format exactly as the client gives
     * them, without wrapping. The report id must parse as a UUID.
     */
    public byte[] downloadReport(final HttpHeaders headers, final String id, final String format) throws TenantAppException, TenantAppCSPException {
        logger.debug("Downloading report from vRops");
        checkAdminUser(headers);
        final ReportsClient reportsClient = cspAuthenticationManager.getVropsSuiteClient(headers).reportsClient();
        final byte[] report = reportsClient.downloadReport(UUID.fromString(id), format);
        return report;
    }

    /**
     * Admin-only. Sends the report to the server and wraps the server's returned copy in
     * ReportDto, not the object that was passed in.
     */
    public ReportDto createReport(final HttpHeaders headers, final Report report) throws TenantAppException, TenantAppCSPException {
        logger.debug("Creating report");
        checkAdminUser(headers);
        final ReportsClient reportsClient = cspAuthenticationManager.getVropsSuiteClient(headers).reportsClient();
        return new ReportDto(reportsClient.createReport(report));
    }

    /**
     * Admin-only, whereas getReports accepts any valid user. Uses the same rule as getReports: a
     * filter is skipped when its array is null or empty. Reads a single page of 1000 definitions.
     */
    public ReportDefinitionDto getReportDefinitions(final HttpHeaders headers, final String[] name, final String[] subject, final String[] owner) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching report definitions from vRops");
        checkAdminUser(headers);
        final ReportDefinitionClient reportDefinitionClient = cspAuthenticationManager.getVropsSuiteClient(headers).reportDefinitionClient();
        final ReportDefinitionQuery reportDefinitionQuery = new ReportDefinitionQuery();
        if (name != null && name.length > 0) {
            reportDefinitionQuery.setName(name);
        }
        if (subject != null && subject.length > 0) {
            reportDefinitionQuery.setSubject(subject);
        }
        if (owner != null && owner.length > 0) {
            reportDefinitionQuery.setOwner(owner);
        }
        final ReportDefinition.ReportDefinitions reportDefinitions = reportDefinitionClient.getReportDefinitions(reportDefinitionQuery, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching report definitions from vRops");
        return new ReportDefinitionDto(reportDefinitions);
    }

    /**
     * Creates a schedule on the report definition with the given id. The id is parsed to a UUID
     * before the call, and the schedule the server returns is what gets wrapped.
     */
    public ReportScheduleDto createReportSchedule(final HttpHeaders headers, final ReportSchedule reportSchedule, final String id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching report definitions from vRops");
        checkAdminUser(headers);
        final ReportDefinitionClient reportDefinitionClient = cspAuthenticationManager.getVropsSuiteClient(headers).reportDefinitionClient();
        final ReportSchedule reportScheduleObj = reportDefinitionClient.createReportSchedule(reportSchedule, UUID.fromString(id));
        return new ReportScheduleDto(reportScheduleObj);
    }

    /**
     * Admin-only. Runs the caller's AlertQuery and returns at most the first 1000 matching alerts,
     * from page 0.
     */
    public AlertDto queryAlerts(final HttpHeaders headers, final AlertQuery alertQuery) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching alerts from vRops");
        checkAdminUser(headers);
        final AlertsClient alertsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertsClient();
        final Alert.Alerts alerts = alertsClient.queryAlerts(alertQuery, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching alerts from vRops");
        return new AlertDto(alerts);
    }

    /**
     * Parses every alert id to a UUID, then fetches the contributing symptoms for all of those
     * alerts in one call.
     */
    public AlertContributingSymptomDto getAlertContributingSymptoms(final HttpHeaders headers, final String[] id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching alerts contributing symptoms from vRops");
        checkAdminUser(headers);
        final AlertsClient alertsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertsClient();
        final UUID[] resources = Arrays.stream(id).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
        final AlertContributingSymptom.AlertContributingSymptoms alertContributingSymptoms = alertsClient.getAlertContributingSymptoms(resources);
        logger.debug("Finished fetching alerts contributing symptoms from vRops");
        return new AlertContributingSymptomDto(alertContributingSymptoms);
    }

    /**
     * The id is passed to the client as a plain string, not parsed as a UUID, so no format check
     * happens locally.
     */
    public AlertDefinitionDto getAlertDefinitionById(final HttpHeaders headers, final String id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching alerts definitions from vRops");
        checkAdminUser(headers);
        final AlertDefinitionsClient alertDefinitionsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertDefinitionsClient();
        return new AlertDefinitionDto(alertDefinitionsClient.getAlertDefinitionById(id));
    }



    /**
     * Sets only the adapter kind filter on the query; a null adapterKind is stored as it is. Reads
     * a single page of 1000 alert definitions.
     */
    public AlertDefinitionDto.AlertDefinitionsDto getAlertDefinitions(final HttpHeaders headers, final String adapterKind) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching alerts definitions from vRops");
        checkAdminUser(headers);
        final AlertDefinitionsClient alertDefinitionsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertDefinitionsClient();
        final AlertDefinitionQuery alertDefinitionQuery = new AlertDefinitionQuery();
        alertDefinitionQuery.setAdapterKind(adapterKind);
        final AlertDefinition.AlertDefinitions alertDefinitions = alertDefinitionsClient.queryAlertDefinitions(alertDefinitionQuery, new PageInfo(0, 1000, 0));
        logger.debug("Finished fetching alerts definitions from vRops");
        return new AlertDefinitionDto.AlertDefinitionsDto(alertDefinitions);
    }

    /**
     * Admin-only. Lists the notification plugin instances of one plugin type id and wraps the
     * list.
     */
    public NotificationPluginInstanceDto.NotificationPluginInstancesDto getAlertPlugins(final HttpHeaders headers, final String pluginTypeId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching alerts plugins from vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        final NotificationPluginInstance.NotificationPluginInstances alertPlugins = alertPluginsClient.getAlertPlugins(pluginTypeId);
        logger.debug("Finished fetching alerts plugins from vRops");
        return new NotificationPluginInstanceDto.NotificationPluginInstancesDto(alertPlugins);
    }

    /**
     * Admin-only. Creates a plugin instance and wraps the server's returned copy, which may carry
     * fields the request did not have.
     */
    public NotificationPluginInstanceDto createAlertPlugins(final HttpHeaders headers, final NotificationPluginInstance pluginInstance) throws TenantAppException, TenantAppCSPException {
        logger.debug("Creating alerts plugins in vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        final NotificationPluginInstance notificationPluginInstance = alertPluginsClient.createAlertPlugin(pluginInstance);
        logger.debug("Finished creating alerts plugins in vRops");
        return new NotificationPluginInstanceDto(notificationPluginInstance);
    }

    /**
     * Sends the whole plugin instance through the client's update call and wraps the copy the
     * server returns.
     */
    public NotificationPluginInstanceDto updateAlertPlugins(final HttpHeaders headers, final NotificationPluginInstance pluginInstance) throws TenantAppException, TenantAppCSPException {
        logger.debug("Updating alerts plugins in vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        final NotificationPluginInstance notificationPluginInstance = alertPluginsClient.updateAlertPlugin(pluginInstance);
        logger.debug("Finished updating alerts plugins in vRops");
        return new NotificationPluginInstanceDto(notificationPluginInstance);
    }

    /**
     * Turns one plugin on or off, depending on enabled. The plugin id must parse as a UUID, and
     * nothing is returned.
     */
    public void modifyAlertPluginState(final HttpHeaders headers, final String pluginId, final boolean enabled) throws TenantAppException, TenantAppCSPException {
        logger.debug("Modifying alert plugins state in vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        alertPluginsClient.modifyAlertPluginState(UUID.fromString(pluginId), enabled);
        logger.debug("Finished Modifying alert plugins state in vRops");
    }

    /**
     * Sends the whole instance through the client's patch call instead of update; like update, it
     * wraps the server's resulting copy.
     */
    public NotificationPluginInstanceDto patchAlertPlugins(final HttpHeaders headers, final NotificationPluginInstance pluginInstance) throws TenantAppException, TenantAppCSPException {
        logger.debug("Patching alerts plugins in vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        final NotificationPluginInstance notificationPluginInstance = alertPluginsClient.patchAlertPlugin(pluginInstance);
        logger.debug("Finished Patching alerts plugins in vRops");
        return new NotificationPluginInstanceDto(notificationPluginInstance);
    }

    /**
     * Deletes one plugin by id; the id must parse as a UUID. Success is silent.
     */
    public void deleteAlertPlugin(final HttpHeaders headers, final String pluginId) throws TenantAppException, TenantAppCSPException {
        logger.debug("Deleting alert plugins in vRops");
        checkAdminUser(headers);
        final AlertPluginsClient alertPluginsClient = cspAuthenticationManager.getVropsSuiteClient(headers).alertPluginsClient();
        alertPluginsClient.deleteAlertPlugin(UUID.fromString(pluginId));
        logger.debug("Finished deleting alert plugins in vRops");
    }

    /**
     * Looks up one symptom definition by key. The key is passed as a string without any local
     * parsing.
     */
    public SymptomDefinitionDto getSymptomDefinitionByKey(final HttpHeaders headers, final String id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching symptom definitions from vRops");
        checkAdminUser(headers);
        final SymptomDefinitionsClient symptomDefinitionsClient = cspAuthenticationManager.getVropsSuiteClient(headers).symptomDefinitionsClient();
        return new SymptomDefinitionDto(symptomDefinitionsClient.getSymptomDefinitionByKey(id));
    }



    /**
     * Varargs signature: one kind, several kinds, or none at all are all passed to getCredentials
     * as an array. Admin-only; the result is wrapped in a credential list DTO.
     */
    public CredentialInstanceDto.CredentialInstancesDto getCredentialsByAdapterKind(final HttpHeaders headers,final String... adapterKind) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching credentials from vRops");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);

        final CredentialInstance.CredentialInstances credentialInstances = client.credentialsClient().getCredentials(adapterKind);
        logger.debug("Finished fetching credentials from vRops");
        return new  CredentialInstanceDto.CredentialInstancesDto(credentialInstances);
    }


    /**
     * Admin-only. Sends the credential update and wraps the credential the server returns.
     */
    public CredentialInstanceDto updateCredentials(final HttpHeaders headers, final CredentialInstance credentialInstance) throws TenantAppException, TenantAppCSPException {
        logger.debug("Updating credentials in vRops");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final CredentialInstance credentialResponse = client.credentialsClient().updateCredential(credentialInstance);
        logger.debug("Finished updating credentials in vRops");
        return new CredentialInstanceDto(credentialResponse);
    }

    /**
     * Maps credential id to credential name for one adapter kind, reusing
     * getCredentialsByAdapterKind, which performs the admin check. Collectors.toMap throws
     * IllegalStateException on a repeated id and NullPointerException on a null name; either one
     * aborts the whole map.
     */
    public Map<UUID,String> getVmcCredentials(final HttpHeaders headers,String adapterKind) throws TenantAppCSPException, TenantAppException {
        CredentialInstanceDto.CredentialInstancesDto credentialInstanceDto = this.getCredentialsByAdapterKind(headers, adapterKind);
        CredentialInstance.CredentialInstances credentialInstances = credentialInstanceDto.getCredentialInstances();
        Map<UUID,String> vmcCredentials = credentialInstances.getCredentialInstances().stream().collect(Collectors.toMap(credential-> credential.getId(),credential -> credential.getName()));
        return vmcCredentials;

    }

    /**
     * Admin-only. Reads the first page of up to 1000 resources of a fixed adapter kind and
     * resource kind through the metadata client. For each resource it looks for an identifier
     * whose type name is the literal VMEntityVCID. When one is found, its value is parsed as a
     * UUID and mapped to the resource key's name. Resources without that identifier are skipped,
     * and a value that is not a UUID throws IllegalArgumentException. If two resources share a
     * value, the map keeps only the later name.
     */
    public Map<UUID, String> getVmEntityVCID(final HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching VmEntityVCID for adapterkind VMWARE and resource kind VMwareAdapter Instance from vRops");
        checkAdminUser(headers);

        Map<UUID, String> vmEntityVCIDMap = new HashMap<>();
        final MetadataClient metadataClient = cspAuthenticationManager.getVropsSuiteClient(headers).metadataClient();
        final ResourceDto.ResourceDtoList resources = metadataClient.getResources("VMWARE", "VMwareAdapter Instance", new PageInfo(0, 1000, 0));
        List<ResourceDto> resourceDtoList = resources.getResourceList();
        for (ResourceDto resourceDto : resourceDtoList) {
        	// findFirst keeps the first matching identifier when a resource lists more than one of
        	// that type.
        	Optional<ResourceIdentifier> resourceId = resourceDto.getResourceKey().getResourceIdentifiers().stream().filter(resourceIdentifier -> resourceIdentifier.getIdentifierType().getName().equals("VMEntityVCID")).findFirst();
        	if(resourceId.isPresent()) vmEntityVCIDMap.put(UUID.fromString(resourceId.get().getValue()), resourceDto.getResourceKey().getName());
        }
		logger.debug("Finished fetching VmEntityVCID for adapterkind VMWARE and resource kind VMwareAdapter Instance from vRops");
        return vmEntityVCIDMap;
    }

    /**
     * Creates an adapter instance with its certificates accepted, then starts monitoring its
     * resources. Creation must come first because the start call needs the id the server assigns.
     */
    public AdapterInstanceDto createAdapterInstance(final HttpHeaders headers, final AdapterInstanceCreationRequestDto adapterInstanceCreationRequestDto) throws TenantAppException, TenantAppCSPException {
        logger.debug("Creating adapter instance");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final AdapterInstanceInfoDto adapterInstanceInfoDto = client.adapterInstancesClient().createAdapterInstanceByAcceptingCertificates(adapterInstanceCreationRequestDto);
        // A null response or a missing id skips the start step. AdapterInstanceDto is still built
        // from whatever came back, even null.
        if(adapterInstanceInfoDto != null && adapterInstanceInfoDto.getId() != null)
        {
        	client.adapterInstancesClient().startMonitoringResourcesOfAdapterInstance(adapterInstanceInfoDto.getId());
        }
        logger.debug("Successfully created adapter instance");
        return new AdapterInstanceDto(adapterInstanceInfoDto);
    }

    /**
     * Admin-only. Sends the updated instance info and wraps the server's response, not the input.
     */
    public AdapterInstanceDto updateAdapterInstance(final HttpHeaders headers, final AdapterInstanceInfoDto adapterInstanceInfoDto) throws TenantAppException, TenantAppCSPException {
        logger.debug("Updating adapter instance");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final AdapterInstanceInfoDto adapterInstanceResponseDto = client.adapterInstancesClient().updateAdapterInstance(adapterInstanceInfoDto);
        logger.debug("Successfully updated adapter instance");
        return new AdapterInstanceDto(adapterInstanceResponseDto);
    }

    /**
     * Takes the same creation request type as createAdapterInstance, but calls testConnection
     * instead of a create. The returned info is wrapped the same way.
     */
    public AdapterInstanceDto adapterTestConnection(final HttpHeaders headers,final AdapterInstanceCreationRequestDto adapterInstanceCreationRequestDto) throws TenantAppException, TenantAppCSPException {
        logger.debug("Testing adapter connection");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        final AdapterInstanceInfoDto adapterInstanceInfoDto = client.adapterInstancesClient().testConnection(adapterInstanceCreationRequestDto);
        return new AdapterInstanceDto(adapterInstanceInfoDto);
    }

    /**
     * Deletes an adapter instance and then its credential. The null check on the credential id
     * runs before the admin check, so a missing id gets BAD_REQUEST with a request-payload app
     * code whoever the caller is. The instance is deleted first; if that call throws, the
     * credential delete never runs. Both ids must parse as UUIDs, and deleteResources is passed
     * through to the instance delete.
     */
    public void deleteAdapterInstance(final HttpHeaders headers, final String id, final boolean deleteResources, final String credentialInstanceId) throws TenantAppException, TenantAppCSPException {
        if(credentialInstanceId==null)
            throw new TenantAppException("Credential Instance Id is null ", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Request Payload Exception"));

        logger.debug("Deleting adapter instance");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        client.adapterInstancesClient().delete(UUID.fromString(id), deleteResources);
        client.credentialsClient().deleteCredential(UUID.fromString(credentialInstanceId));
        logger.debug("Finished deleting adapter instance");
    }

    /**
     * Unlike getConfiguredCloudProxies, which keeps only the collector list, this wraps the whole
     * collectors response in CollectorsDto.
     */
    public CollectorsDto getCollectors(final HttpHeaders headers, final String[] host) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching collectors from vRops");
        checkAdminUser(headers);
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        // The fully qualified name is required because java.util.stream.Collectors is imported
        // into this file under the same simple name.
        final com.vmware.ops.api.model.collector.Collectors collectors = client.collectorsClient().getCollectors(host);
        logger.debug("Finished fetching collectors from vRops");
        return new CollectorsDto(collectors);
    }

    /**
     * Admin-only. The version request is actually sent inside the return expression, after the
     * finishing log line has been written.
     */
    public ApplicationVersionDto getCurrentVersion(final HttpHeaders headers) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching current version from vRops");
        checkAdminUser(headers);
        final ApiVersionsClient apiVersionsClient = cspAuthenticationManager.getVropsSuiteClient(headers).apiVersionsClient();
        logger.debug("Finished fetching current version from vRops");
        return new ApplicationVersionDto(apiVersionsClient.getCurrentVersion());
    }

    /**
     * Variant for a ready client: no headers and no role check, with the same version call and
     * wrapping.
     */
    public ApplicationVersionDto getCurrentVersion(final Client client) {
        logger.debug("Fetching current version from vRops");
        final ApiVersionsClient apiVersionsClient = client.apiVersionsClient();
        logger.debug("Finished fetching current version from vRops");
        return new ApplicationVersionDto(apiVersionsClient.getCurrentVersion());
    }

    /**
     * Fetches every notification rule in one call, with no filters or paging, and wraps the
     * result.
     */
    public NotificationRuleDto.NotificationRulesDto getNotificationsRules(final HttpHeaders headers) throws TenantAppException, TenantAppCSPException {
        logger.debug("Fetching Notifications Rules from vRops");
        checkAdminUser(headers);
        final NotificationRulesClient notificationRulesClient = cspAuthenticationManager.getVropsSuiteClient(headers).notificationRulesClient();
        final NotificationRule.NotificationRules notificationRules = notificationRulesClient.getAllNotificationRules();
        logger.debug("Finished fetching Notifications Rules from vRops");
        return new NotificationRuleDto.NotificationRulesDto(notificationRules);
    }

    /**
     * Admin-only. Creates the rule and wraps the rule the server returns.
     */
    public NotificationRuleDto createNotificationRule(final HttpHeaders headers, final NotificationRule notificationRule) throws TenantAppException, TenantAppCSPException {
        logger.debug("Creating Notification Rule in vRops");
        checkAdminUser(headers);
        final NotificationRulesClient notificationRulesClient = cspAuthenticationManager.getVropsSuiteClient(headers).notificationRulesClient();
        final NotificationRule notificationPluginRule = notificationRulesClient.createNotificationPluginRule(notificationRule);
        logger.debug("Finished creating Notification Rule in vRops");
        return new NotificationRuleDto(notificationPluginRule);
    }

    /**
     * Deletes the rule with the given id, which must parse as a UUID.
     */
    public void deleteNotificationRule(final HttpHeaders headers, final String id) throws TenantAppException, TenantAppCSPException {
        logger.debug("Deleting Notification Rule in vRops");
        checkAdminUser(headers);
        final NotificationRulesClient notificationRulesClient = cspAuthenticationManager.getVropsSuiteClient(headers).notificationRulesClient();
        notificationRulesClient.deleteNotificationPluginRules(UUID.fromString(id));
        logger.debug("Finished deleting Notification Rule in vRops");
    }

    /**
     * Admin-only. Uses the admin caller's suite client to request a token for the supplied
     * username and password, and returns the library token unwrapped.
     */
    public AuthToken acquireToken(final HttpHeaders headers, final UsernamePassword usernamePassword) throws TenantAppException, TenantAppCSPException {
        logger.debug("Acquiring token from vRops");
        checkAdminUser(headers);
        UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
        return userAndAuthManagementClient.acquireToken(usernamePassword);
    }

    /**
     * Token path that needs no headers: no role check is made, and the supplied credentials alone
     * authenticate. Fields are checked in a fixed order, and the first missing one decides the
     * BAD_REQUEST message. For example, a request missing both password and auth source reports
     * only the password.
     */
    public AuthToken acquireTokenInternal(final UsernamePassword usernamePassword) throws TenantAppException, TenantAppCSPException {
        logger.debug("Acquiring token from vRops");

            if(usernamePassword == null){
                throw  new TenantAppException("Invalid request please check the input provided",ErrorCodes.BAD_REQUEST);
            }
            if(usernamePassword.getUsername()==null){
                throw  new TenantAppException("Invalid request, Username is mandatory field",ErrorCodes.BAD_REQUEST);
            }
        if(usernamePassword.getPassword()==null){
            throw  new TenantAppException("Invalid request, Password is mandatory field",ErrorCodes.BAD_REQUEST);
        }
        if(usernamePassword.getAuthSource()==null){
            throw  new TenantAppException("Invalid request, Auth sources is mandatory field",ErrorCodes.BAD_REQUEST);
        }

        // The basic-auth client uses the same username, password and auth source, and then
        // requests a token for that same object.
        final Client client = VROpsUtil.getInstance().getBasicAuthClient(null,usernamePassword.getUsername(), usernamePassword.getPassword(),usernamePassword.getAuthSource());
        UserAndAuthManagementClient userAndAuthManagementClient = client.userAndAuthManagementClient();
        return userAndAuthManagementClient.acquireToken(usernamePassword);
    }


    /**
     * Admin-only. Passes the password change to the server; nothing is returned.
     */
    public void changePassword(final HttpHeaders headers, final PasswordChange passwordChange) throws TenantAppException, TenantAppCSPException {
        logger.debug("Changing password in vRops");
        checkAdminUser(headers);
        UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
        userAndAuthManagementClient.changePassword(passwordChange);
        logger.debug("Password changed in vRops");
    }

    /**
     * Admin-only. Leaves resourceIds null when the id array is null or empty, otherwise parses
     * each id as a UUID. roleName and username are passed as given, null included.
     */
    public UserListDto getAllVropsUsers(final HttpHeaders headers, final String[] id, final String[] roleName, final String[] username) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching all users from VRops");
        checkAdminUser(headers);
        UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
        UUID[] resourceIds = null;
        if (id != null && id.length > 0) {
            resourceIds = Arrays.stream(id).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
        }
        User.UserList userList = userAndAuthManagementClient.getUsers(resourceIds, roleName, username);
        logger.debug("Finished fetching all users from VRops");
        return new UserListDto(userList);
    }

    /**
     * Here only a null id array becomes null; an empty array becomes an empty UUID array, unlike
     * getAllVropsUsers. Because the parsing happens inside the try, a malformed id is reported as
     * SERVICE_UNAVAILABLE, not as a bad request.
     */
    public UserGroupDto getUserGroups(final HttpHeaders headers, final String[] id, final String[] name) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching all user groups from VRops");
        checkAdminUser(headers);
        try {
            UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
            final UUID[] resources = id == null ? null : Arrays.stream(id).map(r -> UUID.fromString(r)).collect(Collectors.toList()).toArray(new UUID[0]);
            UserGroup.UserGroups userGroups = userAndAuthManagementClient.getUserGroups(resources, name);
            logger.debug("Finished fetching all user groups from VRops");
            return new UserGroupDto(userGroups);
        } catch (Exception e) {
            logger.error("Error while fetching user groups ", e);
            throw new TenantAppException("Error while fetching user groups ", ErrorCodes.SERVICE_UNAVAILABLE, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }


    /**
     * Admin-only. Returns the library User for the session behind the headers without wrapping.
     * Any failure after the role check becomes SERVICE_UNAVAILABLE.
     */
    public User getCurrentUser(final HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching current user from VRops");
        checkAdminUser(headers);
        try {
            UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
            return userAndAuthManagementClient.getCurrentUser();
        } catch (Exception e) {
            logger.error("Error while fetching current user ", e);
            throw new TenantAppException("Error while fetching current user ", ErrorCodes.SERVICE_UNAVAILABLE, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }


    /**
     * Admin-only. Returns the library's list of auth sources unwrapped, converting failures the
     * same way as getCurrentUser.
     */
    public AuthSource.AuthSources getAuthSources(final HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
        logger.debug("Fetching auth sources from VRops");
        checkAdminUser(headers);
        try {
            UserAndAuthManagementClient userAndAuthManagementClient = cspAuthenticationManager.getVropsSuiteClient(headers).userAndAuthManagementClient();
            return userAndAuthManagementClient.getAuthSources();
        } catch (Exception e) {
            logger.error("Error while fetching auth sources ", e);
            throw new TenantAppException("Error while fetching auth sources ", ErrorCodes.SERVICE_UNAVAILABLE, TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }


    /**
     * Counts the resources that match, using the client built from the headers. No role check is
     * made on this path. A problem building the client surfaces as TenantAppCSPException.
     */
    public ResourceCount getCount(final HttpHeaders headers,ResourceQuery resourceQuery) throws TenantAppCSPException {
    	return getCount(getClient(headers), resourceQuery);
    }

    /**
     * Only builds the client from the headers; it performs no role check.
     */
    private Client getClient(final HttpHeaders headers) throws TenantAppCSPException {
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        return client;
    }

    /**
     * Throws TenantAppException with BAD_REQUEST when AuthService does not report an admin.
     * Callers run it before building a client, so a denied request makes no remote call.
     */
    private void checkAdminUser(final HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
        if (!authService.isAdminUser(headers)) {
            logger.error("operation or transaction is allowed for admin user only");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.BAD_REQUEST);
        }
    }

    /**
     * Looser gate than checkAdminUser: any user that AuthService accepts as valid passes. A
     * rejected user gets the same BAD_REQUEST status.
     */
    private void checkValidUser(final HttpHeaders headers) throws TenantAppCSPException, TenantAppException {
        if (!authService.isValidUser(headers)) {
            logger.error("operation or transaction is allowed for valid user only");
            throw new TenantAppException("Not a valid Tenant-App user,access denied", ErrorCodes.BAD_REQUEST);
        }
    }
    
    /**
     * Asks lookupResources for a page holding a single item and reads the server's total count
     * from the returned page info. That way at most one resource is transferred however many
     * match. For example, 2500 matches yield a count of 2500 while the returned list holds at most
     * one entry.
     */
    private ResourceCount getCount(final Client client, ResourceQuery resourceQuery) {
        int count = client.resourcesClient().lookupResources(resourceQuery, new PageInfo(0, 1, 1)).getPageInfo().getTotalCount();
        ResourceCount rc = new ResourceCount();
        rc.setCount(count);
        return rc;
    }

    /**
     * Same one-item-page approach for relationships: the total comes from the response's page
     * info, and the single returned relation is ignored.
     */
    private int getRelatedResourcesCount(final ResourcesClient resourcesClient, ResourceRelationshipsQuery resourceRelationshipsQuery) {
        ResourceRelations.ResourcesRelations resourcesRelations = resourcesClient.getResourcesRelationships(resourceRelationshipsQuery, new PageInfo(0, 1, 0));
        return resourcesRelations.getPageInfo().getTotalCount();
    }

    /**
     * Counts with a new ResourceQuery that has no filters set here, through the header-based path.
     */
    public ResourceCount getCount(final HttpHeaders headers) throws TenantAppCSPException {
        return  getCount(headers, new ResourceQuery());
    }

    /**
     * Collects every resource that matches the query, across all pages. It reads the total via
     * getCount and returns an empty list immediately when the total is zero, without creating
     * threads. Otherwise it asks VROpsUtil how many pages the total spans and submits one task per
     * page to a new cached pool. Resources are appended in the order tasks finish, not page order,
     * so callers must not rely on ordering. No role check is made; the given Client decides
     * access.
     */
    public List<ResourceDto> queryAllResources(Client client, ResourceQuery resourceQuery) {
        List<ResourceDto> result = new ArrayList<>();
        ResourceCount rc = getCount(client, resourceQuery);
        int count  = rc.getCount();
        if (count == 0) {
            return result;
        }
        // If getPageCount returns 3, tasks for pages 0, 1 and 2 are submitted, and the loop below
        // takes exactly three results.
        int totalPages = VROpsUtil.getInstance().getPageCount(count);

        //Cached thread pool that fetches the result pages from suite api in parallel
        ExecutorService executor = Executors.newCachedThreadPool();

        // The completion service returns futures as they finish, so the loop can collect fast
        // pages without waiting on a slow earlier one.
        ExecutorCompletionService<List<ResourceDto>>
                completionService = new ExecutorCompletionService<>(executor);

        for (int i=0; i<totalPages; i++) {
            // Each task gets the same client and query, plus its own page index, the shared
            // PAGE_SIZE and the known total count.
            ResourceAggregator.ResourceQueryRunner task = new ResourceAggregator.ResourceQueryRunner(client, resourceQuery, new PageInfo(i, VROpsUtil.PAGE_SIZE, count));
            completionService.submit(task);
        }
        // The loop must take exactly one future per submitted task; take blocks while no finished
        // result is waiting.
        int completedTasks = 0;

        //Wait for completion of all the Tasks and add the fetched resources to the list
        while (completedTasks < totalPages) {
            try {
                // get rethrows a task's failure as an ExecutionException, which the generic catch
                // below handles.
                result.addAll(completionService.take().get());
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets callers see the interruption. shutdownNow then
                // interrupts any page tasks still running before the failure is rethrown as an
                // unchecked exception.
                Thread.currentThread().interrupt();
                executor.shutdownNow();
                throw new IllegalStateException("Interrupted while fetching resources", e);
            } catch (Exception e) {
                // The first failing page aborts the whole fetch. Pages already collected are
                // dropped and the remaining tasks are interrupted.
                logger.error("Failed to complete the Task : ", e);
                executor.shutdownNow();
                throw new IllegalStateException("Failed to fetch resources", e);
            }
            completedTasks++;
        }
        // The pool is created for this call alone, so shutting it down here releases its threads
        // once all pages are in.
        executor.shutdownNow();
        return result;
    }

    /**
     * Thread class responsible for polling Resources from vRops using SuiteAPI
     */
    static class ResourceQueryRunner implements Callable<List<ResourceDto>> {
    	/**
    	 * Client used for this task's page request. The constructor assigns it directly, so all
    	 * tasks built from one client share it.
    	 */
    	Client client;
        private ResourceQuery resourceQuery;
        private PageInfo pageInfo;

        /**
         * Stores the client, query and page info as given, without copying them. A query shared by
         * several tasks must therefore not change while they run.
         */
        public ResourceQueryRunner(Client client, ResourceQuery resourceQuery, PageInfo pageInfo) {
        	this.client = client;
            this.resourceQuery = resourceQuery;
            this.pageInfo = pageInfo;
        }

        /**
         * Runs one lookupResources call for its page and returns only the resource list, dropping
         * that page's page info.
         */
        @Override
        public List<ResourceDto> call() throws Exception {
			return client.resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();
        }
    }


    /**
     * Builds the client from the headers and delegates. No role check is made on this path.
     */
    public MeteringPolicy.MeteringPolicies getMeteringPolicies(final HttpHeaders headers) throws TenantAppCSPException {
        final Client client = cspAuthenticationManager.getVropsSuiteClient(headers);
        return getMeteringPolicies(client);
    }

    /**
     * Requests only policies whose creator is one of the two listed enum values, TA or UNKNOWN.
     * The debug line logs how many policies came back.
     */
    public MeteringPolicy.MeteringPolicies getMeteringPolicies(final Client client) {
        Metering.PolicyCreatedBy[] meteringPoliciesCriteria = {Metering.PolicyCreatedBy.TA, Metering.PolicyCreatedBy.UNKNOWN};
        MeteringPolicy.MeteringPolicies meteringPolicies = client.meteringClient().getMeteringPolicies(meteringPoliciesCriteria);
        logger.debug("Fetched {} metering policies", meteringPolicies.getPolicies().size());
        return meteringPolicies;
    }

    /**
     * Relationship counterpart of queryAllResources. It takes headers instead of a Client and
     * makes no role check. Each element of the returned list is a whole page response, not a
     * single relation, and pages appear in the order they complete. A total of zero returns an
     * empty list without starting any threads.
     */
    public List<ResourceRelations.ResourcesRelations> queryAllRelatedResources(final HttpHeaders headers, ResourceRelationshipsQuery resourceQuery) {
        List<ResourceRelations.ResourcesRelations> result = new ArrayList<>();
        final ResourcesClient resourcesClient = cspAuthenticationManager.getVropsSuiteClient(headers).resourcesClient();
        int count  = getRelatedResourcesCount(resourcesClient, resourceQuery);
        if (count == 0) {
            return result;
        }
        // The page count comes from the relationship total, so a total of 1 still yields at least
        // one page task if getPageCount returns 1 for it.
        int totalPages = VROpsUtil.getInstance().getPageCount(count);

        //Cached thread pool that fetches the result pages from suite api in parallel
        ExecutorService executor = Executors.newCachedThreadPool();

        // Same completion-order collection as in queryAllResources, but each future yields a whole
        // relationships page.
        ExecutorCompletionService<ResourceRelations.ResourcesRelations>
                completionService = new ExecutorCompletionService<>(executor);

        for (int i=0; i<totalPages; i++) {
            // All page tasks share the one ResourcesClient built from the headers, and each gets
            // its own page index with the known total.
            ResourceAggregator.ResourceRelationshipsQueryRunner task = new ResourceAggregator.ResourceRelationshipsQueryRunner(resourcesClient, resourceQuery, new PageInfo(i, VROpsUtil.PAGE_SIZE, count));
            completionService.submit(task);
        }
        int completedTasks = 0;

        //Wait for completion of all the Tasks and add the fetched relationship pages to the list
        while (completedTasks < totalPages) {
            try {
                // Uses add rather than addAll, so each page object stays intact and keeps its own
                // page info.
                result.add(completionService.take().get());
            } catch (InterruptedException e) {
                // Keeps the interrupt status for the caller and interrupts the remaining page
                // tasks before failing.
                Thread.currentThread().interrupt();
                executor.shutdownNow();
                throw new IllegalStateException("Interrupted while fetching resource relationships", e);
            } catch (Exception e) {
                // A failed page throws away every page already collected, and the whole call fails
                // with IllegalStateException.
                logger.error("Failed to complete the Task : ", e);
                executor.shutdownNow();
                throw new IllegalStateException("Failed to fetch resource relationships", e);
            }
            completedTasks++;
        }
        // Releases the threads of this call's pool after every page has been taken.
        executor.shutdownNow();
        return result;
    }
}
