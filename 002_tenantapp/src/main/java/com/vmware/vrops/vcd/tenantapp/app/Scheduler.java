/*
 * Runs a monthly job that bills the previous calendar month. monthlyBillGenerator obtains
 * credentials, swapping the stored admin for an organization user in a SaaS environment.
 * generateBills then opens a basic-auth client, queries org VDC, cluster and resource pool
 * resources, and reads each one's metering policy id and name. Every resource with a policy id
 * goes into one bill request for the billing aggregator. Errors are logged rather than thrown, so
 * a failed run just waits for the next schedule.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillGenerationDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourcePolicyAssignmentDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceProperties;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling
public class Scheduler {

   private Logger logger = LogManager.getLogger(getClass());

   @Autowired
   private AdminCredentialService adminCredentialService;

   @Autowired
   private ResourceAggregator resourceAggregator;

   @Autowired
   private BillingAggregator billingAggregator;

   @Autowired
   private UserService userService;

   /**
    * Six-field Spring cron (second, minute, hour, day of month, month, weekday): fires at 01:00:00
    * on the first day of every month, after the previous month has ended.
    */
   @Scheduled(cron = "0 0 1 1 * *")
   public void monthlyBillGenerator() {
      logger.info("Scheduled bill started.");
      try {
         //Replace the saas admin with org admin user credential
         UserDto credentials = adminCredentialService.getDecryptedCredentials();
         // In SaaS the stored credential's username is passed as an org id to look up a user with
         // a decrypted secret; that lookup may return null, which the check below reports.
         if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
             credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
         }

         if (credentials != null) {
  	         String username = credentials.getUsername();
  	         String password = credentials.getPassword();
  	         if (username != null && password != null) {
  	      	   generateBills(username, password);
  	         } else {
  	      	   logger.warn("username or password is empty");
  	         }
         } else {
  		    logger.warn("Credentials not found");
  	     }
      } catch (Exception e) {
         // This catch covers both the credential lookup and generateBills, so a failure before
         // bill submission is logged under this message and the scheduler keeps running.
         logger.error("Failed to get credentials", e);
      }
   }

   private void generateBills(String username, String password) {
       String POLICY_ID_PROPERTY_KEY = "metering|MeteringPolicyId";
       String POLICY_NAME_PROPERTY_KEY = "metering|MeteringPolicyName";
      Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);

      ResourceQuery resourceQuery = new ResourceQuery();
      // Restricts the query to the vCloud and VMWARE adapters and to org VDC, cluster compute
      // resource and resource pool kinds.
      resourceQuery.setAdapterKind(new String[] {
         SuiteApiConstants.VCD_ADAPTER_KIND,
         SuiteApiConstants.VC_ADAPTER_KIND
      });
      resourceQuery.setResourceKind(new String[] {
         SuiteApiConstants.ORG_VDC_RESOURCE_KIND,
         "ClusterComputeResource",
         "ResourcePool"
      });

      // query for all resources
      List<ResourceDto> resources = resourceAggregator.queryAllResources(client, resourceQuery);

      // query policy id of all these resources
      LatestResourceProperties resourcesProperties = resourceAggregator.queryResourcesProperties(client,
         resources.stream().map(r -> r.getIdentifier().toString()).collect(Collectors.toList()),
         Arrays.asList(POLICY_ID_PROPERTY_KEY, POLICY_NAME_PROPERTY_KEY));

      // The window comes from today's date: a run on the first of March gives start 1 February
      // 00:00 and end 1 March 00:00.
      LocalDate currMonth = LocalDate.now();
      LocalDate prevMonth = LocalDate.now().minusMonths(1);
      LocalDateTime firstDayOfPrevMonth = prevMonth.with(TemporalAdjusters.firstDayOfMonth()).atTime(0,0);
      LocalDateTime firstDayOfCurrMonth  = currMonth.with(TemporalAdjusters.firstDayOfMonth()).atTime(0,0);

      List<ResourcePolicyAssignmentDto> resourcePolicyAssignmentDtos = new ArrayList<ResourcePolicyAssignmentDto>();
      // Resources without a property map or without a policy id are logged and left out; each
      // remaining resource becomes one assignment.
      for (Map.Entry<String, Map<String, String>> resourceDto : resourcesProperties.entrySet()) {
          String resourceId = resourceDto.getKey();
          Map<String, String> property = resourceDto.getValue();
          if (property != null) {

              String policyId = property.get(POLICY_ID_PROPERTY_KEY);
              String policyName = property.get(POLICY_NAME_PROPERTY_KEY);
              if (policyId != null) {
                  ResourcePolicyAssignmentDto resourcePolicyAssignmentDto = new ResourcePolicyAssignmentDto(
                      resourceId, Collections.EMPTY_LIST, policyId);
                  // LocalDateTime.toString drops zero seconds, so titles read "name
                  // yyyy-MM-ddT00:00 to yyyy-MM-ddT00:00"; a missing policy name prints as null.
                  resourcePolicyAssignmentDto.setTitle(
                     policyName + " " + firstDayOfPrevMonth.toString() + " to " + firstDayOfCurrMonth.toString());
                  resourcePolicyAssignmentDtos.add(resourcePolicyAssignmentDto);
              } else {
                  logger.error("NO policy assigned for resource {} skipped scheduling ", resourceId);
              }
          } else {
              logger.error("NO properties for resource {} ", resourceId);
          }
      }

      // The request is built and submitted even when no assignment was collected.
      BillGenerationDto billRequest = new BillGenerationDto();
      billRequest.setPolicyAssignments(resourcePolicyAssignmentDtos);
      billRequest.setTitle(firstDayOfPrevMonth.toString() + " to " + firstDayOfCurrMonth.toString());
      // The local midnights are read at UTC, so the epoch millis mark UTC midnight of each first
      // day whatever the server time zone.
      billRequest.setBillingStartTimeMillis(firstDayOfPrevMonth.toInstant(ZoneOffset.UTC).toEpochMilli());
      billRequest.setBillingEndTimeMillis(firstDayOfCurrMonth.toInstant(ZoneOffset.UTC).toEpochMilli());


      try {
         billingAggregator.generateBills(client, billRequest);
      } catch (Exception e) {
         logger.error("Bill generation failed with exception {}", e);
      }
   }
}
