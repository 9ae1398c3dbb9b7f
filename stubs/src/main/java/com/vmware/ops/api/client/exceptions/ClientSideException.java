// Replacement for the Suite API client library's ClientSideException, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.client.exceptions;

/** Raised for refused sign-ins, unknown ids and requests the metrics server stand-in rejects. */
public class ClientSideException extends RuntimeException {
    public ClientSideException(String message) {
        super(message);
    }
}
