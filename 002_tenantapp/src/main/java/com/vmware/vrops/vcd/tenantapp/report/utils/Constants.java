/*
 * Holds shared string keys, numeric limits and lookup tables for the tenant report code: element
 * and attribute names for error responses, error and message-bundle keys, environment variable
 * names, JDBC driver classes and URL prefixes, resource kind names, and metric and property keys.
 * Nothing is instantiated; every member is reached statically. The two stat-key maps at the end
 * are keyed by the resource kind constants and hold the metric key constants as values. A kind
 * name, its map entry and its metric keys therefore have to change together.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import com.vmware.ops.api.model.resource.ResourceState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Final with a private constructor, so the class is only a namespace for static members.
 */
public final class Constants {

    public static final String ERROR = "error";

    //Application Error Codes
    public static final String ELEMENT_ERROR_MESSAGE = "errorMessage";
    public static final String ELEMENT_ERROR_CODE = "errorCode";
    /**
     * Differs from ELEMENT_ERROR_STACK_TRACE only in the case of its first letter, so a
     * case-sensitive comparison treats the two as different names.
     */
    public static final String ELEMENT_ERROR_OLD_STACK_TRACE = "errorStackTrace";
    public static final String ELEMENT_ERROR_STACK_TRACE = "ErrorStackTrace";
    /**
     * All lower case, while ELEMENT_ATTRIBUTE_REST_RESPONSE_STATUS uses "responseStatus"; the two
     * strings are not equal under a case-sensitive comparison.
     */
    public static final String REST_RESPONSE_STATUS_OLD = "responsestatus";
    public static final String ELEMENT_ERRORS = "Errors";
    public static final String ELEMENT_ERROR = "Error";
    public static final String ELEMENT_ATTRIBUTE_MAJOR_ERROR_CODE = "majorErrorCode";
    public static final String ELEMENT_ATTRIBUTE_MINOR_ERROR_CODE = "minorErrorCode";
    public static final String ELEMENT_ATTRIBUTE_VENDOR_SPECIFIC_ERROR_CODE = "vendorSpecificErrorCode";
    public static final String ELEMENT_ATTRIBUTE_ERROR_MESSAGE = "message";
    public static final String ELEMENT_ATTRIBUTE_REST_RESPONSE_STATUS = "responseStatus";
    public static final String ELEMENT_COMPONENTS = "Components";
    public static final String ELEMENT_COMPONENT = "Component";
    public static final String ELEMENT_RESPONSE = "Response";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String VALUE = "value";

    public static final String ELEMENT_ERROR_EXTRA_INFO = "ExtraInfo";
    public static final String ELEMENT_ERROR_CERTIFICATE_ID = "CertificateId";
    public static final String ELEMENT_ERROR_CAPTCHA_ID = "CaptchaId";

    //vCenter Related Error Codes
    public static final String VCENTER_RBAC_VC_CONNECTION_FAILED = "vcenter.rbac.vcserver.connect.failed";
    public static final String VCENTER_RBAC_VC_LOGIN_FAILED = "vcenter.rbac.vcserver.login.failed";
    public static final String VCENTER_RBAC_VC_GET_USERNAME_FAILED = "vcenter.rbac.vcserver.get.username.failed";
    /**
     * Unlike the codes around them, "url", "length" and "displayName" are short names rather than
     * dotted codes.
     */
    public static final String VCENTER_RBAC_URL = "url";
    public static final String VCENTER_DB_VALUE_LEN = "length";
    public static final String VCENTER_DB_VALUE_DISPLAY_NAME = "displayName";
    public static final String VCENTER_INVALID_DB_VALUE_LEN = "vcenter.dbcol.invalidlength";
    public static final String VCENTER_NAME_COLUMN_DISPLAY_NAME = "vcenter.dbcol.name";
    public static final String VCENTER_DESC_COLUMN_DISPLAY_NAME = "vcenter.dbcol.description";
    public static final String VCENTER_DESC_COLUMN_DISPLAY_VALUE = "vcenter.dbcol.value";
    public static final String VCENTER_CB_DB_NOT_WORKING = "vcenter.cb.db.not.working";
    public static final String INVALID_XML = "vcenter.xml.invalid";
    public static final String INVALID_INPUT = "vcenter.invalid.input";
    public static final String XML_ELEMENT_NOT_FOUND = "vcenter.xml.element.notfound";
    public static final String XML_ELEMENT_CONTENT_NOT_NUMBER = "vcenter.xml.element.content.not.number";
    public static final String XML_REQUEST_ELEMENT_NOT_FOUND = "vcenter.request.element.not.found";
    public static final String XML_REQUEST_EMPTY = "vcenter.xml.request.empty";

