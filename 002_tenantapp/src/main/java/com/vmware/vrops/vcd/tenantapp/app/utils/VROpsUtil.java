/*
 * Builds operations API clients for the tenant app and reads the environment settings they depend
 * on. Request handlers pass their HttpHeaders to getClient, which reads the Authorization header.
 * Basic credentials get a username-password client and any other scheme gets a token client, both
 * aimed at the suite-api URL of the VROPS_HOST host or localhost. A second group builds SaaS
 * clients from CSP credentials for the user sync and delete helpers, and cookie helpers read and
 * write the csp-auth-token cookie. The class holds no instance state and is reached through an
 * eagerly created singleton.
 */
package com.vmware.vrops.vcd.tenantapp.app.utils;

import com.vmware.ops.api.client.Client.ClientConfig;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.internalclient.ClientFactory;
import com.vmware.ops.api.model.auth.AuthSource;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.auth.UsernamePassword;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseCookie;

public class VROpsUtil {
	private static final String VROPS_HOST = "VROPS_HOST";
	private static final String SERVER_URL = "https://%s/suite-api";
	/**
	 * Page size used by getPageCount; separate from the 500 used in SuiteApiUtils.
	 */
	public static final int PAGE_SIZE = 1000;
	public static final int THREAD_SIZE = 500;
	private static final String ENV_IS_SAAS = "IS_SAAS";
	private static final String ENV_IS_FIPS_ENABLED = "IS_FIPS_ENABLED";
	private static final String ENV_IS_FIPS_MODE = "IS_FIPS";
	private static final Logger logger = LogManager.getLogger(VROpsUtil.class);
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static VROpsUtil VROPS_UTIL = new VROpsUtil();
	public static final int PAGE = 0;

	private VROpsUtil() {

	}

	public static VROpsUtil getInstance() {
		return VROPS_UTIL;
	}

	/**
	 * Get basic auth client with authsources
	 *
	 * @param hostname
	 * @param authSources
	 * @param username
	 * @param password
	 * @return
	 */
	public Client getBasicAuthClient(String hostname, String username, String password, String authSources) {
		// A null hostname falls back to getHostname, so callers pass null to use the VROPS_HOST
		// variable.
		if (hostname == null) {
			hostname = getInstance().getHostname();
		}
		// The retriever builds a new UsernamePassword from the captured arguments each time it is
		// called; setting the auth source is what sets this overload apart from the three-argument
		// one.
		final ClientConfig.CredentialRetriever credentialRetriever = () -> {
			UsernamePassword usernamePassword = new UsernamePassword();
			usernamePassword.setUsername(username);
			usernamePassword.setPassword(password);
			usernamePassword.setAuthSource(authSources);
			return usernamePassword;
		};
		final com.vmware.ops.api.client.Client.ClientConfig.Builder builder = ClientConfig.builder()
				.serverUrl(String.format(SERVER_URL, hostname))
				.tokenAuth(credentialRetriever)
				.allowClientToCommunicateWithOlderServers(true)
				.ignoreHostName(true)
				.verify("false")
				.useInternalApis(true)
	            .useJson();

		final Client client = ClientFactory.newClient(builder.build());

		return client;
	}

	/**
	 * Get basic auth client
	 *
	 * @param hostname
	 * @param username
	 * @param password
	 * @return
	 */
	public Client getBasicAuthClient(String hostname, String username, String password) {
		if (hostname == null) {
			hostname = getInstance().getHostname();
		}

		// Same as the four-argument overload, but the credentials carry no auth source.
		final ClientConfig.CredentialRetriever credentialRetriever = () -> {
			UsernamePassword usernamePassword = new UsernamePassword();
			usernamePassword.setUsername(username);
			usernamePassword.setPassword(password);
			return usernamePassword;
		};

		final com.vmware.ops.api.client.Client.ClientConfig.Builder builder = ClientConfig.builder()
				.serverUrl(String.format(SERVER_URL, hostname))
				.tokenAuth(credentialRetriever)
				.allowClientToCommunicateWithOlderServers(true)
				.ignoreHostName(true)
				.verify("false")
				.useInternalApis(true)
	            .useJson();

		final Client client = ClientFactory.newClient(builder.build());

		return client;
	}

