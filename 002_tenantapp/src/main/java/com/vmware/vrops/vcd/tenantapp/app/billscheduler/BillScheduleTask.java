/*
 * Runnable that lets a TaskScheduler trigger bill generation for one stored bill schedule.
 * ScheduleTaskService builds it with the schedule and the shared collaborators. Each run hands
 * them all to GenerateBillService.ScheduleBillGenerator, with an info log before and after that
 * carries the schedule id.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceAggregator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BillScheduleTask implements Runnable {
    private final Logger logger = LogManager.getLogger(this.getClass());

    /**
     * The schedule this task bills for; the same instance is read on every run of the task.
     */
    BillSchedule billScheduler;

    private GenerateBillService generateBillService;

    private AdminCredentialService adminCredentialService;

    private BillingAggregator billingAggregator;

    private ResourceAggregator resourceAggregator;

    public BillScheduleTask(BillSchedule billScheduler, AdminCredentialService adminCredentialService,
                            BillingAggregator billingAggregator, ResourceAggregator resourceAggregator,
                            GenerateBillService generateBillService) {
        this.billScheduler = billScheduler;
        this.generateBillService = generateBillService;
        this.adminCredentialService = adminCredentialService;
        this.billingAggregator = billingAggregator;
        this.resourceAggregator = resourceAggregator;
    }

    @Override
    public void run() {
        logger.info("Bill Schedule started bill generation for scheduleId :" + billScheduler.getId());
        // ScheduleBillGenerator catches and logs its own exceptions, so this call returns normally
        // and the message below is logged whenever it returns.
        generateBillService.ScheduleBillGenerator(billScheduler, adminCredentialService, billingAggregator, resourceAggregator);
        logger.info("Successfully bill generated through bill schedule for scheduleId :" + billScheduler.getId());
    }

}