    /**
     * Uses underscores instead of the dotted form of the other codes, so anything keyed on it must
     * match the underscore text exactly.
     */
    public static final String VCENTER_PERF_QUERY_FAILED="vcenter_perf_query_error";

    public static final String VCENTER_ENCRYPT_FAILED = "vcenter.encrypt.failed";
    public static final String VCENTER_DECRYPT_FAILED = "vcenter.decrypt.failed";
    public static final String VCENTER_HASH_OP_FAILED = "vcenter.hash.op.failed";
    public static final String VCENTER_HASH_VERIFICATION_FAILED = "vcenter.hash.verification.failed";

    public static final String INVALID_CSV_STRING = "vcenter.hierarchy.error.invalidcsvstring";
    public static final String INVALID_CSV_VERSION = "vcenter.hierarchy.error.invalidcsvversion";

    /**
     * Each constant here is the name of an environment variable, not its value.
     */
    public static final String ENV_IS_SAAS="IS_SAAS";

    public static final String ENV_VROPS_HOST = "VROPS_HOST";
    public static final String ENV_HOSTNAME = "HOSTNAME";
    public static final String ENV_DOCKER_HOST = "DOCKER_HOST";
    public static final String ENV_CONF_BASE = "CONF_BASE";
    public static final String ENV_ADMIN_BASE = "ADMIN_BASE";
    public static final String TA_PLUGIN_ACCESS = "TA_PLUGIN_ACCESS";
    /**
     * Written without a hyphen, unlike I18NConstants.CHARACTER_SET_UTF_8, so the form must suit
     * the API it is passed to.
     */
    public static final String STRING_ENCODING_UTF8 = "UTF8";
    public static final String STRING_ENCODING_UTF16 = "UTF16";
    public static final String HIBERNATE_CFG ="hibernate.cfg.xml";

    public static final int MAX_LEN_USER_PASSWORD = 24;
    public static final int MIN_LEN_USER_PASSWORD = 8;

    /**
     * Property names for the SQL Server JDBC driver, which reads them as name=value pairs after
     * the host part of its URL.
     */
    public static final String JDBC_MSSQL_URL_SERVER_NAME_PROPERTY = "serverName";
    public static final String JDBC_MSSQL_URL_PORT_NUM_PROPERTY = "portNumber";
    public static final String JDBC_MSSQL_URL_DB_NAME_PROPERTY =  "databaseName";
    public static final String JDBC_MSSQL_URL_AUTHENTICATION_PROPERTY = "integratedSecurity";

    /**
     * Each prefix already ends in "//", so only the host, port and database part is appended, e.g.
     * JDBC_POSTGRES_URL_PREFIX + "host:5432/db".
     */
    public static final String JDBC_ORACLE_URL_PREFIX = "jdbc:oracle:thin:@//";
    public static final String JDBC_POSTGRES_URL_PREFIX = "jdbc:postgresql://";
    public static final String JDBC_MSSQL_URL_PREFIX = "jdbc:sqlserver://";
    /**
     * Fully qualified driver class names; loading one by name only works when that driver is on
     * the classpath.
     */
    public static final String JDBC_ORACLE_DRIVER = "oracle.jdbc.OracleDriver";
    public static final String JDBC_SQL_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    public static final String JDBC_POSTGRES_DRIVER = "org.postgresql.Driver";
    public static final String JDBC_STRING = "jdbc";
    /**
     * The jTDS driver has its own URL prefix and property names (instance, domain, user), distinct
     * from the SQL Server properties above.
     */
    public static final String JDBC_MSSQL_JTDS_URL_PREFIX = "jdbc:jtds:sqlserver://";
    public static final String JDBC_MSSQL_JTDS_URL_INSTANCE_PROPERTY = "instance";
    public static final String JDBC_MSSQL_JTDS_URL_DOMAIN_PROPERTY = "domain";
    public static final String JDBC_MSSQL_JTDS_URL_USERNAME_PROPERTY = "user";