	/**
	 * Get basic auth client
	 *
	 * @param username
	 * @param password
	 * @return
	 */
	@Deprecated
	public Client getBasicAuthClient(String username, String password) {
		// Any IS_SAAS value other than exactly "false" selects SaaS, so "FALSE" or "0" also do;
		// the username and password are then used as CSP client id and secret for the configured
		// service org.
		if (System.getenv(ENV_IS_SAAS) != null
				&& !System.getenv(ENV_IS_SAAS).equals("false")) {
			logger.info(CspConstants.CSP_URL + ":" + CspConstants.VROPS_URL + ":" + username + "ORG:"
					+ CspConstants.CSP_VROPS_SERVICE_ORG_ID);
			return getClientCredentialBasedSaasAuthClient(CspConstants.CSP_URL, CspConstants.VROPS_URL, username,
					password, CspConstants.CSP_VROPS_SERVICE_ORG_ID);
		}
		// Outside SaaS the null hostname makes the client use VROPS_HOST.
		return getBasicAuthClient(null, username, password);
	}

	/**
	 * Acquire API client using token auth
	 *
	 * @param hostname
	 * @param token
	 * @return
	 */
	public Client getTokenAuthClient(String hostname, String token) {
		// Unlike the basic overloads, the token is handed to the builder directly rather than
		// through a retriever.
		if (hostname == null) {
			hostname = getInstance().getHostname();
		}

		final ClientConfig.Builder builder = ClientConfig.builder()
				.serverUrl(String.format(SERVER_URL, hostname))
				.tokenAuth(token)
				.allowClientToCommunicateWithOlderServers(true)
				.ignoreHostName(true)
				.verify("false")
				.useInternalApis(true)
	            .useJson();
		final Client client = ClientFactory.newClient(builder.build());

		return client;
	}

	public Client getTokenAuthClient(String token) {
		return getTokenAuthClient(null, token);
	}

	/**
	 * Get vROPs hostname from env variable
	 *
	 * @return
	 */
	public String getHostname() {
		// An unset VROPS_HOST means localhost; an empty value is returned unchanged.
		String hostname = System.getenv(VROPS_HOST);
		if (hostname == null) {
			hostname = "localhost";
		}

		return hostname;
	}

	/**
	 * Get the total iterates for paging
	 *
	 * @param total
	 * @return
	 */
	public int getPageCount(int total) {
		// Multiplying by 1.0 forces floating-point division so a remainder rounds up: 2500 gives
		// 2.5 and thus 3 pages, 1000 gives exactly 1, and 0 gives 0.
		return (int) Math.ceil(total / (PAGE_SIZE * 1.0));
	}

	/**
	 * Extract token from header
	 *
	 * @param headers
	 * @return
	 */
	public String getToken(final HttpHeaders headers) {
		// Returns the text after the first space of the first Authorization value, e.g. "Bearer
		// abc" gives "abc"; null when the header is absent or has no values.
		final List<String> authorization = headers.get(HttpHeaders.AUTHORIZATION);
		if (authorization != null && (authorization.size() > 0)) {
			final String headerValue = authorization.get(0);
			return headerValue.split(" ")[1];
		}

		return null;
	}

	/**
	 * Get client from header.
	 * Basic auth: user:pass Base64 encoded user name and password
	 * Others: the header value is used as token
	 *
	 * @param headers
	 * @return
	 */
	public Client getClient(final HttpHeaders headers) {
		final List<String> authorization = headers.get(HttpHeaders.AUTHORIZATION);
		if (authorization != null && (authorization.size() > 0)) {
			final String headerValue = authorization.get(0);
			// A value without a space, such as a bare token, yields null instead of a client.
			if (headerValue.split(" ").length < 2) {
				return null;
			}

			final String type = headerValue.split(" ")[0];

			// The scheme is compared case-insensitively, so "BASIC" and "basic" both take this
			// branch.
			if (type.toLowerCase().trim().equals("basic")) {
				final String credentials;
				try {
					// Malformed Base64 makes decode throw IllegalArgumentException, which becomes
					// a null result.
					credentials = new String(Base64.getDecoder().decode(headerValue.split(" ")[1]), Charset.forName("UTF-8"));
				} catch (IllegalArgumentException e) {
					return null;
				}
				// Limit 2 splits only at the first colon, so passwords may contain colons:
				// "user:pa:ss" gives user "user" and password "pa:ss"; text with no colon gives
				// null.
				final String[] usernamePassword = credentials.split(":", 2);
				if (usernamePassword.length < 2) {
					return null;
				}

				return getBasicAuthClient(null, usernamePassword[0], usernamePassword[1]);
			} else {
				// Every scheme other than Basic, Bearer or anything else, is treated as a token.
				return getTokenAuthClient(null, headerValue.split(" ")[1]);
			}
		}

		// No Authorization header, or one with an empty value list, also yields null.
		return null;
	}

