/*
 * Gathers tenant-app metrics from MetricsConsumer and uploads them as six separate telemetry
 * payloads through the PhClient library. collectAndSendData calls each send method in a fixed
 * order. Every send method resolves the collector instance id, fills one Resource of its own type
 * with counts and an ISO-8601 UTC timestamp, wraps it in an envelope and hands it to sendPayload.
 * sendPayload uploads the payload and then logs its serialized form. Each send blocks until its
 * upload finishes, and the first failure stops the whole sequence.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.service;

import com.vmware.ph.client.api.PhClient;
import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadBuilder;
import com.vmware.ph.client.api.commondataformat.PayloadEnvelope;
import com.vmware.ph.client.api.commondataformat.dimensions.Collector;
import com.vmware.ph.client.api.commondataformat.serialization.CdfSequenceSerializer;
import com.vmware.ph.client.api.commondataformat.serialization.PayloadSerializer;
import com.vmware.ph.client.api.commondataformat.serialization.rdf.CdfSequenceSerializerFactory;
import com.vmware.ph.client.api.commondataformat.types.Resource;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.ph.client.api.impl.PhClientBuilder;
import com.vmware.ph.exceptions.Exceptions;
import com.vmware.ph.upload.service.UploadServiceBuilder;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.conf.TelemetryConfigService;
import com.vmware.vrops.vcd.tenantapp.app.telemetry.consumer.MetricsConsumer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TelemetryDataCollector {
    private final Logger logger = LogManager.getLogger(TelemetryDataCollector.class);

    /**
     * This is the source of every count sent, and collectAndSendData calls closeClient on it after
     * the last send.
     */
    @Autowired
    private  MetricsConsumer metricsConsumer;
    /**
     * Supplies the instance id and its fallback for every payload.
     */
    @Autowired
    private TelemetryConfigService telemetryConfigService;

    /**
     * An exception from any send propagates at once, skipping the remaining sends and the
     * closeClient call, because there is no finally block.
     */
    public void collectAndSendData() throws Exception {
        //Collect Data
        sendMandatoryCommonReportsData();
        sendInventoryData();
        sendPricingPolicyData();
        sendBillingData();
        sendUsageAccessData();
        sendPluginData();

        // This runs after the last metric is read, so the consumer is not touched again in this
        // pass.
        metricsConsumer.closeClient();
    }

    private void sendMandatoryCommonReportsData() throws Exception {
        // The configured telemetry.instance.id wins. getCollectorID() is still evaluated on every
        // call, because Java computes the default argument before getProperties runs. The same id
        // becomes both the envelope's collector instance and the Resource id.
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");
        // The collector name is fixed text shared by every envelope and by the client built in
        // sendPayload; only the instance id varies.
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        Resource[] resources = createCommonReportsData(collectorInstanceId);
        builder.add(resources);
        Payload payload = builder.build();
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    /**
     * Builds the product-instance record with a fixed name, version and edition plus the current
     * time. The list always holds exactly one Resource, so the returned array has length 1.
     */
    private Resource[] createCommonReportsData(String collectorInstanceId) {
        List<Resource> result = new ArrayList<>();

        //crd_product_instance
        String productInstanceId    = collectorInstanceId;
        // Instant.toString yields ISO-8601 text in UTC, the form used by every timestamp field in
        // this class.
        Instant currentUtcTime      = Instant.now();

        Resource product = new Resource("crd_product_instance", productInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("name", new AnyPrimitive("vROps_Tenant_App")),
                        new Resource.KeyValue("version", new AnyPrimitive("8.10.0")),
                        new Resource.KeyValue("edition", new AnyPrimitive("Standard")),
                        new Resource.KeyValue("timestamp", new AnyPrimitive(currentUtcTime.toString()))
                },null);
        result.add(product);

        return result.toArray(new Resource[result.size()]);
    }


    private void sendInventoryData() throws Exception {

        // The id is resolved again here rather than passed in, so each payload reads the property
        // at its own send time.
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");

        //build the payload
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        // These three reads hit MetricsConsumer before the payload is built. vmcount_per_org
        // already arrives as a String, so it is sent as one text value.
        int vc_count  = metricsConsumer.getVcEndpointCount();
        int org_count = metricsConsumer.getOrgCount();
        String vmcount_per_org = metricsConsumer.getVmCountPerOrg();

        Instant currentUtcTime      = Instant.now();

        List<Resource> result = new ArrayList<>();
        // The type name and key strings become part of the uploaded record, so renaming any of
        // them changes what is sent.
        Resource product = new Resource("tenantapp_inventory_data", collectorInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("vcenter_endpoint_count", new AnyPrimitive(vc_count)),
                        new Resource.KeyValue("org_count", new AnyPrimitive(org_count)),
                        new Resource.KeyValue("vmcount_per_org", new AnyPrimitive(vmcount_per_org)),
                        new Resource.KeyValue("inventory_timestamp", new AnyPrimitive(currentUtcTime.toString())),
                },null);
        result.add(product);
        builder.add(result.toArray(new Resource[result.size()]));
        Payload payload = builder.build();
        //send the payload
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    private void sendPricingPolicyData() throws Exception {
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");

        //build the payload
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        // Both pricing metrics come back as Strings and are sent as text values, not numbers.
        String pricing_policy_count = metricsConsumer.getMeteringPoliciesCount();
        String storage_profile_count_per_policy = metricsConsumer.getStoragePolicyCountPerPricingPolicy();

        Instant currentUtcTime      = Instant.now();

        List<Resource> result = new ArrayList<>();
        Resource product = new Resource("tenantapp_pricing_policies", collectorInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("pricing_policy_count", new AnyPrimitive(pricing_policy_count)),
                        new Resource.KeyValue("storage_profile_count_per_policy", new AnyPrimitive(storage_profile_count_per_policy)),
                        new Resource.KeyValue("pricing_policy_timestamp", new AnyPrimitive(currentUtcTime.toString())),
                },null);
        result.add(product);
        builder.add(result.toArray(new Resource[result.size()]));
        Payload payload = builder.build();
        //send the payload
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    private void sendBillingData() throws Exception {
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");

        //build the payload
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        // The billing counts are longs, which AnyPrimitive wraps as numbers, unlike the String
        // fields of the pricing record.
        long bills_generated_count = metricsConsumer.getGeneratedBillsCount();
        long bills_scheduled_count = metricsConsumer.getScheduleddBillsCount();

        Instant currentUtcTime      = Instant.now();

        List<Resource> result = new ArrayList<>();
        Resource product = new Resource("tenantapp_bill_data", collectorInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("bills_generated_count", new AnyPrimitive(bills_generated_count)),
                        new Resource.KeyValue("bills_scheduled_count", new AnyPrimitive(bills_scheduled_count)),
                        new Resource.KeyValue("billing_timestamp", new AnyPrimitive(currentUtcTime.toString())),
                },null);
        result.add(product);
        builder.add(result.toArray(new Resource[result.size()]));
        Payload payload = builder.build();
        //send the payload
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    private void sendUsageAccessData() throws Exception {
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");

        //build the payload
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        // Both usage counts are longs read just before the record is built.
        long metric_disabled_count = metricsConsumer.getMetricDisabledCount();
        long pages_disabled_scheduled_count = metricsConsumer.getPagesDisabledCount();

        Instant currentUtcTime      = Instant.now();

        List<Resource> result = new ArrayList<>();
        Resource product = new Resource("tenantapp_usage_access", collectorInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("metric_disabled_count", new AnyPrimitive(metric_disabled_count)),
                        new Resource.KeyValue("pages_disabled_scheduled_count", new AnyPrimitive(pages_disabled_scheduled_count)),
                        new Resource.KeyValue("usage_timestamp", new AnyPrimitive(currentUtcTime.toString())),
                },null);
        result.add(product);
        builder.add(result.toArray(new Resource[result.size()]));
        Payload payload = builder.build();
        //send the payload
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    private void sendPluginData() throws Exception {
        String collectorInstanceId = telemetryConfigService.getProperties("telemetry.instance.id", telemetryConfigService.getCollectorID());
        logger.info("============ " + Exceptions.getCurrentMethodName() + " Start ==============");

        //build the payload
        PayloadEnvelope envelope = new PayloadEnvelope(new Collector("vROPS_TenantApp_8.10.0",collectorInstanceId));
        PayloadBuilder builder = new PayloadBuilder();
        // This is the last payload of the sequence. A failure here still leaves all earlier
        // records uploaded, since each was sent on its own.
        long plugin_enabled_count = metricsConsumer.getPluginEnabledCount();

        Instant currentUtcTime      = Instant.now();

        List<Resource> result = new ArrayList<>();
        Resource product = new Resource("tenantapp_plugin_data", collectorInstanceId,
                new Resource.KeyValue[]{
                        new Resource.KeyValue("plugin_enabled_count", new AnyPrimitive(plugin_enabled_count)),
                        new Resource.KeyValue("plugin_timestamp", new AnyPrimitive(currentUtcTime.toString())),
                },null);
        result.add(product);
        builder.add(result.toArray(new Resource[result.size()]));
        Payload payload = builder.build();
        //send the payload
        sendPayload(payload, envelope);
        logger.info("============ " + Exceptions.getCurrentMethodName() + " End ================");
    }

    /**
     * Uploads one payload with a client built for this call only, then logs the CDF serialization
     * of the same payload at debug level.
     */
    private void sendPayload(Payload payload, PayloadEnvelope envelope) throws Exception {
        // A new client targets the PRODUCTION upload environment on each call. The collector
        // passed here has a null instance id, while the envelope carries the real one.
        PhClientBuilder builder = PhClientBuilder.create(UploadServiceBuilder.Environment.PRODUCTION, new Collector("vROPS_TenantApp_8.10.0", null));
        PhClient client = builder.build();
        try{
            // get() blocks until the asynchronous upload finishes and rethrows its failure here.
            // Each upload is tagged with a fresh random UUID string.
            client.sendPayload(payload, envelope, UUID.randomUUID().toString()).get();
        } catch (Exception e){
            // The failure is logged and rethrown, so collectAndSendData stops and its caller sees
            // the exception.
            logger.info("Couldn't upload to the telemetry server " + e.getLocalizedMessage());
            e.printStackTrace();
            throw e;
        }

        // Serialization happens only after a successful upload. It runs even when debug logging is
        // off, because the string is built before logger.debug is called.
        PayloadSerializer serializer = new PayloadSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CdfSequenceSerializer sequenceSerializer = CdfSequenceSerializerFactory.createSerializer(out);
        serializer.serialize(payload, envelope, sequenceSerializer);
        // The serializer wrote bytes into the in-memory buffer, and they are decoded as UTF-8 for
        // the log.
        String result = new String(out.toByteArray(), StandardCharsets.UTF_8);
        logger.debug(result);
    }
}
