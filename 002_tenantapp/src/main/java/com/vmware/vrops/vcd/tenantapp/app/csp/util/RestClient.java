/*
 * Builds HTTP requests with Apache HttpClient, by default against the CSP host over https, sends
 * them, and maps the responses to typed results. Callers assemble parameter and header lists with
 * the add helpers, turn them into a URI and a GET or body-carrying request, and can attach Basic
 * authentication. They then pass the request to fetchAPIWithRetry or fetchAPI. fetchAPI parses a
 * 200 body with Jackson and turns other statuses into exceptions; a 503 surfaces as
 * TimeoutException, which only fetchAPIWithRetry catches and retries.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class RestClient {

    private static final Logger logger = LogManager.getLogger("RestClient");

    /**
     * Returns true only when fetchAPI sees a 200, and in that case the body is not read; any other
     * status ends in an exception, and a 503 does so only after the retries run out.
     */
    public static boolean testConnection(HttpRequestBase httpRequest)
            throws IOException,
            TenantAppRestAPIException {
        return fetchAPIWithRetry(httpRequest, Boolean.class);
    }

    /**
     * Appends grant_type to the caller's list in place, or to a new list when given null, and
     * returns that same list so it can be passed on to createURI.
     */
    public static List<NameValuePair> addGrantTypeAsParams(List<NameValuePair> params, String grantType) {
        params = Objects.isNull(params) ? new ArrayList<>() : params;
        params.add(new BasicNameValuePair("grant_type", grantType));
        return params;
    }

    public static List<NameValuePair> addRefreshTokenAsParams(List<NameValuePair> params) {
        params = Objects.isNull(params) ? new ArrayList<>() : params;
        return params;
    }

    public static List<NameValuePair> addVropsOrgRefreshTokenAsParams(List<NameValuePair> params) {
        params = Objects.isNull(params) ? new ArrayList<>() : params;
        return params;
    }

    /**
     * Always starts a fresh list holding only refresh_token, unlike the helpers above that extend
     * a list they are given.
     */
    public static List<NameValuePair> addVropsOrgRefreshTokenAsParam(String refreshToken) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("refresh_token", refreshToken));
        return params;
    }

    /**
     * The returned ArrayList is mutable, so addCspAuthToken can append to it; for example,
     * application/json for both arguments gives two headers with that value.
     */
    public static List<Header> addHeaders(MediaType accept, MediaType content) {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Accept", accept.toString()));
        headers.add(new BasicHeader("Content-Type", content.toString()));
        return headers;
    }

    /**
     * Changes the given list in place, so it must be non-null and mutable, such as the list
     * addHeaders returns.
     */
    public static List<Header> addCspAuthToken(List<Header> headers, String token) {
        headers.add(new BasicHeader("csp-auth-token", token));
        return headers;
    }

    /**
     * Any URISyntaxException from the build step is rethrown as a TenantAppRestAPIException with
     * INTERNAL_SERVER_ERROR.
     */
    public static URI createURI(String protocol,
                                String host,
                                String path,
                                List<NameValuePair> params)
            throws TenantAppRestAPIException {
        URIBuilder uriBuilder = new URIBuilder();
        uriBuilder.setScheme(protocol)
                .setHost(host)
                .setPath(path)
                .addParameters(params);
        try {
            return uriBuilder.build();
        } catch (URISyntaxException e) {
            throw new TenantAppRestAPIException("Invalid URI Syntax", ErrorCodes.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Fixes the scheme to https and the host to CspConstants.CSP_HOST, so only the path and the
     * parameters vary.
     */
    public static URI createURI(String path, List<NameValuePair> params)
            throws TenantAppRestAPIException {
        return createURI("https", CspConstants.CSP_HOST, path, params);
    }

    public static URI createURI(String path)
            throws TenantAppRestAPIException {
        return createURI(path, new ArrayList<>());
    }

    /**
     * setHeaders replaces any headers already on the request rather than adding to them.
     */
    public static HttpGet createGetRequest(URI uri, List<Header> headers) {
        HttpGet httpGet = new HttpGet(uri);
        httpGet.setHeaders(headers.toArray(new Header[0]));
        return httpGet;
    }

    public static HttpGet createGetRequest(String path,
                                           List<NameValuePair> params,
                                           List<Header> headers)
            throws TenantAppRestAPIException {
        URI uri = createURI(path, params);
        return createGetRequest(uri, headers);
    }

    public static HttpPost createPostRequest(URI uri,
                                             List<Header> headers,
                                             String method) {
        // Reports the given method so the same request body handling serves other verbs
        HttpPost httpPost = new HttpPost() {
            @Override
            public String getMethod() {
                return method;
            }
        };
        // The anonymous subclass is built with the no-argument constructor, so the URI has to be
        // set here.
        httpPost.setURI(uri);
        httpPost.setHeaders(headers.toArray(new Header[0]));
        return httpPost;
    }

    /**
     * Sends the parameters as a URL-encoded form body on a plain POST.
     */
    public static HttpPost createPostRequest(URI uri,
                                             List<Header> headers,
                                             List<NameValuePair> params)
            throws UnsupportedEncodingException {
        HttpPost httpPost = createPostRequest(uri, headers, "POST");
        httpPost.setEntity(new UrlEncodedFormEntity(params));
        return httpPost;
    }

    public static HttpPost createPostRequest(URI uri,
                                             List<Header> headers,
                                             String jsonData,
                                             ContentType contentType,
                                             String method)
            throws UnsupportedEncodingException {
        HttpPost httpPost = createPostRequest(uri, headers, method);
        StringEntity entity = new StringEntity(jsonData, "UTF-8");
        // Replaces the entity's content type with the bare MIME type, so
        // ContentType.APPLICATION_JSON yields application/json with no charset parameter, even
        // though the bytes are UTF-8.
        entity.setContentType(contentType.getMimeType());
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * Behaves like the five-argument overload called with "POST".
     */
    public static HttpPost createPostRequest(URI uri,
                                             List<Header> headers,
                                             String jsonData,
                                             ContentType contentType)
            throws UnsupportedEncodingException {
        HttpPost httpPost = createPostRequest(uri, headers, "POST");
        StringEntity entity = new StringEntity(jsonData, "UTF-8");
        entity.setContentType(contentType.getMimeType());
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * The pair's key is the username and its value is the password; BasicScheme turns them into an
     * Authorization header carrying their Base64 form.
     */
    public static HttpRequestBase addBasicAuth(HttpRequestBase httpRequest,
                                               Pair<String, String> usernamePassword)
            throws AuthenticationException {
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(usernamePassword.getKey(),
                usernamePassword.getValue());
        httpRequest.addHeader(new BasicScheme().authenticate(creds, httpRequest, null));
        return httpRequest;
    }

    /**
     * Opens a new default client for each call and closes it with the response, so the body must
     * be read inside the try block. A 403 or 407 becomes FORBIDDEN. A 503 becomes a
     * TimeoutException that fetchAPIWithRetry retries. Every other non-200 status, including 201
     * or 204, becomes NOT_FOUND. IOException passes through.
     */
    public static <T> T fetchAPI(HttpRequestBase httpRequest, Class<T> clazz)
            throws IOException,
            TenantAppRestAPIException,
            TimeoutException {
        try (CloseableHttpClient httpClient = HttpClients.createDefault();
             CloseableHttpResponse response = httpClient.execute(httpRequest)) {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                if (clazz == Boolean.class) {
                    // This unchecked cast holds because this branch runs only when T is Boolean.
                    return (T) Boolean.TRUE;
                } else {
                    logger.debug("Successfully fetched data from API");
                    ObjectMapper objectMapper = new ObjectMapper();
                    return objectMapper.readValue(response.getEntity().getContent(), clazz);
                }
            } else if (statusCode == HttpStatus.SC_FORBIDDEN ||
                    statusCode == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED) {
                logger.debug("Please verify the credentials provided");
                throw new TenantAppRestAPIException("Please verify the credentials provided with status code "
                        + statusCode, ErrorCodes.FORBIDDEN);
            } else if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                logger.debug("API is not available at this time, retrying after 5 minutes with status code "
                        + statusCode);
                // The exception has no message; its type alone tells fetchAPIWithRetry that the
                // call may be repeated.
                throw new TimeoutException();
            } else {
                logger.debug("API is not available, retured with status code {} " + statusCode);
                throw new TenantAppRestAPIException("API is not available, retured with status code "
                        + statusCode, ErrorCodes.NOT_FOUND);
            }
        }
    }

    /**
     * Retries only on TimeoutException and waits 300 ms after each one; all other exceptions
     * propagate at once. The count starts at 3, and each 503 lowers it: 2 and retry, 1 and retry,
     * then 0 and SERVICE_UNAVAILABLE after the wait. At most three requests are sent, each reusing
     * the same request object.
     */
    public static <T> T fetchAPIWithRetry(HttpRequestBase httpRequest, Class<T> clazz) throws IOException,
            TenantAppRestAPIException {
        int retryCount = 3;
        int retryWaitMillisec = 300;
        while (true) {
            try {
                return fetchAPI(httpRequest, clazz);
            } catch (TimeoutException e) {
                --retryCount;
                try {
                    Thread.sleep(retryWaitMillisec);
                } catch (InterruptedException interruptedException) {
                    logger.debug("Thread was interrupted", e);
                }
                if (retryCount <= 0) {
                    throw new TenantAppRestAPIException("Remote host is not available", ErrorCodes.SERVICE_UNAVAILABLE);
                }
            }
        }
    }
}
