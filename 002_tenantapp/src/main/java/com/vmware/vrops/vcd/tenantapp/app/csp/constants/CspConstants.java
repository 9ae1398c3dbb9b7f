/*
 * Gathers fixed CSP and vROps paths, token lifetimes and messages, together with values resolved
 * once, at class load, through a CspAPIConfigurations instance. A few values, such as the billing
 * flag and vcd.ip.resolvable, are read without the env prefix. Because these are static finals,
 * later changes to the file take effect only when the class is loaded again. The static helpers
 * build CSP gateway paths for a given org or client ID, or read the SRE org ID for a named
 * environment.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.constants;

/**
 *  This is a constants file which will be helpful in management of env specific properties
 *  for CSP API and VROPS APIs
 *  csp_api.properties will have all the env specific properties. To get the values of any
 *  property we will have to check the current active environment and then look for that property
 *  ex: value for vrops.host will first look for <env>.vrops.host where <env> will be the current
 *  env from csp_api.properties file
 *
 */
public class CspConstants {

    public static final String CSP_API_FILE_NAME = "csp_api.properties";

    // Keys in the API properties file
    public static final String ENV_KEY = "env";
	public static final String CSP_HOST_KEY = "csp.host";
	public static final String VROPS_HOST_KEY = "vrops.host";
	public static final String CSP_VROPS_SERVICE_ORG_ID_KEY = "csp.vrops.service.org.id";
	public static final String URL_PROTOCOL = "https";
	public static final String ORG_ID = "orgId";

	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String GRANT_TYPE = "grant_type";
	public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
	public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "CLIENT_CREDENTIALS";
	public static final String CSP_AUTH_TOKEN = "csp-auth-token";

	private static final String IS_OLD_BILLING_ENABLED_KEY = "old.billing.enabled";

	public static final String CSP_API_BASE_ENDPOINT = "/csp/gateway";
    /**
     * This holds a property key, not a path; VROPS_URL looks it up under the env prefix to get the
     * path appended to the vROps host.
     */
    public static final String VROPS_API_BASE_ENDPOINT = "vrops.suite.api.url";

	public static final String CSP_AUTH_TOKEN_PATH = "/am/api/auth/api-tokens/authorize";
	public static final String CSP_ACCESS_TOKEN_PATH = "/am/api/auth/token";
	public static final String CSP_REGISTER_SERVICE_PATH = "/slc/api/definitions";
	public static final String JWT_SEPARATOR = ".";