	/**
	 * Get the client that are API token based
	 * @param cspUrl
	 * @param vropsUrl
	 * @param apiToken
	 * @return
	 */
	public Client getAPITokenBasedSaasAuthClient(String cspUrl, String vropsUrl, String apiToken) {
		// The CSP URL and API token are wrapped in a credential object; the server URL is the
		// given vropsUrl as passed, not built from the host template.
		final ClientConfig.SAASCredentialRetriever saasCredentialRetriever = () -> new ClientConfig.SAASCredentialRetriever.APITokenBasedSAASCredential(cspUrl, apiToken);

		final ClientConfig.Builder builder = ClientConfig.builder()
	            .useJson()
				.serverUrl(vropsUrl)
				.ignoreHostName(true)
				.tokenAuth(saasCredentialRetriever)
				.verify("false")
				.useInternalApis(true);

		final Client client = ClientFactory.newClient(builder.build());

		return client;
	}

	/**
	 * Get the client that is client id and secret based
	 * @param cspUrl
	 * @param vropsUrl
	 * @param clientId
	 * @param clientSecret
	 * @param orgId
	 * @return
	 */
	public Client getClientCredentialBasedSaasAuthClient(String cspUrl, String vropsUrl, String clientId, String clientSecret, String orgId) {

		// Same builder settings as the API-token client but with client id, secret and org id, and
		// the client is created through Client.newClient rather than ClientFactory.
		final ClientConfig.SAASCredentialRetriever saasCredentialRetriever = () -> new ClientConfig.SAASCredentialRetriever.ClientIdSecretBasedSAASCredential(cspUrl, clientId, clientSecret, orgId) {};

		final ClientConfig.Builder builder = ClientConfig.builder()
	            .useJson()
				.serverUrl(vropsUrl)
				.ignoreHostName(true)
				.tokenAuth(saasCredentialRetriever)
				.verify("false")
				.useInternalApis(true);

		final ClientConfig clientConfig = builder.build();
		final Client client = Client.newClient(clientConfig);

		return client;
	}


	/**
	 * Method for syncing the users from CSP to VROPS
	 * @param adminUserCspId
	 * @param adminUserCspSecret
	 * @param cspUrl
	 * @param vropsUrl
	 * @param orgId
	 */
	public void syncUsersFromCsp(String adminUserCspId, String adminUserCspSecret, String cspUrl, String vropsUrl, String orgId) {
		// Any exception in the steps below is caught and logged with a fixed message, so callers
		// receive no error signal.
		try {
			final Client tokenAuthClient = getInstance().getClientCredentialBasedSaasAuthClient(cspUrl, vropsUrl,
					adminUserCspId, adminUserCspSecret, orgId);
			// Calls run in order: current user, auth sources, group sync for the source named
			// "CSP" in any case if one exists, then the user list.
			tokenAuthClient.userAndAuthManagementClient().getCurrentUser();
			List<AuthSource> authSources = tokenAuthClient.userAndAuthManagementClient().getAuthSources().getSources();
			Optional<UUID> cspAuthSource = authSources.stream().filter(authSource -> authSource.getName().equalsIgnoreCase("CSP")).map(AuthSource::getId).findAny();
			cspAuthSource.ifPresent(id -> {
				tokenAuthClient.userAndAuthManagementClient().synchronizeUserGroups(id);
			});
			tokenAuthClient.userAndAuthManagementClient().getUsers();
		} catch(Exception e) {
			logger.error("Error syncing Users from Csp");
		}
	}

	/**
	 * Method for deleting a disabled user with the given user name
	 * @param adminUserCspId
	 * @param adminUserCspSecret
	 * @param cspUrl
	 * @param vropsUrl
	 * @param orgId
	 * @param userName
	 */
	public void deleteVropsUser(String adminUserCspId, String adminUserCspSecret, String cspUrl, String vropsUrl, String orgId, String userName) {
		final Client tokenAuthClient = getInstance().getClientCredentialBasedSaasAuthClient(cspUrl, vropsUrl,
				adminUserCspId, adminUserCspSecret, orgId);
		// Only a user whose name matches case-insensitively and who is disabled is deleted,
		// findAny picks one if several match, and enabled users are never touched; unlike the sync
		// method, exceptions reach the caller.
		final User.UserList users = tokenAuthClient.userAndAuthManagementClient().getUsers();
		final Optional<UUID> user =  users.getUsers().stream().filter(u -> u.getUsername().equalsIgnoreCase(userName)
				&& !u.isEnabled()).map(User::getId).findAny();
		user.ifPresent(uuid -> tokenAuthClient.userAndAuthManagementClient().deleteUser(uuid));
	}


