/*
 * Exposes the telemetry on/off switch over REST under /telemetry. Callers that pass the valid-user
 * check can read it, while changing it or forcing an immediate collection goes through the admin
 * check. The switch is the telemetry.enabled.boolean property held by TelemetryConfigService, the
 * same property the scheduler rereads before each run.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.rest;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConfigService;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.rest.dto.StatusDto;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.service.TelemetryDataCollector;

import java.util.NoSuchElementException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/telemetry")
public class TelemetrySettingsController {

    final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private TelemetryDataCollector telemetryDataCollector;

    @Autowired
    private TelemetryConfigService telemetryConfigService;

    @Autowired
    private AuthService          authService;

    @GetMapping("")
    public StatusDto getStatus(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // The header check runs before the property is read, and any TenantAppException it raises
        // propagates out of this handler.
        authService.isValidUser(headers);
        try {
            return new StatusDto(telemetryConfigService.getBooleanProperty("telemetry.enabled.boolean"));
        } catch (NoSuchElementException e) {
            logger.warn("The property telemetry.enabled.boolean is not set");
            return new StatusDto();  //return default value
        }
    }

    @PutMapping("")
    public StatusDto updateStatus(@RequestBody(required = true) StatusDto statusDto, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // The admin check runs before the write, and the request body is stored as given and
        // returned unchanged as the response.
        authService.isAdminUser(headers);
        telemetryConfigService.setProperties("telemetry.enabled.boolean", statusDto.getStatus());
        return statusDto;
    }


    @GetMapping("/trigger")
    public Boolean triggerUpdate(@RequestHeader HttpHeaders headers) throws Exception {
        authService.isAdminUser(headers);
        // Here a missing property defaults to false. Collection runs synchronously, so the request
        // waits for every upload and any exception from it reaches the client. The return value
        // reports the flag, not whether data was sent.
        Boolean isTelemetryEnabled = telemetryConfigService.getProperties("telemetry.enabled.boolean", false);
        if (isTelemetryEnabled) {
            telemetryDataCollector.collectAndSendData();
        } else {
            logger.debug("Telemetry is not enabled");
        }
        return isTelemetryEnabled;
    }

}