	/**
	 * Creating this instance loads the properties file. Static initializers run in textual order,
	 * so it must stay above every field that reads through it, and each composed field must stay
	 * below the constants it concatenates.
	 */
	static CspAPIConfigurations cspAPIConfigurations = new CspAPIConfigurations();
	/**
	 * Two lookups: first the env value, then the prefixed key, so env "dev" reads "dev.csp.host".
	 * If env is absent, concatenation makes the key "null.csp.host".
	 */
	public static final String CSP_HOST = cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY) + "." + CSP_HOST_KEY);
	public static final String VROPS_HOST = cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY) + "." + VROPS_HOST_KEY);
	public static final String CSP_VROPS_SERVICE_ORG_ID = cspAPIConfigurations.getStringProperty(CSP_VROPS_SERVICE_ORG_ID_KEY);
    public static final String CSP_URL = URL_PROTOCOL + "://" + CSP_HOST + CSP_API_BASE_ENDPOINT;
    /**
     * The path part comes from the env-prefixed value of the vrops.suite.api.url key, so env "dev"
     * reads "dev.vrops.suite.api.url".
     */
    public static final String VROPS_URL = URL_PROTOCOL + "://" + VROPS_HOST + cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY) + "." + VROPS_API_BASE_ENDPOINT);
	/**
	 * Values are in seconds: 5 × 3600 = 18000 and 24 × 3600 = 86400.
	 */
	public static final int TOKEN_TTL_5_HOURS = 18000; // 5 hours
	public static final int TOKEN_TTL_24_HOURS = 86400; // 24 hours
	public static final String VMWARE_HOME_PAGE_URL = "https://www.vmware.com/";
	public static final String CSP_TA_SERVICE_ORG_DEFINITION_ID_KEY = "csp.tenantapp.service.org.service.id";
	public static final String CSP_VROPS_SERVICE_ORG_DEFINITION_ID_KEY = "csp.vrops.service.org.definition.id";

	public static final String SRE_VROPS_ORG_ID_KEY = "vrops.sre.org.id";

	/**
	 * Fixed at class load from CSP_VROPS_SERVICE_ORG_ID; org ID "o1" gives
	 * "/csp/gateway/am/api/orgs/o1/clients", the same path getPathForManagingClients builds.
	 */
	public static final String CSP_ASSIGN_ROLES_IN_VROPS_SERVICE_ORG_PATH = CSP_API_BASE_ENDPOINT + "/am/api/orgs/" + CSP_VROPS_SERVICE_ORG_ID + "/clients";
	public static final String CSP_VROPS_SERVICE_ORG_DEFINITION_ID = cspAPIConfigurations.getStringProperty(CSP_VROPS_SERVICE_ORG_DEFINITION_ID_KEY);
	public static final String CSP_OAUTH_DESCRIPTION_DEFAULT = "Description cannot be empty";
	public static final String INVALID_OR_EXPIRED_TOKEN = "The provided token is invalid or has expired";
	public static final String INVALID_SECRET_KEY = "Secret key should be atleast 8 characters long";

	/*
	 * Following are the properties representing env specific suffix and the path
	 */
	public static final String VROPS_ENVIRONMENT_PREFIX = cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY)+ "." + "vrops.environment.prefix", "/vrops");
	public static final String VROPS_API_HOST = cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY) + "." + "vrops.api.host");
	/**
	 * 1800 seconds is 30 minutes.
	 */
	public static final long COOKIE_EXPIRY_IN_SECONDS = 1800;
	public static final String SRE_VROPS_ORGID = cspAPIConfigurations.getStringProperty(cspAPIConfigurations.getStringProperty(ENV_KEY) + "." + SRE_VROPS_ORG_ID_KEY);
	public static final String VCD_IP_RESOLVABLE_KEY = "vcd.ip.resolvable";
	public static final String VCD_IP_RESOLVABLE = cspAPIConfigurations.getStringProperty(VCD_IP_RESOLVABLE_KEY);

	/**
	 * Read without the env prefix, defaulting to false when the key is missing.
	 */
	public static final boolean IS_OLD_BILLING_ENABLED = cspAPIConfigurations.getProperties(IS_OLD_BILLING_ENABLED_KEY, Boolean.FALSE);


	/**
	 * Built on each call from the given orgId: "o1" gives
	 * "/csp/gateway/am/api/orgs/o1/oauth-apps", and a null orgId is concatenated as the text
	 * "null".
	 */
	public static String getPathForManagingOAuthApps(String orgId){
		return CspConstants.CSP_API_BASE_ENDPOINT + "/am/api/orgs/" + orgId + "/oauth-apps";
	}

	public static String getPathForManagingClients(String orgId){
		return CspConstants.CSP_API_BASE_ENDPOINT + "/am/api/orgs/" + orgId + "/clients";
	}

	/**
	 * Keyed by client ID rather than org ID, under /am/api/clients/.
	 */
	public static String getPathForClientSecretRotation(String clientId){
		return CspConstants.CSP_API_BASE_ENDPOINT + "/am/api/clients/" + clientId + "/secrets";
	}

	/**
	 * Unlike SRE_VROPS_ORGID, which is fixed for the current env, this reads the loaded
	 * configuration for whatever environment name is passed; "stage" reads
	 * "stage.vrops.sre.org.id".
	 */
	public static String getSreOrgId(String environment){
		return cspAPIConfigurations.getStringProperty( environment + "." + SRE_VROPS_ORG_ID_KEY);
	}

	/**
	 * Returns the composed lookup key, such as "dev.vrops.sre.org.id" for env "dev", not the env
	 * value or the org ID.
	 */
	public static String getEnv(){
		return cspAPIConfigurations.getStringProperty(ENV_KEY)+"."+SRE_VROPS_ORG_ID_KEY;
	}
}