	/**
	 * Is running in saas environment
	 */
	public boolean isSaasEnv() {
		// Same rule as the deprecated basic overload: set and not exactly "false".
		if (System.getenv(ENV_IS_SAAS) != null && !System.getenv(ENV_IS_SAAS).equals("false")) {
			return true;
		}
		return false;
	}

	/**
	 * Is FIPS mode enabled
	 * @return boolean
	 */
	public boolean isFipsModeEnabled() {
		logger.debug("Is FIPS mode enabled ENV_IS_FIPS_ENABLED : "+System.getenv(ENV_IS_FIPS_ENABLED)+ "ENV_IS_FIPS_MODE"+System.getenv(ENV_IS_FIPS_MODE));
		// True when either IS_FIPS_ENABLED or IS_FIPS equals "true" ignoring case; any other value
		// or an unset variable counts as false.
		return (System.getenv(ENV_IS_FIPS_ENABLED) != null && System.getenv(ENV_IS_FIPS_ENABLED).equalsIgnoreCase("true")) || ((System.getenv(ENV_IS_FIPS_MODE) !=null && System.getenv(ENV_IS_FIPS_MODE).equalsIgnoreCase("true")));
	}

	/**
	 *
	 *  Construct and fetch the csp token from cookie
	 * @param httpHeaders
	 * @return csp access token or null
	 * @throws TenantAppCSPException
	 */
	public String fetchCspAuthTokenFromCookie(HttpHeaders httpHeaders) throws TenantAppCSPException {
	    // Only the first Cookie header value is examined.
	    List<String> cookies = httpHeaders.get("Cookie");
	    String cspAuthToken = null;
	    if (cookies != null && !cookies.isEmpty()) {
	      Optional<String> fetchedCookie = cookies.stream().findFirst();
	      if (!fetchedCookie.isPresent()) {
	        throw new TenantAppCSPException("Insufficient privileges,cookie is missing", ErrorCodes.UNAUTHORIZED);
	      }
	      // Splits that value on ';' into separate name=value pairs.
	      List<String> availableCookies =
	          (List<String>) Collections.list(new StringTokenizer(fetchedCookie.get(), ";")).stream()
	              .map(token -> (String) token).collect(Collectors.toList());
	      // Matches by prefix on the trimmed pair, so any name that merely starts with
	      // csp-auth-token also matches.
	      Optional<String> cookie = availableCookies.stream()
	          .filter(l -> Objects.nonNull(l) && l.trim().startsWith("csp-auth-token")).findFirst();
	      if (cookie.isPresent()) {
	        // Splitting at the first '=' keeps any '=' inside the value: " csp-auth-token=ab="
	        // returns "ab=".
	        String[] tokens = cookie.get().split("=",2);
	        if (tokens.length >= 2)
	          return tokens[1];
	      }

	      // A Cookie header without a usable csp-auth-token pair throws, whereas a missing header
	      // only logs a warning and returns null.
	      throw new TenantAppCSPException("UnAuthorized", ErrorCodes.UNAUTHORIZED);
	    } else {
	      logger.warn("Cookie is empty or not set");
	    }
	    return cspAuthToken;
	  }

	/**
	 * @param cspAuthToken
	 * @param expiryInSeconds
	 * @return
	 */
	public ResponseCookie getResponseCookie(String cspAuthToken, long expiryInSeconds) {
		logger.info("vrops prefix : "+CspConstants.VROPS_ENVIRONMENT_PREFIX);
		// The cookie is HttpOnly, Secure and SameSite=None, scoped to the configured path and
		// domain, and expires after expiryInSeconds.
		return ResponseCookie.from("csp-auth-token", cspAuthToken).path(CspConstants.VROPS_ENVIRONMENT_PREFIX)
				.domain(CspConstants.VROPS_API_HOST).sameSite("None").maxAge(expiryInSeconds).httpOnly(true)
				.secure(true).build();
	}



}
