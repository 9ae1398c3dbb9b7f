/*
 * Fetches the vCloud API versions document from a host over HTTPS using one shared Apache
 * HttpClient. getHttpClient builds that client on first use, and getVcloudApiVersions reuses it
 * for each request, wrapping every failure in the unchecked TenantAppAdminException.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HttpRestClient {
    static final Logger logger = LogManager.getLogger(HttpRestClient.class);
    /**
     * Built lazily by getHttpClient and shared by all callers for the life of the class.
     */
    private static HttpClient HTTP_CLIENT = null;
    private static final Integer RESPONSE_OK = 200;
    private static final String REST_API_HEADER_ACCEPT = "Accept";
    private static final String REST_API_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String REST_API_HEADER_VALUE = "application/*+xml";

    /**
     * synchronized so two first calls cannot each build a client and overwrite each other.
     */
    public static synchronized HttpClient getHttpClient() {
        if (HTTP_CLIENT == null) {
            HTTP_CLIENT = HttpClientBuilder.create().build();
        }
        return HTTP_CLIENT;
    }

    public static String getVcloudApiVersions(String hostAddress) {
        StringBuffer xml_response = new StringBuffer();
        String readLine;
        try {
            HttpGet getRequest = new HttpGet("https://" + hostAddress + "/api/versions");
            getRequest.addHeader(REST_API_HEADER_ACCEPT, REST_API_HEADER_VALUE);
            getRequest.addHeader(REST_API_HEADER_CONTENT_TYPE, REST_API_HEADER_VALUE);
            HttpResponse response = getHttpClient().execute(getRequest);
            try {
                // A non-200 status is thrown as TenantAppException so the catch below reports it
                // as a connection failure.
                if (response.getStatusLine().getStatusCode() != RESPONSE_OK) {
                    throw new TenantAppException("Failed to connect to service", ErrorCodes.SERVICE_UNAVAILABLE,
                            TenantAppErrorCodes.getTenantAppErrorCode(HttpRestClient.class, "Rest Api Exception"));
                }
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
                while ((readLine = br.readLine()) != null) {
                    xml_response.append(readLine);
                }
            } finally {
                // Releasing in finally returns the connection to the client even when the status
                // check or the read throws.
                getRequest.releaseConnection();
            }
        } catch (ClientProtocolException e) {
            throw new TenantAppAdminException("Failed to get response from service. " + e.getMessage(), e);
        } catch (IOException e) {
            throw new TenantAppAdminException("Failed to read data from input stream. " + e.getMessage(), e);
        } catch (TenantAppException e) {
            throw new TenantAppAdminException("Failed to connect to service. " + e.getMessage(), e);
        }
        return xml_response.toString();
    }
}
