// Replacement for the Suite API client library's DeploymentClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.solution.license.SolutionLicense;

import java.util.ArrayList;

public class DeploymentClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public DeploymentClient(Store.Session session) {
        this.session = session;
    }

    public DeploymentClient.NodeStatus getNodeStatus() {
        NodeStatus status = new NodeStatus();
        status.systemTime = System.currentTimeMillis();
        return status;
    }

    /** The licence check stays in force: no licence keys, whatever the data file holds. */
    public SolutionLicense.SolutionLicenses getLicenseKeysForProduct() {
        SolutionLicense.SolutionLicenses licenses = new SolutionLicense.SolutionLicenses();
        licenses.setSolutionLicenses(new ArrayList<>());
        return licenses;
    }

    public static class NodeStatus {
        private long systemTime;

        public long getSystemTime() {
            return systemTime;
        }
    }
}
