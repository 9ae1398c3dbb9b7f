/*
 * Registers one cron job per stored bill schedule when the Spring context refreshes, and keeps the
 * resulting futures keyed by schedule id. contextRefreshedEvent loads the schedules and builds a
 * cron expression from each one's recurrence and run day. It wraps each schedule in a
 * BillScheduleTask and hands it to addTaskToScheduler. jobsMap is the shared state that lets a
 * later add replace the job for an id, or a remove cancel it.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceAggregator;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class ScheduleTaskService {
    TaskScheduler scheduler;

    @Autowired
    private BillSchedulerDAOImpl billSchedulerService;

    @Autowired
    private AdminCredentialService adminCredentialService;

    @Autowired
    private ResourceAggregator resourceAggregator;

    @Autowired
    private BillingAggregator billingAggregator;

    @Autowired
    private GenerateBillService generateBillService;

    Map<String, ScheduledFuture<?>> jobsMap = new HashMap<>();

    public ScheduleTaskService(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * The new job is scheduled first. A job already stored under the same id is then cancelled
     * without interrupting a run in progress, so re-adding an id replaces its job.
     */
    public void addTaskToScheduler(String id, Runnable task, String cronFrequency) {
        ScheduledFuture<?> scheduledTask = scheduler.schedule(task,
                new CronTrigger(cronFrequency, TimeZone.getTimeZone(TimeZone.getDefault().getID())));
        ScheduledFuture<?> previousTask = jobsMap.put(id, scheduledTask);
        if (previousTask != null) {
            previousTask.cancel(false);
        }
    }

    /**
     * Cancelling interrupts a running task; the id stays in the map, mapped to null.
     */
    public void removeTaskFromScheduler(String id) {
        ScheduledFuture<?> scheduledTask = jobsMap.get(id);
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            jobsMap.put(id, null);
        }
    }

    @EventListener(ContextRefreshedEvent.class)
    void contextRefreshedEvent() {

        List<BillSchedule> schedulerList = billSchedulerService.getAllBillScheduler();
        int i = 0;

        for (BillSchedule billScheduler : schedulerList) {
            // Spring cron fields are second, minute, hour, day of month, month and day of week, so
            // both templates fire at 01:00:00. R becomes the day of month for monthly schedules
            // and the day of week otherwise.
            String frequency = 
            		(billScheduler.getRecurrence()
					.equals("MONTHLY") ? "0 0 1 R * ?" // Use char 'R'
							// Replace char with actual date
							: "0 0 1 * * R"); // Use char 'R'
							// Replace with Day of Week number 0 - Sunday
            Integer runDay = billScheduler.getRunDay();
            LocalDateTime runDate = LocalDate.now().atTime(00, 00);
            if (runDay == null) {
                runDay = 1;
            }
            // Days above 28 are checked against the month current at startup: runDay 31 in a
            // 30-day month becomes 30, and that fixed day is then used for every later month.
            if (runDay > 28) {
                try {
                    runDate = runDate.withDayOfMonth(runDay);
                } catch (Exception e) {
                    runDate = runDate.withDayOfMonth(runDate.getMonth().length(runDate.toLocalDate().isLeapYear()));
                }
                runDay = runDate.getDayOfMonth();
            }
            frequency = frequency.replace("R", runDay.toString());

            addTaskToScheduler(billScheduler.getId(), prepareBillScheduleTask(billScheduler), frequency);
        }
    }

    public BillScheduleTask prepareBillScheduleTask(BillSchedule billScheduler) {
        return new BillScheduleTask(billScheduler, adminCredentialService, billingAggregator, resourceAggregator, generateBillService);
    }
}