    public static class I18NConstants {
        /**
         * Hyphenated charset name that EncoderUtils.encodeXML passes to
         * XMLEncoderFactory.getEncoder.
         */
        public static final String CHARACTER_SET_UTF_8 = "UTF-8";
    }

    public static class XMLConstants {
        public static final String XPATH_ATTRIBUTE_SEPERATOR = "@";
    }

    public static class StringConstants {

        public static final String FOLDER_NAME_WEB_INF = "WEB-INF";
        public static final String FOLDER_NAME_CLASSES = "classes";
        public static final String FOLDER_NAME_RESOURCES = "resources";
        public static final String FOLDER_NAME_IMAGES = "images";
        /**
         * Scheme prefixes include "://", so a host can be appended directly, e.g. HTTPS_STRING +
         * host.
         */
        public static final String HTTP_STRING = "http://";
        public static final String HTTPS_STRING = "https://";
        public static final String LDAP_STRING = "ldap://";
        public static final String LDAPS_STRING = "ldaps://";
        public static final String DELIMITER_COLON = ":";
        public static final String DELIMITER_COMMA = ",";
        public static final String DELIMITER_HYPEN = "-";
        public static final String DELIMITER_PERIOD = ".";
        public static final String DELIMITER_SPACE = " ";
        /**
         * Escape sequences: DELIMITER_NEW_LINE is one newline character and SYMBOL_DOUBLE_QUOTE
         * one double-quote character.
         */
        public static final String DELIMITER_NEW_LINE = "\n";
        public static final String DELIMITER_SEMI_COLON = ";";
        public static final String SYMBOL_AT_THE_RATE = "@";
        public static final String SYMBOL_DOUBLE_QUOTE = "\"";
        public static final String SYMBOL_EQUAL_TO = "=";
        public static final String SYMBOL_FORWARD_SLASH = "/";
        public static final String SYMBOL_UNDER_SCORE = "_";
        public static final String SYMBOL_PERCENT = "%";
        public static final String SYMBOL_BRACKET_OPEN = "(";
        public static final String SYMBOL_BRACKET_CLOSE = ")";
        public static final String SYMBOL_SQUARE_BRACKET_OPEN = "[";
        public static final String SYMBOL_SQUARE_BRACKET_CLOSE = "]";
        public static final String SYMBOL_LESS_THAN = "<";
        public static final String SYMBOL_GREATER_THAN = ">";
        public static final String STRING_FALSE = "false";
        public static final String STRING_TRUE = "true";
        public static final String DELIMITER_TAB = "\t";
        /**
         * Resource bundle base names; the getters below return these same values.
         */
        public static final String VCENTER_COMMONS_ERROR_MESSAGE_BUNDLE = "vCenterCommonsErrorMessages";
        public static final String VCENTER_COMMONS_MESSAGE_BUNDLE = "vCenterCommonsMessages";
        public static final String VCENTER_COMMONS_LABEL_BUNDLE = "vCenterCommonsLabels";
    }

    //Resource bundle names
    public static final String getVCenterCommonsErrorMessageBundle() {
        return StringConstants.VCENTER_COMMONS_ERROR_MESSAGE_BUNDLE;
    }

    public static final String getVCenterCommonsMessageBundle() {
        return StringConstants.VCENTER_COMMONS_MESSAGE_BUNDLE;
    }

    public static final String getVCenterCommonsLabelBundle() {
        return StringConstants.VCENTER_COMMONS_LABEL_BUNDLE;
    }

