/*
 * Exposes endpoints under /configure to list, read, create, update and delete email
 * configurations, and to set and read the data retention period. Each handler forwards the request
 * headers and its arguments to ConfigurationAggregator. Apart from deleteEmailConfig, the handlers
 * rethrow a TenantAppException as is and turn any other exception into an INTERNAL_SERVER_ERROR
 * TenantAppException. That wrapped exception's message is a fixed prefix followed by the cause's
 * message. The two data-retention handlers also log TenantAppExceptions before rethrowing them.
 * The logger and the aggregator both have setters, so they can be swapped outside Spring
 * injection.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DataRetentionConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.EmailConfig;
import com.vmware.vrops.vcd.tenantapp.app.lib.ConfigurationAggregator;

import java.util.List;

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
@RequestMapping("/configure")
public class ConfiguraionController {

    /**
     * Not final so that setLogger can replace it.
     */
    private Logger logger = LogManager.getLogger(getClass());
    /**
     * Package-visible and field-injected by Spring. setConfigurationAggregator offers a second way
     * to supply it.
     */
    @Autowired
    ConfigurationAggregator configurationAggregator;

    @RequestMapping(value = "/emailconfig", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<EmailConfig> getAllEmailConfigs(@RequestHeader HttpHeaders headers) throws TenantAppException {
        try {
            return configurationAggregator.getAllEmailConfigs(headers);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            // The prefix ends in a space and the cause's message is appended after it. For
            // example, a cause message of "timeout" becomes "Failed to get Email Configurations
            // timeout".
            String message = "Failed to get Email Configurations ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/emailconfig/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public EmailConfig getEmailConfig(@PathVariable(value = "id", required = true) String id, @RequestHeader HttpHeaders headers) throws TenantAppException {
        try {
            // The id is passed along as the raw path string. Nothing here parses or checks it.
            return configurationAggregator.getEmailConfig(headers, id);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            // The message text is the same as in the list handler, so the log line alone does not
            // say which of the two endpoints failed.
            String message = "Failed to get Email Configurations ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * Takes the ids from the ids query parameter, which Spring splits on commas, so ?ids=a,b
     * yields [a, b]. Any exception from the aggregator propagates without logging or wrapping.
     */
    @RequestMapping(value = "/emailconfig", method = RequestMethod.DELETE)
    public void deleteEmailConfig(@RequestParam("ids") List<String> ids,
                                  @RequestHeader HttpHeaders headers) throws TenantAppException {
        configurationAggregator.deleteEmailConfigs(headers, ids);
    }

    @RequestMapping(value = "/emailconfig", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public EmailConfig createEmailConfig(@RequestBody EmailConfig emailConfig, @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        try {
            // The body is passed exactly as bound from the request. No field checks happen at this
            // level.
            return configurationAggregator.createEmailConfig(headers, emailConfig);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            String message = "Failed to create Email Configurations ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * The id from the path and the body are both forwarded. This handler does not reconcile them
     * with each other.
     */
    @RequestMapping(value = "/emailconfig/{id}", method = RequestMethod.PUT,
            produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public EmailConfig updateEmailConfig(@PathVariable(value = "id", required = true) String id,
                                         @RequestBody EmailConfig emailConfig, @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        try {
            return configurationAggregator.updateEmailConfig(headers, id, emailConfig);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            String message = "Failed to update Email Configurations ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/data-retention", method = RequestMethod.POST,
            produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public DataRetentionConfiguration configureDataRetentionPeriod(@RequestBody DataRetentionConfiguration dataRetention,
                                                  @RequestHeader HttpHeaders headers)
            throws TenantAppException {
        try {
            return configurationAggregator.configureDataRetentionPeriod(headers, dataRetention);
        } catch (TenantAppException e) {
            // Unlike the email handlers, this one logs a TenantAppException before rethrowing it
            // unchanged.
            String message = "Failed to configure data retention period ";
            logger.error(message, e);
            throw e;
        } catch (Exception e) {
            String message = "Failed to configure data retention period ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(value = "/data-retention", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public DataRetentionConfiguration fetchConfiguredDataRetention(@RequestHeader HttpHeaders headers)
            throws TenantAppException {
        try {
            // The retention settings are read with the caller's headers only. No other input is
            // taken from the request.
            return configurationAggregator.fetchConfiguredDataRetention(headers);
        } catch (TenantAppException e) {
            String message = "Failed to get data retention details ";
            logger.error(message, e);
            throw e;
        } catch (Exception e) {
            String message = "Failed to get data retention details ";
            logger.error(message, e);
            throw new TenantAppException(message + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    /**
     * Lets another logger be supplied, for example a mock that checks what gets logged.
     */
    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

    /**
     * Replaces the injected aggregator, so the controller can run against a stub.
     */
    public void setConfigurationAggregator(final ConfigurationAggregator configurationAggregator) {
        this.configurationAggregator = configurationAggregator;
    }
}
