/*
 * Generates bills for one bill schedule. It logs in to the operations API with the stored admin
 * credentials, resolves the schedule's resources, works out the billing window from the schedule's
 * settings and submits a bill request. ScheduleBillGenerator resolves and checks the credentials,
 * then calls generateBills. generateBills builds a basic-auth client, fetches each listed
 * resource, derives the start and end timestamps and asks BillingAggregator to create the bills.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class GenerateBillService {

    private final Logger logger = LogManager.getLogger(this.getClass());
    @Autowired
    private AdminCredentialService adminCredentialService;
    @Autowired
    private ResourceAggregator resourceAggregator;
    @Autowired
    private BillingAggregator billingAggregator;
    @Autowired
    private UserService userService;

    /**
     * Uses the collaborators passed in by BillScheduleTask. All exceptions are caught and logged
     * here, so nothing reaches the scheduler.
     */
    public void ScheduleBillGenerator(BillSchedule billScheduler, AdminCredentialService adminCredentialService,
                                      BillingAggregator billingAggregator, ResourceAggregator resourceAggregator) {
        // These assignments replace the injected collaborators on this shared service bean, so
        // later uses of the fields see whichever objects were passed last.
        this.adminCredentialService = adminCredentialService;
        this.billingAggregator = billingAggregator;
        this.resourceAggregator = resourceAggregator;
        try {
            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            // In a SaaS environment the admin credentials are swapped for the user record looked
            // up with the admin username as the org id argument; a null result is handled by the
            // next check.
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials != null) {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                // Both values only have to be non-null; empty strings pass this check and reach
                // generateBills.
                if (username != null && password != null) {
                    generateBills(username, password, billScheduler);
                } else {
                    logger.warn("username or password is empty");
                }
            } else {
                logger.warn("Credentials not found");
            }
        } catch (Exception e) {
            logger.error("Failed to get credentials", e);
        }
    }

    private void generateBills(String username, String password, BillSchedule billScheduler) throws Exception {
        final String POLICY_ID_PROPERTY_KEY = "metering|MeteringPolicyId";
        final String POLICY_NAME_PROPERTY_KEY = "metering|MeteringPolicyName";
        String listOfResourceId = billScheduler.getResourceId();
        Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
        List<ResourceDto> resources = new ArrayList<>();
        // The schedule stores resource ids as one comma-separated string. Each id is fetched
        // separately, so "a,b" gives two lookups, while the unsplit string is later sent as the
        // bill's resource id.
        String[] resourceIDs = listOfResourceId.split(",");

        for (String resourceID : resourceIDs) {
            resources.add(resourceAggregator.getResourceUsingClient(client, resourceID));
        }
        resourceAggregator.queryResourcesProperties(client,
                resources.stream().map(r -> r.getIdentifier().toString()).collect(Collectors.toList()),
                Arrays.asList(POLICY_ID_PROPERTY_KEY, POLICY_NAME_PROPERTY_KEY)
        );

        LocalDate currentMonth = LocalDate.now();
        LocalDate previousMonth = LocalDate.now().minusMonths(1);

        String start = billScheduler.getStart();
        String end = billScheduler.getEnd();

        // Start and end are each either "PREVIOUS" (offset -1) or anything else (offset 0); the
        // offset counts months for monthly schedules and weeks otherwise.
        int statMonth = start.equals("PREVIOUS") ? -1 : 0;
        int endMonth = end.equals("PREVIOUS") ? -1 : 0;
        int startDay = billScheduler.getStartDay();
        int endDay = billScheduler.getEndDay();
        LocalDateTime startDate = LocalDate.now().atTime(00, 00);
        LocalDateTime endDate = LocalDate.now().atTime(00, 00);

        if (billScheduler.getRecurrence().equals("MONTHLY")) {
            // Fall back to the last day of the month when the configured day does not exist
            try {
                // withDayOfMonth throws for a day the month lacks, so the catch keeps the month
                // shift and clamps to that month's last day. Run in March with PREVIOUS and
                // startDay 31, this gives February 28, or 29 in a leap year.
                startDate = startDate.plusMonths(statMonth).withDayOfMonth(startDay);
            } catch (Exception e) {
                startDate = startDate.plusMonths(statMonth);
                startDate = startDate.withDayOfMonth(startDate.getMonth().length(startDate.toLocalDate().isLeapYear()));
            }
            try {
                endDate = endDate.plusMonths(endMonth).withDayOfMonth(endDay);
            } catch (Exception e) {
                endDate = endDate.plusMonths(endMonth);
                endDate = endDate.withDayOfMonth(endDate.getMonth().length(endDate.toLocalDate().isLeapYear()));
            }
        } else {
            // Weekly days count from Monday as 1. The date is shifted by the week offset, moved to
            // that week's Monday, and day-1 days are added: startDay 3 run on a Thursday with
            // PREVIOUS lands on the Wednesday of the prior week.
            startDate = startDate.plusWeeks(statMonth).with(DayOfWeek.MONDAY).plusDays(startDay - 1);
            endDate = endDate.plusWeeks(endMonth).with(DayOfWeek.MONDAY).plusDays(endDay - 1);
        }
        String resourceId = billScheduler.getResourceId();
        String policyId = billScheduler.getPolicyId();
        String title = billScheduler.getTitle();
        // Without a policy id no request is sent; the method only logs a warning.
        if (policyId != null) {
            BillRequestDto billRequest = new BillRequestDto();
            // The computed start and end dates are appended to the title in ISO yyyy-MM-dd form.
            billRequest.setTitle(title + " - " + startDate.toLocalDate().toString() + " to " + endDate.toLocalDate().toString());
            billRequest.setPolicyId(policyId);
            billRequest.setResourceId(resourceId);
            // The local midnights are read as UTC instants, so the epoch milliseconds mark UTC
            // midnight of the computed dates.
            billRequest.setStartTime(startDate.toInstant(ZoneOffset.UTC).toEpochMilli());
            billRequest.setEndTime(endDate.toInstant(ZoneOffset.UTC).toEpochMilli());
            billRequest.setCalculateStorageOnVM(billScheduler.getCalculateStorageOnVM());

            try {
                List<BillDto> bills = billingAggregator.scheduleBillsDeprecated(client, billRequest);
                for (BillDto billDto : bills) {
                    logger.info("Created bill " + billDto.getTitle() + " with id " + billDto.getId());
                }
            } catch (IOException | TenantAppCSPException e) {
                logger.error("Failed to create bill for resource " + resourceId, e);
                // The failure is logged here with the resource ids and rethrown, then caught and
                // logged again by ScheduleBillGenerator.
                throw e;
            }
        } else {
            logger.warn("NO policy assigned for resource " + resourceId);
        }
    }

}