    /**
     * Each constant carries a short code; the code field is set but is not read by fromString,
     * which matches literals instead.
     */
    public enum ENVIRONMENT {
        DEV("dev"), STAGING("staging"), PRODUCTION("prod"), UNKNOWN("unknown");
        ENVIRONMENT(String name) {
            this.name = name;
        }
        /**
         * Declared without static, so it is called on an existing constant, e.g.
         * ENVIRONMENT.UNKNOWN.fromString(s). Matching is exact and case-sensitive: "prod" gives
         * PRODUCTION, "Prod" gives UNKNOWN. A null argument makes the string switch throw
         * NullPointerException.
         */
        public ENVIRONMENT fromString(String str){
            switch(str) {
                case "dev":
                    return ENVIRONMENT.DEV;
                case "staging":
                    return ENVIRONMENT.STAGING;
                case "prod":
                    return ENVIRONMENT.PRODUCTION;
                default:
                    return ENVIRONMENT.UNKNOWN;
            }
        }
        private String name;
    };

    public enum DataRetention {
        GENERATED_BILLS  // bills data
    };

    // CBDB related
    public static final String PRODUCT_NAME_CHARGEBACK_MANAGER = "vCenter Chargeback Manager";
    public static final String PRODUCT_NAME_VCENTER_SERVER = "vCenter Server";
    public static final String PRODUCT_NAME_VCLOUD_DIRECTOR = "vCloud Director";
    public static final String PRODUCT_NAME_VSHIELD_MANAGER = "vShield Manager";
    public static final String PRODUCT_NAME_DATA_COLLECTOR = "Data Collector";

    /**
     * Script base names; joined with an extension below they form a file name, e.g. CBDB_DB +
     * CBDB_POSTGRES… style pairs such as "CBDB" + "_postgres.sql" giving "CBDB_postgres.sql".
     */
    public static final String CBDB_NUKE = "CBDB_nuke";
    public static final String CBDB_DB = "CBDB";
    public static final String CBDB_VSM = "VsmDC";
    public static final String CBDB_VCD = "vCloudDC";
    public static final String CBDB_QUARTZ = "quartz";

    public static final String CBDB_ORACLE_EXTN = "_oracle.sql";
    public static final String CBDB_MSSQL_EXTN = "_mssql.sql";
    /**
     * A separate SQL Server extension: "CBDB_nuke" + "_tables_mssql.sql" gives
     * "CBDB_nuke_tables_mssql.sql".
     */
    public static final String CBDB_MSSQL_NUKE_EXTN = "_tables_mssql.sql";
    public static final String CBDB_VPOSTGRES_EXTN = "_postgres.sql";

    public static final String CALCULATE_STORAGE_COLUMN_NAME = "calculateStorageOnVM";

    // org related
    public static final String ORG_ID_COLUMN_NAME = "orgId";

    /**
     * Resource kind names; ORG, ORG_VDC, VAPP, PVDC and VC_VIRTUAL_MACHINE double as keys of the
     * stat-key maps at the end.
     */
    public static final String ORG = "ORG";
    public static final String ORG_VDC = "ORG_VDC";
    public static final String CLUSTER_COMPUTE_RESOURCE = "ClusterComputeResource";
    public static final String RESOURCE_POOL = "ResourcePool";

    public static final String VCLOUD_ADAPTER_KIND = "vCloud";
    public static final String VMWARE_ADAPTER_KIND = "VMWARE";
    public static final String NSX_ADAPTER_KIND = "NSX";
    /**
     * Same text as PVDC, so a map lookup with either constant finds the PVDC entry.
     */
    public static final String VCLOUD_TENANT_RESOURCE_KIND = "vCloud World";

    /**
     * Names of the properties that hold the vCenter, NSX-T and vCloud Director host values.
     */
    public static final String PROPERTY_VC_URL = "VCURL";
    public static final String PROPERTY_NSXT_URL = "NSXTHOST";
    public static final String PROPERTY_VCD_URL = "VCloudHost";
    public static final String UNKNOWN_HOST = "UNKNOWN_HOST";

    /**
     * Private so no instance can be created.
     */
    private Constants() {
    }

