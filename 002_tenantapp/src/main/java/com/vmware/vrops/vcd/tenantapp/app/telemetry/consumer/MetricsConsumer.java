/*
 * Gathers usage counts for telemetry. Some come from the operations API through one lazily created
 * Client, and some from Cassandra tables through MyCassandraTemplate. API-backed methods get the
 * client via getClient, which reads the stored credentials on each call but builds the client only
 * once; closeClient discards it so the next call builds another. getVmCountPerOrg pages through
 * all organizations in parallel with ResourceQueryRunner tasks, then asks for their latest
 * VM-count stat in a single request. Results are returned either as counts or as the toString of a
 * map.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.consumer;

import static com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConstants.ORGANIZATION;
import static com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConstants.VCLOUD;
import static com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConstants.VC_KIND;
import static com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConstants.VMWARE_ADAPTER_KIND;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.Bill;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PageAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.model.StatKeysAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.model.User;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConfigService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetricsConsumer {

    private final Logger logger = LogManager.getLogger(MetricsConsumer.class);
    /**
     * Cached client: null until the first successful getClient, and null again after closeClient.
     */
    private Client client = null;

    @Autowired
    private MyCassandraTemplate myCassandraTemplate;
    @Autowired
    private AdminCredentialService adminCredentialService;
    @Autowired
    private TelemetryConfigService telemetryConfigService;
    @Autowired
    private UserService userService;

    /**
     * Returns the cached client, throwing TenantAppException with BAD_REQUEST when no credentials
     * are stored or when the username or password is null.
     */
    private Client getClient() throws TenantAppException {
        UserDto credentials = adminCredentialService.getDecryptedCredentials();
        // In a SaaS environment, the stored username is used as an org id to fetch that user's own
        // decrypted secret, which replaces the stored credentials.
        if (VROpsUtil.getInstance().isSaasEnv() && credentials != null) {
            credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
        }
        if (credentials != null) {
            String username = credentials.getUsername();
            String password = credentials.getPassword();
            if (username != null && password != null) {
                // An existing client is reused even if the credentials just read differ from those
                // it was built with; only closeClient forces a rebuild.
                if (Objects.isNull(client)) {
                    client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                }
                return client;
            } else {
                logger.warn("Username or Password is empty");
                throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST);

            }
        }
        logger.warn("Credentials not found");
        throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST);

    }

    public void closeClient() {
        try {
            if (Objects.nonNull(client)) {
                client.close();
            }
        } catch (Exception e) {
            logger.error("Error Closing client");
        } finally {
            // Reset in finally, so even a failed close leaves the next getClient to create a fresh
            // client.
            client = null;
        }
    }

    public int getVcEndpointCount() throws TenantAppException {
        ResourceQuery resourceQuery = new ResourceQuery();
        resourceQuery.setAdapterKind(new String[]{VCLOUD, VMWARE_ADAPTER_KIND});
        resourceQuery.setResourceKind(new String[]{VC_KIND});

        // Requests page 0 with size 1, so only one resource is transferred, while the response's
        // total count gives the number of resources of kind VC_KIND under either adapter kind.
        PageInfo pageInfo = new PageInfo(0, 1, 1);
        int count = getClient().resourcesClient().lookupResources(resourceQuery, pageInfo).getPageInfo().getTotalCount();
        return count;
    }

    public int getOrgCount() throws TenantAppException {
        ResourceQuery resourceQuery = new ResourceQuery();
        resourceQuery.setAdapterKind(new String[]{VCLOUD, VMWARE_ADAPTER_KIND});
        resourceQuery.setResourceKind(new String[]{ORGANIZATION});

        // Same one-item page approach, here counting ORGANIZATION resources.
        PageInfo pageInfo = new PageInfo(0, 1, 1);
        int count = getClient().resourcesClient().lookupResources(resourceQuery, pageInfo).getPageInfo().getTotalCount();
        return count;
    }


    public String getVmCountPerOrg() throws TenantAppException {
        Map<String, Double> orgVsVmCount = new HashMap<>();
        List<ResourceDto> result = new ArrayList<>();
        ResourceQuery resourceQuery = new ResourceQuery();
        resourceQuery.setAdapterKind(new String[]{VCLOUD, VMWARE_ADAPTER_KIND});
        resourceQuery.setResourceKind(new String[]{ORGANIZATION});
        // This total is passed into each PageInfo and decides how many page tasks run; if
        // getPageCount returns 3, pages 0, 1 and 2 of size PAGE_SIZE are each fetched by their own
        // task.
        int orgCount = getOrgCount();
        int totalPages = VROpsUtil.getInstance().getPageCount(orgCount);
        ExecutorService executor = Executors.newCachedThreadPool();
        ExecutorCompletionService<List<ResourceDto>> completionService = new ExecutorCompletionService<>(executor);
        for (int i = 0; i < totalPages; i++) {
            // getClient returns the cached instance here, so every task shares one client.
            ResourceQueryRunner task = new ResourceQueryRunner(getClient(), resourceQuery, new PageInfo(i, VROpsUtil.PAGE_SIZE, orgCount));
            completionService.submit(task);
        }
        for (int i = 0; i < totalPages; i++) {
            try {
                // Results arrive in completion order, so their order is arbitrary; a failed page
                // is logged and the call throws, so no partial list is used.
                result.addAll(completionService.take().get());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Stops tasks still running before the exception leaves, so no worker threads
                // outlive the failed call.
                executor.shutdownNow();
                throw new IllegalStateException("Interrupted while collecting organizations", e);
            } catch (Exception e) {
                logger.error("Failed");
                executor.shutdownNow();
                throw new IllegalStateException("Failed to collect all organizations", e);
            }
        }
        // Every page has been taken by this point, so shutdownNow only ends the pool's idle
        // threads.
        executor.shutdownNow();

        LatestStatQuery latestStatQuery = new LatestStatQuery();
        latestStatQuery.setStatKey(new String[] {"others|number_of_vms"});
        // A single request covers every collected organization id.
        latestStatQuery.setResourceId(result.stream().map(o -> o.getIdentifier()).collect(Collectors.toList()).toArray(new UUID[0]));
        Stat.ResourcesStats stats = getClient().resourcesClient().getLatestStats(latestStatQuery);

        for (Stat.ResourceStats resourceStats : stats.getValues()) {
            String resourceId = resourceStats.getId().toString();
            Optional<Stat> requiredStat = resourceStats.getStats().getStatList().stream().filter(stat -> stat.getStatKey().getKey().equals("others|number_of_vms")).findAny();
            requiredStat.ifPresent(stat -> {
                // Only the first value of the stat's data array is kept for each organization, and
                // an organization without the stat is left out. For example, one org with 12 VMs
                // gives "{<id>=12.0}".
                Double d = orgVsVmCount.put(resourceId, stat.getData()[0]);
            });

        }
        return orgVsVmCount.toString();
    }

    public String getMeteringPoliciesCount() throws TenantAppException {
        MeteringPolicy.MeteringPolicies pricingPolicies = getClient().meteringClient().getMeteringPolicies();
        Map<String, Long> policyTypeVsCount = pricingPolicies.getPolicies().stream()
                .collect(Collectors.groupingBy(e -> e.getChargeModel().toString(), Collectors.counting()));
        return policyTypeVsCount.toString();
    }

    public String getStoragePolicyCountPerPricingPolicy() {
        return "";
    }

    public long getGeneratedBillsCount() {
        // Counts the rows of the Bill table.
        return myCassandraTemplate.getCount(Bill.class);
    }

    public long getScheduleddBillsCount() {
        return myCassandraTemplate.getCount(BillSchedule.class);
    }
    public long getMetricDisabledCount() {
        long count = 0L;
        List<StatKeysAccess> statKeysAccessList = myCassandraTemplate.findAll(StatKeysAccess.class);
        if (Objects.nonNull(statKeysAccessList)) {
            // Each row's accesses column holds a JSON array of per-stat-key entries, so the count
            // is over entries, not rows.
            List<StatKeysAccessDto> accessList = getStatKeysAccessDtoListFromStatKeysAccessList(statKeysAccessList);
            // Counts the entries whose accessEnabled is false.
            count = accessList.stream().filter(al -> !al.getAccessEnabled()).count();
        }
        return count;
    }

    public long getPagesDisabledCount() {
        long count = 0L;
        List<PageAccess> pageAccessList = myCassandraTemplate.findAll(PageAccess.class);
        if(Objects.nonNull(pageAccessList)) {
            // Here each PageAccess row is a single entry.
            count = pageAccessList.stream().filter(pageAccess -> !pageAccess.getAccessEnabled()).count();
        }
        return count;
    }

    private List<StatKeysAccessDto> getStatKeysAccessDtoListFromStatKeysAccessList(List<StatKeysAccess> statKeysAccessList) {
        List<StatKeysAccessDto> statKeysAccessDtoList = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        for (StatKeysAccess statKeysAccess : statKeysAccessList) {
            try {
                // A row whose JSON fails to parse is logged and skipped, so it adds nothing to the
                // count.
                List<StatKeysAccessDto> statKeysAccessDtos = mapper.readValue(statKeysAccess.getAccesses(), new TypeReference<List<StatKeysAccessDto>>(){});
                statKeysAccessDtoList.addAll(statKeysAccessDtos);
            } catch (IOException e) {
                logger.info("JsonProcessingException while converting Entity into string", e);
            }
        }
        return statKeysAccessDtoList;
    }

    public long getPluginEnabledCount() {
        // Reports the number of stored User rows as the plugin-enabled count.
        return myCassandraTemplate.getCount(User.class);
    }
}
