// Stand-in for the phone-home client library: a replacement written from the project's calls
// (app/telemetry/service/TelemetryDataCollector), with only the members it uses.
package com.vmware.ph.upload.service;

/** Only the choice of analytics environment is used; every environment uploads to the folder. */
public class UploadServiceBuilder {
    public enum Environment { PRODUCTION }
}
