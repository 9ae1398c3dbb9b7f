// Replacement for the Suite API client library's client.Client and its ClientConfig, written from the
// project's calls (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// A client answers from the in-process metrics server stand-in (internalclient.Store); building one
// signs in with the configured credentials and raises ClientSideException when they are refused.
package com.vmware.ops.api.client;

import com.vmware.ops.api.client.controllers.ApiVersionsClient;
import com.vmware.ops.api.client.controllers.DeploymentClient;
import com.vmware.ops.api.client.controllers.ProductLicensingClient;
import com.vmware.ops.api.client.controllers.ReportsClient;
import com.vmware.ops.api.client.controllers.ResourcesClient;
import com.vmware.ops.api.client.controllers.SolutionsClient;
import com.vmware.ops.api.client.controllers.UserAndAuthManagementClient;
import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.auth.UsernamePassword;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class Client {
    protected final Store.Session session;

    protected Client(ClientConfig config) {
        session = config.signIn();
    }

    public UserAndAuthManagementClient userAndAuthManagementClient() {
        return new UserAndAuthManagementClient(session);
    }

    public ResourcesClient resourcesClient() {
        return new ResourcesClient(session);
    }

    public ReportsClient reportsClient() {
        return new ReportsClient(session);
    }

    public ApiVersionsClient apiVersionsClient() {
        return new ApiVersionsClient(session);
    }

    public ProductLicensingClient productLicensingClient() {
        return new ProductLicensingClient(session);
    }

    public DeploymentClient deploymentClient() {
        return new DeploymentClient(session);
    }

    public SolutionsClient solutionsClient() {
        return new SolutionsClient(session);
    }

    public static class ClientConfig {
        private CredentialRetriever credentials;
        private String token;
        private SAASCredentialRetriever saasCredentials;

        public static ClientConfig.Builder builder() {
            return new Builder();
        }

        private Store.Session signIn() {
            Store store = Store.get();
            if (credentials != null) {
                UsernamePassword login = credentials.retrieve();
                return store.signIn(login.getUsername(), login.getPassword());
            }
            if (token != null) {
                return store.signIn(token);
            }
            if (saasCredentials != null) {
                SAASCredentialRetriever.SAASCredential credential = saasCredentials.retrieve();
                if (credential instanceof SAASCredentialRetriever.APITokenBasedSAASCredential) {
                    SAASCredentialRetriever.APITokenBasedSAASCredential c = (SAASCredentialRetriever.APITokenBasedSAASCredential) credential;
                    return store.signInWithSignInService(c.cspUrl, "/am/api/auth/api-tokens/authorize",
                            "refresh_token=" + URLEncoder.encode(c.apiToken, StandardCharsets.UTF_8), null, null);
                }
                SAASCredentialRetriever.ClientIdSecretBasedSAASCredential c = (SAASCredentialRetriever.ClientIdSecretBasedSAASCredential) credential;
                return store.signInWithSignInService(c.cspUrl, "/am/api/auth/token", "grant_type=client_credentials"
                        + (c.orgId == null ? "" : "&orgId=" + URLEncoder.encode(c.orgId, StandardCharsets.UTF_8)), c.clientId, c.clientSecret);
            }
            return store.signIn(null, null);
        }

        /** Every setting is kept; only the credentials matter to the in-process stand-in. */
        public static class Builder {
            private final ClientConfig config = new ClientConfig();

            /**
             * The URL is dropped, as are the host-name, verify, older-server, internal-API and
             * JSON settings below: every call is answered from the in-process Store, while the
             * real client sends its requests to this server.
             */
            public ClientConfig.Builder serverUrl(String serverUrl) {
                return this;
            }

            public ClientConfig.Builder tokenAuth(ClientConfig.CredentialRetriever retriever) {
                config.credentials = retriever;
                return this;
            }

            public ClientConfig.Builder tokenAuth(String token) {
                config.token = token;
                return this;
            }

            public ClientConfig.Builder tokenAuth(ClientConfig.SAASCredentialRetriever retriever) {
                config.saasCredentials = retriever;
                return this;
            }

            public ClientConfig.Builder allowClientToCommunicateWithOlderServers(boolean allow) {
                return this;
            }

            public ClientConfig.Builder ignoreHostName(boolean ignore) {
                return this;
            }

            public ClientConfig.Builder verify(String verify) {
                return this;
            }

            public ClientConfig.Builder useInternalApis(boolean useInternalApis) {
                return this;
            }

            public ClientConfig.Builder useJson() {
                return this;
            }

            public ClientConfig build() {
                return config;
            }
        }

        @FunctionalInterface
        public interface CredentialRetriever {
            UsernamePassword retrieve();
        }

        @FunctionalInterface
        public interface SAASCredentialRetriever {
            SAASCredentialRetriever.SAASCredential retrieve();

            abstract class SAASCredential {
            }

            class APITokenBasedSAASCredential extends SAASCredential {
                private final String cspUrl;
                private final String apiToken;

                public APITokenBasedSAASCredential(String cspUrl, String apiToken) {
                    this.cspUrl = cspUrl;
                    this.apiToken = apiToken;
                }
            }

            class ClientIdSecretBasedSAASCredential extends SAASCredential {
                private final String cspUrl;
                private final String clientId;
                private final String clientSecret;
                private final String orgId;

                public ClientIdSecretBasedSAASCredential(String cspUrl, String clientId, String clientSecret, String orgId) {
                    this.cspUrl = cspUrl;
                    this.clientId = clientId;
                    this.clientSecret = clientSecret;
                    this.orgId = orgId;
                }
            }
        }
    }
}