    /**
     * Seven ResourceState values in a fixed order, from UNKNOWN to UPDATING.
     */
    public static final ResourceState[] RESOURCE_STATES = new ResourceState[]{ResourceState.UNKNOWN, ResourceState.STARTED, ResourceState.FAILED, ResourceState.STOPPED, ResourceState.MAINTAINED, ResourceState.MAINTAINED_MANUAL, ResourceState.UPDATING};

    // resource stats summary keys
    public static final String CPU_DAILY_COST_METRIC_KEY = "cost|effectiveDailyCpuCost";
    public static final String MEMORY_DAILY_COST_METRIC_KEY = "cost|effectiveDailyMemoryCost";
    public static final String STORAGE_DAILY_COST_METRIC_KEY = "cost|effectiveDailyStorageCost";
    public static final String DAILY_TOTAL_COST_METRIC_KEY = "cost|effectiveDailyCost";

    /**
     * Totals over a vApp's VMs; these four make up the VAPP entry of the cost map.
     */
    public static final String VAPP_CPU_DAILY_COST_METRIC_KEY = "cost|totalVmCpuDailyCost";
    public static final String VAPP_MEMORY_DAILY_COST_METRIC_KEY = "cost|totalVmMemDailyCost";
    public static final String VAPP_STORAGE_DAILY_COST_METRIC_KEY = "cost|totalVmStorageDailyCost";
    public static final String VAPP_DAILY_TOTAL_COST_METRIC_KEY = "cost|totalVmDailyCost";


    /**
     * Month-to-date keys; the ORG_VDC, ORG and PVDC cost entries use the CPU, memory and storage
     * keys.
     */
    public static final String CPU_MTD_COST = "cost|totalCpuCost";
    public static final String MEMORY_MTD_COST = "cost|totalMemoryCost";
    public static final String STORAGE_MTD_COST = "cost|storageCost";
    public static final String MTD_TOTAL_COST = "cost|totalCost";

    // resource stats summary keys
    public static final String CPU_DAILY_PRICE_METRIC_KEY = "summary|metering|cpu";
    public static final String MEMORY_DAILY_PRICE_METRIC_KEY = "summary|metering|memory";
    public static final String STORAGE_DAILY_PRICE_METRIC_KEY = "summary|metering|storage";
    public static final String TOTAL_PRICE_METRIC_KEY = "summary|metering|value";


    /**
     * "VirtualMachine" and "Virtual_Machine" differ only by the underscore; the stat maps are
     * keyed by the form without it.
     */
    public static final String VC_VIRTUAL_MACHINE = "VirtualMachine";
    public static final String VCLOUD_VIRTUAL_MACHINE = "Virtual_Machine";
    public static final String VAPP = "VAPP";
    /**
     * Same text as VCLOUD_TENANT_RESOURCE_KIND.
     */
    public static final String PVDC = "vCloud World";

    // maximum number of resource IDs handled per batch
    public static final int RESOURCE_IDS_IN_BATCHES_LIMIT = 30;

    public static final String CPU_METERING_ITEM = "";
    public static final String MEMORY_METERING_ITEM = "memory";
    public static final String VCPU_METERING_ITEM = "vcpu";
    public static final String STORAGE_METERING_ITEM = "storage";

    /**
     * Three property keys in the pipe form; membership is tested by exact string, and a HashSet
     * keeps no order.
     */
    public static final Set<String> ORG_PROPERTY_KEYS = new HashSet<String>(Arrays.asList(
            "others|cloudian",
            "others|cloudian_usage",
            "others|vcd"));

    /**
     * The same texts also appear as literals in OVDC_PROPERTY_KEYS below.
     */
    public static final String PROPERTY_KEY_POLICY_NAME ="metering|MeteringPolicyName";
    public static final String PROPERTY_KEY_POLICY_ID ="metering|MeteringPolicyId";
    public static final String PROPERTY_KEY_VCLOUD_ORGANIZATION_ID ="others|OrganizationId";
    public static final String PROPERTY_KEY_ORGANIZATION_NAME ="others|OrganizationName";
    public static final String PROPERTY_KEY_ALLOCATION_MODEL ="others|allocation_model";
    public static final String PROPERTY_KEY_VCD ="others|vcd";

