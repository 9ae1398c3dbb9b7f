/*
 * Runs telemetry collection on a cron schedule and skips any run while the
 * telemetry.enabled.boolean switch is off. The cron text is published as a String bean that the
 * @Scheduled expression reads. Each run is dispatched asynchronously and timed, and a failed
 * collection is only logged.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.scheduler;

import com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConfigService;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.service.TelemetryDataCollector;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling
@EnableAsync
public class TelemetryScheduler {

    final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private TelemetryDataCollector telemetryDataCollector;

    @Autowired
    private TelemetryConfigService telemetryConfigService;

    @Bean
    public static String getCronValue(TelemetryConfigService telemetryConfigService){
        return telemetryConfigService.getProperties("telemetry.cron.string", "0 0 0 * * MON");
    }

    @Async
    @Scheduled(cron="#{@getCronValue}")
    public void telemetryDataCollectorSchedule(){
        // Check if Telemetry is enabled
        Boolean isTelemetryEnabled = telemetryConfigService.getProperties("telemetry.enabled.boolean", false);
        // The flag is reread on every tick, so a PUT to /telemetry takes effect at the next run
        // without rescheduling.
        if (isTelemetryEnabled) {
            // Times are epoch seconds, truncated: starting at 100.9 s and ending at 102.1 s logs a
            // duration of 102 - 100 = 2 seconds.
            long start = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            logger.debug("Started Telemetry DataCollection at " + start );
            try {
                telemetryDataCollector.collectAndSendData();
            } catch (Exception e) {
                // Catching here keeps a failed collection from escaping the scheduled task, and
                // the end time is still logged.
                logger.error("Error Occurred while collecting Telemetry Data", e);
            }
            long end = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            logger.debug("Completed Telemetry DataCollection in " + (end-start) + "seconds, at " + end);
        } else {
            logger.debug("Telemetry is disabled");
        }

    }
}