    /**
     * Five keys written as literals equal to PROPERTY_KEY_VCLOUD_ORGANIZATION_ID,
     * PROPERTY_KEY_VCD, PROPERTY_KEY_ALLOCATION_MODEL, PROPERTY_KEY_POLICY_NAME and
     * PROPERTY_KEY_POLICY_ID; editing one of those constants does not change this set. The
     * organization name key is not among them.
     */
    public static final Set<String> OVDC_PROPERTY_KEYS = new HashSet<String>(Arrays.asList(
            "others|OrganizationId",
            "others|vcd",
            "others|allocation_model",
            "metering|MeteringPolicyName",
            "metering|MeteringPolicyId"));

    /**
     * Built with double-brace initialization, an anonymous HashMap subclass filled when the class
     * loads. VC_VIRTUAL_MACHINE and VAPP map to four keys ending in a daily total, while ORG_VDC,
     * ORG and PVDC map to three (CPU, memory, storage), so index 3 exists only for the first two.
     * A kind not in the map gives null from get. Example: get("VAPP")[1] is
     * "cost|totalVmMemDailyCost".
     */
    public static final Map<String, String[]> RESOURCE_COST_STAT_KEYS_MAP = new HashMap<String, String[]>() {{
        put(VC_VIRTUAL_MACHINE, new String[]{CPU_DAILY_COST_METRIC_KEY, MEMORY_DAILY_COST_METRIC_KEY,
        STORAGE_DAILY_COST_METRIC_KEY, DAILY_TOTAL_COST_METRIC_KEY
        });
        put(VAPP, new String[]{VAPP_CPU_DAILY_COST_METRIC_KEY, VAPP_MEMORY_DAILY_COST_METRIC_KEY,
        VAPP_STORAGE_DAILY_COST_METRIC_KEY, VAPP_DAILY_TOTAL_COST_METRIC_KEY});
        put(ORG_VDC, new String[]{CPU_MTD_COST, MEMORY_MTD_COST, STORAGE_MTD_COST
        });
        // The trailing comma inside the array initializer adds no element; the array still has
        // three keys.
        put(ORG, new String[]{CPU_MTD_COST, MEMORY_MTD_COST, STORAGE_MTD_COST,});
        put(PVDC, new String[]{CPU_MTD_COST, MEMORY_MTD_COST, STORAGE_MTD_COST});
    }};

    /**
     * Unlike the cost map, all five kinds map to the same four keys, so index 3 is always the
     * total price key.
     */
    public static final Map<String, String[]> RESOURCE_PRICE_STAT_KEYS_MAP = new HashMap<String, String[]>() {{
        put(VC_VIRTUAL_MACHINE, new String[]{CPU_DAILY_PRICE_METRIC_KEY, MEMORY_DAILY_PRICE_METRIC_KEY,
        STORAGE_DAILY_PRICE_METRIC_KEY, TOTAL_PRICE_METRIC_KEY});
        put(VAPP, new String[]{CPU_DAILY_PRICE_METRIC_KEY, MEMORY_DAILY_PRICE_METRIC_KEY,
        STORAGE_DAILY_PRICE_METRIC_KEY, TOTAL_PRICE_METRIC_KEY});
        put(ORG_VDC, new String[]{CPU_DAILY_PRICE_METRIC_KEY, MEMORY_DAILY_PRICE_METRIC_KEY,
        STORAGE_DAILY_PRICE_METRIC_KEY, TOTAL_PRICE_METRIC_KEY});
        put(ORG, new String[]{CPU_DAILY_PRICE_METRIC_KEY, MEMORY_DAILY_PRICE_METRIC_KEY,
        STORAGE_DAILY_PRICE_METRIC_KEY, TOTAL_PRICE_METRIC_KEY});
        put(PVDC, new String[]{CPU_DAILY_PRICE_METRIC_KEY, MEMORY_DAILY_PRICE_METRIC_KEY,
        STORAGE_DAILY_PRICE_METRIC_KEY, TOTAL_PRICE_METRIC_KEY});
    }};
}
