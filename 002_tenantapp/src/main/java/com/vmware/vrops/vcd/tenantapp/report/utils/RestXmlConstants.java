/*
 * Defines the XML element and attribute names used in the REST payloads as string constants, and
 * compiles a large set of JDOM XPath expressions from them once, when the class is initialized.
 * The strings are compile-time constants and are inlined wherever they are used. The XPath fields
 * are blank finals assigned in the static block in textual order. Many later expressions are built
 * from fields assigned earlier in that block, so that order has to be kept. Most expressions are
 * relative and resolve against whatever element is passed at evaluation, but a few begin with "//"
 * and search the whole document. If any expression fails to compile, the failure is logged and
 * class initialization is aborted.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * All XPath constants (opening and closing tags) to be used in XML.
 */
public class RestXmlConstants {

    /**
     * Declared above the static block, so it is initialized first in textual order and is already
     * non-null when the catch clause logs a compile failure; it is used only there.
     */
    private static final Log logger = LogFactory.getLog(RestXmlConstants.class);

    /**
     * Element-name constants start here. They are compile-time String constants, so classes that
     * read them copy the value in at compile time, and changing a value means recompiling every
     * class that uses it, not just this one.
     */
    public static final String ELEMENT_NAME = "Name";
    public static final String ELEMENT_LABEL = "Label";
    public static final String ELEMENT_DESCRIPTION = "Description";
    public static final String ELEMENT_UNIT = "Unit";
    /**
     * The value "Type" is also held by ELEMENT_LICENSE_TYPE and ELEMENT_EVENT_TYPE. XPATH_TYPE and
     * XPATH_TYPE_ID are built from this field only, so editing one of the others leaves those
     * expressions unchanged.
     */
    public static final String ELEMENT_TYPE = "Type";
    /**
     * StartTime and EndTime appear as plain single steps in XPATH_START_TIME and under
     * Values/Value in the fixed-cost time expressions further down.
     */
    public static final String ELEMENT_START_TIME = "StartTime";
    public static final String ELEMENT_END_TIME = "EndTime";
    public static final String ELEMENT_ATTRIBUTION_PERCENT = "AttributionPercent";
    public static final String ELEMENT_ENTITIES = "Entities";
    public static final String ELEMENT_ENTITY = "Entity";
    public static final String ELEMENT_ENTITIES_ENTITY = "Entities/Entity";
    public static final String ELEMENT_IS_SELECTED = "IsSelected";
    /**
     * UserName and Password are reused under several parents: vCenter, LDAP, SMTP and license
     * payloads. Only the parent steps in each XPath decide which element is read.
     */
    public static final String ELEMENT_USERNAME = "UserName";
    public static final String ELEMENT_PASSWORD = "Password";
    public static final String ELEMENT_STATUS = "Status";
    /**
     * Host and Port are the steps the LDAP server expressions use. The SMTP expressions use
     * ELEMENT_SMTP_HOSTNAME and ELEMENT_SMTP_PORT, which hold the same text but are separate
     * fields.
     */
    public static final String ELEMENT_HOST = "Host";
    public static final String ELEMENT_PORT = "Port";
    public static final String ELEMENT_PROPERTY = "Property";
    public static final String ELEMENT_PARENT = "Parent";
    public static final String ELEMENT_PARENTS = "Parents";
    public static final String ELEMENT_DATA_COLLECTORS = "DataCollectors";
    public static final String ELEMENT_DATA_COLLECTOR = "DataCollector";
    public static final String ELEMENT_SMTP_SERVER = "SmtpServer";
    public static final String ELEMENT_LDAP_SERVERS = "LdapServers";
    public static final String ELEMENT_VCENTER_SERVERS = "VCenterServers";
    public static final String ELEMENT_VCENTER_SERVER = "VCenterServer";
    public static final String ELEMENT_LOCALES = "Locales";
    public static final String ELEMENT_LOCALE = "Locale";
    public static final String ELEMENT_VALUES = "Values";
    public static final String ELEMENT_VALUE = "Value";
    public static final String ELEMENT_CREATED_ON = "CreatedOn";
    public static final String ELEMENT_CREATED_BY = "CreatedBy";
    public static final String ELEMENT_CREATED_BY_NAME = "CreatedByName";
    public static final String ELEMENT_MESSAGES = "Messages";
    public static final String ELEMENT_MESSAGE = "Message";
    public static final String ELEMENT_MODIFIED_ON = "ModifiedOn";
    public static final String ELEMENT_MODIFIED_BY = "ModifiedBy";
    public static final String ELEMENT_MODIFIED_BY_NAME = "ModifiedByName";
    public static final String ELEMENT_CREATED_BY_USER = "CreatedByUser";
    public static final String ELEMENT_ORDER = "Order";
    public static final String ELEMENT_RESOURCE_TYPE = "ResourceType";
    public static final String ELEMENT_RESOURCE_TYPES = "ResourceTypes";
    public static final String ELEMENT_RESOURCES = "Resources";
    public static final String ELEMENT_RESOURCE = "Resource";
    public static final String ELEMENT_INHERITED_PRIVILEGES = "InheritedPrivileges";
    public static final String ELEMENT_INHERITED_PRIVILEGE = "InheritedPrivilege";
    public static final String ID = "id";
    /**
     * "From" and "To" are also the values of ELEMENT_START_DATE and ELEMENT_END_DATE. The report
     * metadata date expressions use those two names, so changing only these leaves the expressions
     * as they are.
     */
    public static final String ELEMENT_DATE_FROM = "From";
    public static final String ELEMENT_DATE_TO = "To";
    public static final String ELEMENT_RESPONSE = "Response";
    public static final String ELEMENT_REQUEST = "Request";
    public static final String ELEMENT_UNITS = "Units";
    public static final String ELEMENT_ENABLED = "Enabled";
    /**
     * Each is read as a single relative step by XPATH_RBAC_CAPTCHA_ID and XPATH_RBAC_CAPTCHA_TEXT,
     * so the captcha elements must be direct children of the element evaluated.
     */
    public static final String ELEMENT_CAPTCHA_ID = "CaptchaId";
    public static final String ELEMENT_CAPTCHA_TEXT = "CaptchaText";

    public static final String ELEMENT_COMPONENT = "Component";

    /**
     * Attribute names begin here. The values carry no "@", so the static block prepends "/@" or
     * "@" whenever one of them is meant as an attribute step. Without that prefix the same text
     * would match child elements instead.
     */
    public static final String ELEMENT_ATTRIBUTE_ID = "id";
    public static final String ELEMENT_ATTRIBUTE_TYPE = "type";
    public static final String ELEMENT_ATTRIBUTE_NAME = "name";
    public static final String ELEMENT_ATTRIBUTE_VALUE = "value";
    public static final String ELEMENT_ATTRIBUTE_USAGE = "usage";
    public static final String ELEMENT_ATTRIBUTE_FROM = "from";
    public static final String ELEMENT_ATTRIBUTE_TO = "to";
    public static final String ELEMENT_ATTRIBUTE_ENTITY_TYPE = "entityType";
    public static final String ELEMENT_ATTRIBUTE_RESULT_SIZE = "resultSize";
    public static final String ELEMENT_ATTRIBUTE_SORT_ORDER = "sortOrder";
    /**
     * Used with "@" as the cost-model attribute of a report hierarchy entity, and without "@" in
     * XPATH_FILTER_COST_MODEL_ID, where it is a child-element step.
     */
    public static final String ELEMENT_ATTRIBUTE_COST_MODEL_ID = "costModelId";
    public static final String ELEMENT_ATTRIBUTE_COMPUTATION_POLICY_ID = "computationPolicyId";
    public static final String ELEMENT_ATTRIBUTE_COMPUTATION_POLICY_TYPE = "computationPolicyType";
    public static final String ELEMENT_ATTRIBUTE_PRIORITY = "priority";
    public static final String ELEMENT_ATTRIBUTE_ENABLED = "enabled";
    public static final String ELEMENT_ATTRIBUTE_REPORT_SUMMARY = "ReportSummary";
    public static final String ELEMENT_ATTRIBUTE_COST_SUMMARY = "CostSummary";
    public static final String ELEMENT_ATTRIBUTE_RESOURCE_SUMMARY = "ResourceSummary";
    public static final String ELEMENT_ATTRIBUTE_ENTITY_DETAIL = "EntityDetail";

    /**
     * A two-step path under which most vCenter server expressions are rooted. Every one of them
     * therefore expects a VCenterServers wrapper as a direct child of the evaluated element.
     */
    public static final String ELEMENT_VCENTER_SERVERS_VCENTER_SERVER = "VCenterServers/VCenterServer";
    public static final String ELEMENT_URL = "Url";
    public static final String ELEMENT_PLUGIN_REGISTERED = "PluginRegistered";
    public static final String ELEMENT_STATS_SYNC = "StatsSync";
    public static final String ELEMENT_DATA_SOURCE_URL = "DataSourceUrl";
    public static final String ELEMENT_DATA_SOURCE_NAME = "DataSourceName";
	/**
	 * The XPath built from this name reads the id attribute of the DataSourceAuthType element, not
	 * its text content.
	 */
	public static final String ELEMENT_DATA_SOURCE_AUTH = "DataSourceAuthType";
    public static final String ELEMENT_DATA_SOURCE_USER_NAME = "DataSourceUserName";
    public static final String ELEMENT_DATA_SOURCE_TYPES = "DataSourceTypes";
    public static final String ELEMENT_DATA_SOURCE_TYPE = "DataSourceType";
    public static final String ELEMENT_VCENTER_SERVER_VIEWS = "VCenterServerViews";
    public static final String ELEMENT_VCENTER_SERVER_VIEW = "VCenterServerView";
    public static final String ELEMENT_FORCE_UPDATE = "ForceUpdate";
    public static final String ELEMENT_DATA_SOURCE_PASSWORD = "DataSourcePassword";
    /**
     * XML names are case-sensitive, so these hyphenated values match only tags spelled with
     * exactly this casing.
     */
    public static final String ELEMENT_VCENTER_SERVER_PASSWORDS="vCenter-Server-Passwords";
    public static final String ELEMENT_DRIVER_CLASS = "DriverClass";
    public static final String ELEMENT_LAST_SYNC_TIME = "LastSynchronizationTime";
    /**
     * XPATH_VCENTER_SERVER_ENTITY_MOID is this single step, so it has to be evaluated on the
     * element that directly contains MoId.
     */
    public static final String ELEMENT_VCENTER_SERVER_ENTITY_MOID = "MoId";
    public static final String ELEMENT_VCENTER_SERVER_LAST_SYNC_JOB_TIME = "LastSyncTime";

    public static final String ELEMENT_LDAP_SERVER = "LdapServer";
    public static final String ELEMENT_LDAP_SERVER_NAME = "LdapServerName";
    /**
     * Holds the same text as ELEMENT_BASE_DN further down. The LDAP base-DN expression is built
     * from this field, so only this one governs that path.
     */
    public static final String ELEMENT_LDAP_SERVER_BASE_DN = "BaseDn";
    public static final String ELEMENT_LDAP_SERVER_LDAPSERVERTYPE = "LdapServerType";
    public static final String ELEMENT_LDAP_SERVER_LDAPSERVERTYPES = "LdapServerTypes";
    /**
     * Holds the same text as ELEMENT_LIMIT, but XPATH_LDAP_SERVER_LIMIT is built from
     * ELEMENT_LIMIT, not from this field.
     */
    public static final String ELEMENT_LDAP_SERVER_LIMIT = "Limit";
    public static final String ELEMENT_LDAP_SERVER_DOMAIN = "Domain";
    public static final String ELEMENT_SSL_ENABLED = "SslEnabled";
    public static final String ELEMENT_SERVER_TIME = "ServerTime";
    public static final String ELEMENT_SERVER_TIME_ZONE = "TimeZone";
    public static final String ELEMENT_SERVER_TIME_OFFSET = "OffsetMins";
    public static final String ELEMENT_AUTHENTICATION_TYPES = "AuthenticationTypes";
    public static final String ELEMENT_AUTHENTICATION_TYPE = "AuthenticationType";
    public static final String ELEMENT_SMTP_SERVERS = "SmtpServers";
    /**
     * A two-step path that prefixes every SMTP expression, which therefore expects SmtpServers as
     * a direct child of the evaluated element.
     */
    public static final String ELEMENT_SMTP_SERVERS_SMTP_SERVER = "SmtpServers/SmtpServer";
    /**
     * These three SMTP names hold the same text as ELEMENT_HOST, ELEMENT_PORT and
     * ELEMENT_AUTHENTICATION_TYPE. They are kept as separate fields so the SMTP paths can be
     * changed independently.
     */
    public static final String ELEMENT_SMTP_HOSTNAME = "Host";
    public static final String ELEMENT_SMTP_PORT = "Port";
    public static final String ELEMENT_SMTP_AUTH_TYPE = "AuthenticationType";
    public static final String ELEMENT_SMTP_RETURN_ADDR = "ReturnAddr";
    public static final String ELEMENT_SMTP_MAX_ATTACHMENT_SIZE = "MaxEmailAttachmentSize";
    public static final String ELEMENT_SECURE_PDF_ATTACHMENTS = "SecurePDFAttachments";
    public static final String ELEMENT_CURRENCIES = "Currencies";
    public static final String ELEMENT_CURRENCY = "Currency";
    /**
     * A compound path. XPATH_CURRENCY_ID is built from ELEMENT_CURRENCY alone, so it expects
     * Currency to be a direct child.
     */
    public static final String ELEMENT_CURRENCIES_CURRENCY = "Currencies/Currency";

    public static final String ELEMENT_DC_HOSTNAME = "HostName";
    public static final String ELEMENT_DC_IS_REGISTERED = "IsRegistered";
    public static final String ELEMENT_DC_HEARTBEAT = "Heartbeat";

    public static final String ELEMENT_VC_SYNC_JOBS = "VCenterServerSynchronizationJobs";
    public static final String ELEMENT_VC_SYNC_JOB = "VCenterServerSynchronizationJob";
    public static final String ELEMENT_VC_SYNC_JOBS_VC_SYNC_JOB = "VCenterServerSynchronizationJobs/VCenterServerSynchronizationJob";

    public static final String ELEMENT_DATA_COLLECTORS_DATA_COLLECTOR = "DataCollectors/DataCollector";

    public static final String ELEMENT_JOB_TYPE = "JobType";
    public static final String ELEMENT_JOB_INTERVAL = "JobExecutionInterval";
    public static final String ELEMENT_JOB_STATE= "JobState";

    /**
     * Holds the same text as ELEMENT_LDAP_SERVER_BASE_DN; ELEMENT_LIMIT two lines down is the one
     * the LDAP limit expression uses.
     */
    public static final String ELEMENT_BASE_DN = "BaseDn";
    public static final String ELEMENT_LDAP_SERVER_TYPE = "LdapServerType";
    public static final String ELEMENT_LIMIT = "Limit";

    public static final String ELEMENT_LOG_LEVELS = "LogLevels";
    public static final String ELEMENT_LOG_LEVEL = "LogLevel";
    /**
     * Lower-case hyphenated names, distinct from the capitalised plural above because XML names
     * are case-sensitive.
     */
    public static final String ELEMENT_VCENTER_SERVER_PASSWORD = "vcenter-server-password";
    public static final String ELEMENT_VCENTER_SERVER_DB_PASSWORD = "vcenter-server-db-password";

    //Hierarchy related
    public static final String ELEMENT_HIERARCHIES = "Hierarchies";
    /**
     * Hierarchy names feed XPATH_HIERARCHY and the long RBAC entity-privilege path, and also the
     * report metadata and template hierarchy chains.
     */
    public static final String ELEMENT_HIERARCHY = "Hierarchy";
    public static final String ELEMENT_HIERARCHY_IN_SYNC = "InSync";
    public static final String ELEMENT_HIERARCHY_LAST_UPDATED_TIME = "LastUpdatedTime";
    public static final String ELEMENT_HIERARCHY_LAST_UPDATED_USER = "LastUpdatedUser";

    //HierarchyEntityShare related
    public static final String ELEMENT_HIERARCHY_ENTITY_SHARES = "Shares";
    public static final String ELEMENT_HIERARCHY_ENTITY_SHARE = "Share";
    public static final String ELEMENT_HIERARCHY_ENTITY_SHARE_PERCENTAGE = "Percentage";


    public static final String ELEMENT_ATTRIBUTES = "Attributes";
    public static final String ELEMENT_ATTRIBUTE = "Attribute";
    public static final String ELEMENT_PARENT_PATH = "ParentPath";
    public static final String ELEMENT_ALLOCATIONS = "Allocations";
    public static final String ELEMENT_ALLOCATION = "Allocation";
    public static final String ELEMENT_ALLOCATION_VALUE = "AllocationValue";
    public static final String ELEMENT_STATE_IN_CB_HIERARCHY = "StateInCbHierarchy";

    public static final String ELEMENT_CHILDREN_COUNT = "ChildrenCount";
    public static final String ELEMENT_CSV_CONTENT = "CsvContent";

    /**
     * The capitalised "Source" here and the lower-case "source" of ELEMENT_SOURCE are different
     * XML names. XPATH_SOURCE_TYPE_ID uses a literal lower-case "source" attribute, tied to
     * neither field.
     */
    public static final String ELEMENT_ATTRIBUTE_SOURCE = "Source";
    public static final String ELEMENT_ATTRIBUTE_OPERATOR = "operator";
    public static final String ELEMENT_ATTRIBUTE_CRITERIA = "criteria";

    public static final String ELEMENT_EXTRA_INFO = "ExtraInfo";
    public static final String ELEMENT_FILE_SYSTEM_TYPE = "FileSystemType";
    public static final String ELEMENT_MULTI_PATHING_STATUS = "MultiPathingStatus";
    public static final String ELEMENT_SCSI_PATHS = "ScsiPaths";
    public static final String ELEMENT_SCSI_PATH = "ScsiPath";
    public static final String ELEMENT_RUNTIME_NAME = "RuntimeName";

    public static final String SCSI_ADAPTER_TYPE = "AdapterType";
    public static final String SCSI_ID = "ScsiId";
    public static final String SCSI_VENDOR = "Vendor";

    /**
     * Lower-case, unlike nearly every other element name in this class; matching is
     * case-sensitive.
     */
    public static final String ELEMENT_HOSTS = "hosts";

    public static final String ELEMENT_HA_ENABLED = "HAEnabled";
    public static final String ELEMENT_DRS_ENABLED = "DRSEnabled";

    //Role related
    public static final String ELEMENT_PRIVILEGES = "Privileges";
    /**
     * Privileges/Privilege is matched in two places: relative to a role, and at the end of the
     * hierarchy entity path.
     */
    public static final String ELEMENT_PRIVILEGE = "Privilege";
    public static final String ELEMENT_LEVEL = "Level";
    public static final String ELEMENT_CATEGORY = "Category";
    public static final String ELEMENT_DATATYPE = "Datatype";
    public static final String ELEMENT_VALIDATOR = "Validator";
    public static final String ELEMENT_ROLES = "Roles";
    public static final String ELEMENT_ROLE = "Role";
    public static final String ELEMENT_ROLE_CUSTOM_FLAG = "IsCustom";

    //List of LdapUsers or LdapGroups
    public static final String ELEMENT_LDAP_USERS = "LdapUsers";
    public static final String ELEMENT_LDAP_USER = "LdapUser";
    public static final String ELEMENT_LDAP_GROUPS = "LdapGroups";
    public static final String ELEMENT_LDAP_GROUP = "LdapGroup";

    public static final String ELEMENT_LDAP_UNIQUE_NAME = "UniqueName";
    public static final String ELEMENT_LDAP_COMMON_NAME = "CommonName";

    public static final String ELEMENT_USERS="Users";
    public static final String ELEMENT_USER="User";
    public static final String ELEMENT_NEW_PASSWORD="NewPassword";
    public static final String ELEMENT_OLD_PASSWORD="OldPassword";
    public static final String ELEMENT_IS_SUPER_USER="IsSuperUser";
    /**
     * An element name. XPATH_RBAC_LDAP_SERVER_ID reads a child element LdapServerId, while
     * XPATH_RBAC_USER_LDAP_SERVER_ID reads the id attribute of an LdapServer child. They are two
     * different shapes for the same value.
     */
    public static final String ELEMENT_LDAP_SERVER_ID="LdapServerId";

    public static final String ELEMENT_IS_AUTHENTICATED = "IsAuthenticated";
    public static final String ELEMENT_CLIENT_VERSION = "ClientVersion";
    public static final String ELEMENT_IS_VALID_IN_ROLE_CREATION = "IsValidInRoleCreation";


	/**
	 * ATTRIBUTE_ names are attribute names. ATTRIBUTE_ENABLED holds the same text as
	 * ELEMENT_ATTRIBUTE_ENABLED, and XPATH_NOTIFICATION_ENABLE is built from ATTRIBUTE_ENABLED.
	 */
	public static final String ATTRIBUTE_BASE_RATE = "baseRate";
	public static final String ATTRIBUTE_BASE_RATE_COUNT = "baseRateCount";

	public static final String ATTRIBUTE_ENABLED = "enabled";
    public static final String ATTRIBUTE_IMMEDIATE_CHILD_ENTITY_COUNT = "immediateChildEntityCount";
    public static final String ATTRIBUTE_NUM_ENTITIES_AFFECTED_BY_POLICY = "numOfEntitiesAffectedByPolicy";

    public static final String ATTRIBUTE_ENTITY_COUNT_BY_TYPE = "entityCountByType";
    public static final String ATTRIBUTE_PAGE_NUM = "pageNumber";
    public static final String ATTRIBUTE_PARENT_REPORT_ENTITY_ID = "parentReportEntityId";
    public static final String ATTRIBUTE_RATE_FACTOR_COUNT = "rateFactorCount";
    /**
     * Holds the same text as ELEMENT_ATTRIBUTE_REPORT_ENTITY_ID in the dashboard group below.
     */
    public static final String ATTRIBUTE_REPORT_ENTITY_ID = "reportEntityId";
    public static final String ELEMENT_AVERAGE_USAGE = "AverageUsage";
    public static final String ELEMENT_CHILD_ENTITY_INFO = "ChildEntityInfo";
    public static final String ELEMENT_CHILD_ENTITY_INFOS = "ChildEntityInfos";
    public static final String ELEMENT_COLUMN = "Column";
    public static final String ELEMENT_COST_SUMMARY_SECTION = "CostSummarySection";
    public static final String ELEMENT_CUSTOM = "Custom";
    public static final String ELEMENT_DAILY = "Daily";
    public static final String ELEMENT_DASHBOARD_REPORT="DashboardReport";
    public static final String ELEMENT_DASHBOARD_REPORT_STATUS="DashboardReportStatus";
    public static final String ELEMENT_DASHBOARD_REPORTS = "DashboardReports";
    public static final String ELEMENT_DAYS_BEFORE = "DaysBefore";
    public static final String ELEMENT_DETAIL = "Detail";
    public static final String ELEMENT_DETAILS = "Details";
    /**
     * "To" is shared with ELEMENT_DATE_TO. The report-period "now" end-date expression appends
     * this field.
     */
    public static final String ELEMENT_END_DATE = "To";
    public static final String ELEMENT_END_TIME_IN_MILLIS = "EndTimeInMillis";
    public static final String ELEMENT_ENTITY_COST = "EntityCost";
    public static final String ELEMENT_ENTITY_DETAIL_SECTION = "EntityDetailSection";
    public static final String ELEMENT_EXPORTED_FILE_LOCATION = "ExportedFileLocation";
    public static final String ELEMENT_FILE_NAME = "Filename";
    /**
     * "FixedCostTable" is also the value of ELEMENT_REPORT_TABLE_FIXED, so two names point at one
     * tag.
     */
    public static final String ELEMENT_FIXED_COST_TABLE = "FixedCostTable";
    public static final String ELEMENT_HIERARCHY_DESC = "HierarchyDescription";
    public static final String ELEMENT_HTML_CONTENT= "Content";
    public static final String ELEMENT_HTML_PAGE = "HTMLPage";
    public static final String ELEMENT_HTML_PAGES = "HTMLPages";
    public static final String ELEMENT_META_DATA = "MetaData";
    public static final String ELEMENT_SCHEDULE = "Schedule";
    public static final String ELEMENT_MONTH = "Month";
    public static final String ELEMENT_MONTHLY = "Monthly";
    public static final String ELEMENT_NOW = "Now";
    public static final String ELEMENT_NUMBER_OF_DAYS = "NumOfDays";
    public static final String ELEMENT_OWNED_BY = "OwnedBy";
    public static final String ELEMENT_OWNED_BY_NAME = "OwnedByName";
    public static final String ELEMENT_PAGE_COUNT = "PageCount";
    /**
     * The raw report data filter names form a chain: DataFilter, then DataDepth or ExcludeFilters,
     * then Filter with an id attribute. They are used only by the XPATH_RAW_REPORT_DATA_FILTER
     * expressions.
     */
    public static final String ELEMENT_RAW_REPORT_DATA_DETAIL = "DataDetail";
    public static final String ELEMENT_RAW_REPORT_DATA_DETAILS = "DataDetails";
    public static final String ELEMENT_RAW_REPORT_DATA_FILTER = "DataFilter";
    public static final String ELEMENT_RAW_REPORT_DATA_FILTER_DEPTH = "DataDepth";
    public static final String ELEMENT_RAW_REPORT_DATA_FILTER_EXCLUDE = "ExcludeFilters";
    /**
     * "Filter" is also the value of ELEMENT_SEARCH_FILTERS and ELEMENT_FILTER, so the same tag is
     * reached through different paths in different payloads.
     */
    public static final String ELEMENT_RAW_REPORT_FILTER = "Filter";
    public static final String ELEMENT_REPORT = "Report";
    public static final String ELEMENT_REPORT_COMPUTED_DATA = "ComputedData";
    public static final String ELEMENT_REPORT_CONF_SHOW_COST_MODEL_INFO = "ShowCostModelInfo";
    public static final String ELEMENT_REPORT_CONF_SHOW_COST_MODEL_NAME = "ShowCostModelName";
    public static final String ELEMENT_REPORT_CONF_SHOW_ENTITY_ATTRIB_TABLE = "ShowEntityAttributeTable";
    public static final String ELEMENT_REPORT_CONF_SHOW_FIXED_TABLE	= "ShowFixedTable";
    public static final String ELEMENT_REPORT_CONF_SHOW_INFO_MSG_TABLE = "ShowInformationalMessageTable";
    public static final String ELEMENT_REPORT_CONF_SHOW_REPORT_OWNER_INFO = "ShowReportOwnerInfo";
    public static final String ELEMENT_REPORT_CONF_SHOW_USAGE_TABLE = "ShowUsageTable";
    public static final String ELEMENT_REPORT_CONF_TABLE_INFO_USAGE = "UsageTableInfo";
    public static final String ELEMENT_REPORT_CONF_TABLE_INFO_FIXED = "FixedTableInfo";
    public static final String ELEMENT_REPORT_CONF_TABLE_INFO_RESOURCE_SUMMARY_TABLE = "ResourceSummaryTableInfo";
    /**
     * Configuration, Computation and Settings together make up the descendant path used by
     * XPATH_REPORT_CONFIG_COMPUTATION_SETTINGS.
     */
    public static final String ELEMENT_REPORT_CONFIGURATION = "Configuration";
    public static final String ELEMENT_REPORT_COMPUTATION = "Computation";
    public static final String ELEMENT_REPORT_COMPUTATION_SETTINGS = "Settings";
    public static final String ELEMENT_REPORT_ENTITY_DETAIL = "EntityDetail";
    public static final String ELEMENT_REPORT_ENTITY_SUMMARY = "EntitySummary";
    public static final String ELEMENT_REPORT_META_DATA = "MetaData";
    public static final String ELEMENT_REPORT_SCHEDULE = "ReportSchedule";
    public static final String ELEMENT_REPORT_SCHEDULES = "ReportSchedules";
    public static final String ELEMENT_REPORT_TEMPLATE_ID = "ReportTemplateId";
    public static final String ELEMENT_REPORT_TABLE_FIXED = "FixedCostTable";
    public static final String ELEMENT_REPORT_TABLE_USAGE = "UsageTable";
    public static final String ELEMENT_REPORT_TYPE = "ReportType";
    public static final String ELEMENT_REPORT_VIEW = "ReportView";
    public static final String ELEMENT_REPORT_VIEWS = "ReportViews";
    public static final String ELEMENT_REPORTS = "Reports";
    public static final String ELEMENT_RESOURCE_SUMMARY_TABLE = "ResourceSummaryTable";
    public static final String ELEMENT_RESOURCE_SUMMARY_WITH_COST_SECTION = "ResourceSummaryWithCostSection";
    public static final String ELEMENT_ROLLED_UP_COST = "RolledUpCost";
    /**
     * The search names build the XPATH_REPORT_SEARCH chain: SearchQueries/SearchQuery, then
     * Criteria/Filter or SortBy/Params/Param.
     */
    public static final String ELEMENT_SEARCH_CRITERIA  = "Criteria";
    public static final String ELEMENT_SEARCH_FILTERS = "Filter";
    public static final String ELEMENT_SEARCH_PARAM = "Param";
    public static final String ELEMENT_SEARCH_PARAMS = "Params";
    public static final String ELEMENT_SEARCH_QUERIES = "SearchQueries";
    public static final String ELEMENT_SEARCH_QUERY = "SearchQuery";
    public static final String ELEMENT_SEARCH_SORT = "SortBy";
    /**
     * Despite the ELEMENT_ prefix and the lower-case value, this is used as an attribute:
     * XPATH_REPORT_SEARCH_SPACE appends it after "/@".
     */
    public static final String ELEMENT_SEARCH_SPACE = "searchSpace";
    public static final String ELEMENT_SECTION = "Section";
    public static final String ELEMENT_SHOW_BASIC_SUMMARY = "ShowBasicSummary";
    public static final String ELEMENT_SHOW_COST_MODEL_ID = "ShowCostModelID";
    public static final String ELEMENT_SHOW_ENTITY_ATTRIBUTE_TABLE = "ShowEntityAttributeTable";
    public static final String ELEMENT_SHOW_FIXED_COST_TABLE = "ShowFixedCostTable";
    public static final String ELEMENT_SHOW_INFORMATION_MESSAGE_TABLE = "ShowInformationalMessageTable";
    public static final String ELEMENT_SHOW_USAGE_TABLE = "ShowUsageTable";
    /**
     * "From" is shared with ELEMENT_DATE_FROM. The report-period "now" start-date expression
     * appends this field.
     */
    public static final String ELEMENT_START_DATE = "From";
    public static final String ELEMENT_START_DAY_OF_MONTH = "StartDayOfMonth"; //field common to both Monthly and Yearly subtypes.
    public static final String ELEMENT_START_DAY_OF_WEEK = "StartDayOfWeek";
    public static final String ELEMENT_START_TIME_IN_MILLIS = "StartTimeInMillis";
    public static final String ELEMENT_SUMMARY_HEADER_GROUP = "SummaryHeaderGroup";
    public static final String ELEMENT_TASK_NAME = "ReportTask";
    public static final String ELEMENT_TIME = "Time";
    public static final String ELEMENT_GRANULARITY = "Granularity";
    public static final String ELEMENT_TOTAL_COST = "TotalCost";
    public static final String ELEMENT_TOTAL_ENTITIES = "TotalEntities";
    public static final String ELEMENT_TOTAL_UNIQUE_ENTITIES = "TotalUniqueEntities";
    public static final String ELEMENT_TRIGGER_TIME_IN_MILLIS = "TriggerTimeInMillis";
    public static final String ELEMENT_USAGE = "Usage";
    public static final String ELEMENT_USAGE_DETAIL = "UsageDetail";
    public static final String ELEMENT_USAGE_TABLE = "UsageTable";
    public static final String ELEMENT_VARIANCE_DATA = "VarianceData";
    public static final String ELEMENT_WEEKLY = "Weekly";
    public static final String ELEMENT_YEARLY = "Yearly";
    public static final String ELEMENT_USAGE_DETAILS = "UsageDetails";

    public static final String ELEMENT_REPORTING_ENGINES="ReportingEngines";
    public static final String ELEMENT_REPORTING_ENGINE="ReportingEngine";
    /**
     * "HostName" is also the value of ELEMENT_DC_HOSTNAME and ELEMENT_HOSTNAME.
     */
    public static final String ELEMENT_REPORTING_ENGINE_HOST_NAME="HostName";
    public static final String ELEMENT_REPORTING_ENGINE_CREATE_TIME="CreateTime";
    public static final String ELEMENT_REPORTING_ENGINE_UPDATE_TIME="UpdateTime";

    public static final String ELEMENT_STATISTICS="Statistics";
    public static final String ELEMENT_MEMORY_USAGE="MemoryUsage";
    public static final String ELEMENT_USED_MEMORY="Used";
    public static final String ELEMENT_MAX_MEMORY="Max";
    public static final String ELEMENT_TASK_TYPES="TaskTypes";
    public static final String ELEMENT_TASK_TYPE="TaskType";
    public static final String ELEMENT_TASK_TYPE_NAME="Name";
    public static final String ELEMENT_TASK_TYPE_ACTIVE_COUNT="ActiveCount";


    public static final String ELEMENT_DASHBOARD_CANNED_REPORTS = "DashboardCannedReports";
    public static final String ELEMENT_DASHBOARD_CANNED_REPORT="DashboardCannedReport";
    /**
     * Lower-case dashboard names such as resourceId and counterName are attribute names, but no
     * XPath in this class is built from them.
     */
    public static final String ELEMENT_ATTRIBUTE_RESOURCE_ID = "resourceId";
    public static final String ELEMENT_ATTRIBUTE_RESOURCE_NAME = "resourceName";
    public static final String ELEMENT_ATTRIBUTE_DASHBOARD_COUNTER_NAME = "counterName";
    public static final String ELEMENT_ATTRIBUTE_COUNTER_VALUE="counterValue";
    public static final String ELEMENT_ATTRIBUTE_TOTAL_COST="totalCost";
    public static final String ELEMENT_ATTRIBUTE_REPORT_ENTITY_ID="reportEntityId";
    public static final String ELEMENT_ATTRIBUTE_REPORT_ID="reportId";
    public static final String ELEMENT_CANNED_REPORT_COUNTERS="CannedReportCounters";
    public static final String ELEMENT_CANNED_REPORT_COUNTER="CannedReportCounter";
    public static final String ELEMENT_COUNTER="Counter";
    public static final String ELEMENT_ATTRIBUTE_ENTITY_ID="entityId";

    /**
     * ATTRIBUTE_REPORT_DISTRIBUTION_POLICY_ID is appended after "/@" to the report metadata
     * hierarchy entity path, so it reads an attribute of each Entity.
     */
    public static final String ATTRIBUTE_REPORT_WEIGHTAGE = "weightage";
    public static final String ATTRIBUTE_REPORT_DISTRIBUTION_POLICY_ID = "distributionPolicyId";
    public static final String ELEMENT_REPORT_DISTRIBUTION_POLICY = "DistributionPolicy";
    public static final String ELEMENT_REPORT_DISTRIBUTION_SETTINGS = "DistributionSettings";
    public static final String ELEMENT_REPORT_POLICY ="Policy";
    public static final String ELEMENT_REPORT_WEIGHTAGE ="Weightage";

    public static final String ELEMENT_QUEUED_TASKS="QueuedTasks";
    public static final String ELEMENT_QUEUED_TASK="QueuedTask";
    /**
     * "Status" here equals ELEMENT_STATUS, and "Result" and "Progress" are used only as plain
     * names; none of them feeds an XPath in this class.
     */
    public static final String ELEMENT_QUEUED_TASK_RESULT="Result";
    public static final String ELEMENT_QUEUED_TASK_STATUS="Status";
    public static final String ELEMENT_QUEUED_TASK_PROGRESS="Progress";


    public static final String ELEMENT_SCHEDULE_STATUS = "ScheduleStatus";
	public static final String ELEMENT_TASK_ID = "TaskId";
    public static final String ELEMENT_LAST_RUN_TIME = "LastRunTime";
    public static final String ELEMENT_LAST_RUN_STATUS = "LastRunStatus";
    public static final String ELEMENT_NEXT_RUN_TIME = "NextRunTime";
    public static final String ELEMENT_TASK_START_TIME = "TaskStartTime";
    public static final String ELEMENT_TASK_END_TIME = "TaskEndTime";
    /**
     * "Recurrence" is held by both this field and ELEMENT_RECURRENCE.
     * XPATH_REPORT_SCHEDULE_RECURRENCE is built from ELEMENT_RECURRENCE.
     */
    public static final String ELEMENT_REPORT_SCHEDULE_DETAIL	= "ScheduleDetail";
    public static final String ELEMENT_REPORT_SCHEDULE_RECURRENCE = "Recurrence";
    public static final String ELEMENT_REPORT_PERIOD_TYPE = "ReportPeriodType";
    public static final String ELEMENT_REPORT_PERIOD = "ReportPeriod";
    public static final String ELEMENT_RECURRENCE = "Recurrence";
    /**
     * The email expressions are rooted at a single Email child. Each address list (ToAddresses,
     * ReplyTo, CcAddresses) holds EmailId elements, and the _ID expressions select those.
     */
    public static final String ELEMENT_EMAIL = "Email";
    public static final String ELEMENT_EMAIL_SUBJECT = "Subject";
    public static final String ELEMENT_EMAIL_MESSAGE = "Message";
    public static final String ELEMENT_EMAIL_TO_ADDRESSES = "ToAddresses";
    public static final String ELEMENT_EMAIL_ID = "EmailId";
    public static final String ELEMENT_REPLY_TO = "ReplyTo";
    public static final String ELEMENT_EMAIL_CC_ADDRESSES = "CcAddresses";

    public static final String ELEMENT_NOTIFICATIONS = "Notifications";
    public static final String ELEMENT_NOTIFICATION = "Notification";
    public static final String ELEMENT_EMAIL_NOTIFICATION = "EmailNotification";
    public static final String ELEMENT_SERVER_PROPERTY = "ServerProperty";
    public static final String ELEMENT_CONFIGURABLE_PROPERTIES = "ConfigurableProperties";
    public static final String ELEMENT_CONFIGURABLE_PROPERTY = "ConfigurableProperty";
    public static final String ELEMENT_VSHIELD_MANAGERS = "VShieldManagers";
    public static final String ELEMENT_VSHIELD_MANAGER = "VShieldManager";
    /**
     * Unlike most ids in this class, the vShield id is a child element named "Id", and
     * XPATH_VSHIELD_ID selects that element, not an attribute.
     */
    public static final String ELEMENT_VSHIELD_ID = "Id";
    public static final String ELEMENT_VSHIELD_HOST = "Host";
    public static final String ELEMENT_VSHIELD_USERNAME = "UserName";
    public static final String ELEMENT_VSHIELD_PASSWORD = "Password";

    /**
     * The VMI names build relative expressions such as CmMatrixMaps/CmMatrixMap and
     * Conditions/Condition. Each is evaluated on the element that directly contains the wrapper.
     */
    public static final String ELEMENT_VMI_CM_MATRIX_MAPS = "CmMatrixMaps";
    public static final String ELEMENT_VMI_CM_MATRIX_MAP = "CmMatrixMap";
    public static final String ELEMENT_VMI_COST_MODEL_ID = "CostModelId";
    public static final String ELEMENT_VMI_MATRIX_ORDERING = "Ordering";

    public static final String ELEMENT_FIXED_COST_SETTINGS = "FixedCostSettings";

    public static final String ELEMENT_VMI_COST_MATRICES = "CostMatrices";
    public static final String ELEMENT_VMI_COST_MATRIX = "CostMatrix";

    public static final String ELEMENT_VMI_CONDITIONS = "Conditions";
    public static final String ELEMENT_VMI_CONDITION = "Condition";
    public static final String ELEMENT_VMI_CONDITION_TYPE = "ConditionType";
    public static final String ELEMENT_VMI_CONDITION_KEY = "ConditionKey";
    public static final String ELEMENT_VMI_CONDITION_VALUE = "ConditionValue";
    public static final String ELEMENT_VMI_CONDITION_MATCH_TYPE = "ConditionMatchType";
    public static final String ELEMENT_VMI_CONDITION_DEPTH = "ConditionDepth";

    public static final String ELEMENT_VMI_COST_VECTORS = "CostVectors";
    public static final String ELEMENT_VMI_COST_VECTOR = "CostVector";
    /**
     * A lower-case attribute name; XPATH_VMI_COST_VECTOR_ACTION prefixes it with "@".
     */
    public static final String ELEMENT_VMI_COST_VECTOR_ACTION = "action";
    public static final String ELEMENT_VMI_COST_VECTOR_VCPU_COUNT = "VcpuCount";
    public static final String ELEMENT_VMI_COST_VECTOR_MEM_MB = "MemoryMb";

    public static final String ELEMENT_POLICIES = "Policies";
    public static final String ELEMENT_POLICY = "Policy";
    /**
     * XPATH_FILTER nests these as Filters/FilterGroups/Filter, with the groups wrapper in the
     * middle.
     */
    public static final String ELEMENT_FILTER_GROUPS = "FilterGroups";
    public static final String ELEMENT_FILTERS = "Filters";
    public static final String ELEMENT_FILTER = "Filter";
    public static final String ELEMENT_ACTIONS = "Actions";
    public static final String ELEMENT_ACTION = "Action";



    /**
     * Blank final XPath fields. Java requires each to be definitely assigned exactly once in the
     * static block, so adding a field here without a matching assignment, or assigning one twice,
     * fails to compile.
     */
    public static final XPath XPATH_POLICY;
    public static final XPath XPATH_DETAILS;
    public static final XPath XPATH_FILTER;
    public static final XPath XPATH_ACTION;
    public static final XPath XPATH_FILTER_COST_MODEL_ID;
    public static final XPath XPATH_META_DATA;
    public static final XPath XPATH_VMI_COST_MATRICES;
    public static final XPath XPATH_VMI_COST_MATRIX;
    public static final XPath XPATH_VMI_ATTRIBUTE_ID;
    public static final XPath XPATH_VMI_CONDITION;
    public static final XPath XPATH_VMI_CONDITION_TYPE;
    public static final XPath XPATH_VMI_CONDITION_KEY;
    public static final XPath XPATH_VMI_CONDITION_VALUE;
    public static final XPath XPATH_VMI_CONDITION_MATCH_TYPE;
    public static final XPath XPATH_VMI_CONDITION_DEPTH;

    public static final XPath XPATH_VMI_FIXED_COST;
    public static final XPath XPATH_VMI_FIXED_COST_SETTINGS;
    public static final XPath XPATH_VMI_COST_VECTOR;
    public static final XPath XPATH_VMI_COST_VECTOR_ACTION;
    public static final XPath XPATH_VMI_COST_VECTOR_VCPU_COUNT;
    public static final XPath XPATH_VMI_COST_VECTOR_MEM_MB;
    public static final XPath XPATH_VMI_CM_MATRIX_MAPS;

    /**
     * A plain name constant, declared between XPath fields but not used by any expression in this
     * class.
     */
    public static final String ELEMENT_VERSION_NAMESPACE="Namespace";

    /**
     * Notification, vShield and policy XPaths. They are assigned near the end of the static block
     * and depend only on string constants, not on other XPath fields.
     */
    public static final XPath XPATH_NOTIFICATION;
    public static final XPath XPATH_EMAIL_NOTIFICATION;
    public static final XPath XPATH_NOTIFICATION_ENABLE;
    public static final XPath XPATH_CONFIGURABLE_PROPERTY;
    public static final XPath XPATH_VSHIELD_MANAGER;
    public static final XPath XPATH_CATEGORY;
    public static final XPath XPATH_VSHIELD_ID;
    public static final XPath XPATH_VSHIELD_HOST;
    public static final XPath XPATH_VSHIELD_USERNAME;
    public static final XPath XPATH_VSHIELD_PASSWORD;
    /**
     * Report XPaths. Most of these are built from other XPath fields, such as
     * XPATH_REPORT_META_DATA, so their assignments must come after those fields in the static
     * block.
     */
    public static final XPath XPATH_REPORT_META_DATA;
    public static final XPath XPATH_REPORT_SCHEDULE_DETAIL;
    public static final XPath XPATH_REPORT_SCHEDULE_RECURRENCE;
    public static final XPath XPATH_REPORT_SCHEDULE_RECURRENCE_TYPE;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_TYPE;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD;
    public static final XPath XPATH_RAW_REPORT_DATA_FILTER;
    public static final XPath XPATH_RAW_REPORT_DATA_FILTER_DATA_DEPTH;
    public static final XPath XPATH_RAW_REPORT_DATA_FILTER_EXCLUDE_FILTER_ID;
    public static final XPath XPATH_RAW_REPORT_DATA_FILTER_EXCLUDE_FILTERS;
    public static final XPath XPATH_REPORTS;
    public static final XPath XPATH_REPORT;
    public static final XPath XPATH_REPORT_META_DATA_COMPUTING_RESOURCE;
    public static final XPath XPATH_REPORT_META_DATA_COMPUTING_RESOURCE_ID;
    public static final XPath XPATH_REPORT_META_DATA_COMPUTING_RESOURCES;
    public static final XPath XPATH_REPORT_META_DATA_COST_MODEL_ID;
    public static final XPath XPATH_REPORT_META_DATA_CURRENCY;
    public static final XPath XPATH_REPORT_META_DATA_CURRENCY_ID;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHIES;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ENTITIES;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ENTITY;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_ID;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_COST_MODEL_ID;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_DISTRIBUTION_POLICY_ID;
    public static final XPath XPATH_REPORT_META_DATA_HIERARCHY_ID;
    public static final XPath XPATH_REPORT_META_DATA_CREATED_BY;
    public static final XPath XPATH_REPORT_META_DATA_CREATED_ON;
    public static final XPath XPATH_REPORT_META_DATA_MODIFIED_BY;
    public static final XPath XPATH_REPORT_META_DATA_MODIFIED_ON;
    public static final XPath XPATH_REPORT_META_DATA_COST_MODEL;
    public static final XPath XPATH_REPORT_META_DATA_COST_MODELS;
    public static final XPath XPATH_REPORT_META_DATA_DESCRIPTION;
    public static final XPath XPATH_REPORT_META_DATA_NAME;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_TYPE;
    public static final XPath XPATH_REPORT_META_DATA_OWNED_BY;
    public static final XPath XPATH_REPORT_META_DATA_OWNED_BY_NAME;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_BEFORE_DAYS;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_END_TIME;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_NUMBER_OF_DAYS;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_START_TIME;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY_DAYS_BEFORE;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY_START_DAY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_END_DATE;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_START_DATE;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY_START_DAY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_MONTH;
    public static final XPath XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_START_DAY;
    public static final XPath XPATH_REPORT_META_DATA_TOTAL_ENTITIES;
    public static final XPath XPATH_REPORT_META_DATA_TOTAL_UNIQUE_ENTITIES;
    public static final XPath XPATH_REPORT_META_DATA_TOTAL_COST;
    public static final XPath XPATH_REPORT_COMMON_NAME;
    public static final XPath XPATH_REPORT_SUMMARY_DATA;
    public static final XPath XPATH_REPORT_DATA_COST_MODEL_RESOURCES_RESOURCE;
    public static final XPath XPATH_REPORT_DATA_RESOURCES_RESOURCE;
    public static final XPath XPATH_REPORT_DATA_COST_MODEL_ID;
    public static final XPath XPATH_REPORT_DATA_COST_MODEL_OTHER_COSTS;
    public static final XPath XPATH_REPORT_DATA_SHOWBACK_ENTITY_FIXED_COST;
    public static final XPath XPATH_REPORT_COMMON_ENTITY_COST;
    public static final XPath XPATH_REPORT_COMMON_TOTAL_COST;
    public static final XPath XPATH_REPORT_EMAIL;
    public static final XPath XPATH_REPORT_EMAIL_SUBJECT;
    public static final XPath XPATH_REPORT_EMAIL_MESSAGE;
    public static final XPath XPATH_REPORT_EMAIL_TO_ADDR;
    public static final XPath XPATH_REPORT_EMAIL_TO_ADDR_ID;
    public static final XPath XPATH_REPORT_EMAIL_REPLY_TO;
    public static final XPath XPATH_REPORT_EMAIL_REPLY_TO_ID;
    public static final XPath XPATH_REPORT_EMAIL_CC_ADDR;
    public static final XPath XPATH_REPORT_EMAIL_CC_ADDR_ID;
    public static final XPath XPATH_REPORT_SEARCH_QUERIES;
    public static final XPath XPATH_REPORT_SEARCH_QUERY;
    public static final XPath XPATH_REPORT_SEARCH_SPACE;
    public static final XPath XPATH_REPORT_SEARCH_CRITERIA ;
    public static final XPath XPATH_REPORT_SEARCH_FILTER;
    public static final XPath XPATH_REPORT_SEARCH_SORT;
    public static final XPath XPATH_REPORT_SEARCH_SORT_PARAM;
    public static final XPath XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK;
    public static final XPath XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_COMPUTING_RESOURCES;
    public static final XPath XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_COMPUTING_RESOURCE;
    public static final XPath XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_ENTITY;
    public static final XPath XPATH_REPORT_CONFIG_COMPUTATION_SETTINGS;

    /**
     * Custom attribute fixed-cost XPaths. The static block compiles them from literal strings, so
     * the matching constants such as ELEMENT_CUSTOM_ATTRIB_FIXED_COSTS do not affect them.
     */
    public static final XPath XPATH_ATTRIB_FIXED_COSTS;
    public static final XPath XPATH_ATTRIB_FIXED_COST;
    public static final XPath XPATH_ATTRIB_FIXED_COST_COST_MODEL_ID;
    public static final XPath XPATH_ATTRIB_FIXED_COST_ATTRIB_ID;
    public static final XPath XPATH_ATTRIB_FIXED_COST_ATTRIB_VALUE;
    public static final XPath XPATH_ATTRIB_FIXED_COST_FC_ID;
    /**
     * Cost model, computing resource and billing names. They feed XPaths such as XPATH_COST_MODEL
     * ("CostModels/CostModel") and the report metadata and template chains.
     */
    public static final String ELEMENT_COST_MODELS = "CostModels";
    public static final String ELEMENT_COST_MODEL = "CostModel";
    public static final String ELEMENT_COST_OPTIMIZATION_POLICY = "CostOptimizationPolicy";
    public static final String ELEMENT_COST_TEMPLATES = "CostTemplates";
    public static final String ELEMENT_COST_TEMPLATE = "CostTemplate";
    public static final String ELEMENT_COMPUTING_RESOURCES = "ComputingResources";
    public static final String ELEMENT_COMPUTING_RESOURCE = "ComputingResource";
    public static final String ELEMENT_RATE_FACTORS = "RateFactors";
    public static final String ELEMENT_RATE_FACTOR = "RateFactor";
    public static final String ELEMENT_FIXED_COSTS = "FixedCosts";
    public static final String ELEMENT_FIXED_COST = "FixedCost";
    /**
     * Duration is read both directly and via Values/Value/Duration, and in both cases through its
     * id attribute.
     */
    public static final String ELEMENT_DURATION = "Duration";
    public static final String ELEMENT_PROPAGATE = "Propagate";
    public static final String ELEMENT_DEPTH = "Depth";
    public static final String ELEMENT_ENTITY_TYPE_ID_FILTER = "EntityTypeIdFilter";
    public static final String ELEMENT_DISABLE_BILLINGS = "DisableBillings";
    public static final String ELEMENT_DISABLE_BILLING = "DisableBilling";
    private static final String ELEMENT_ACTION_ATTRBIUTE = "action";

    public static final String ELEMENT_DURATIONS = "Durations";
    public static final String ELEMENT_BILLING_POLICIES = "BillingPolicies";
    public static final String ELEMENT_BILLING_POLICY = "BillingPolicy";
    public static final String ELEMENT_EXPRESSION = "Expression";
    public static final String ELEMENT_BASE_RATES = "BaseRates";
    public static final String ELEMENT_BASE_RATE = "BaseRate";
    public static final String ELEMENT_COST = "Cost";
    public static final String ELEMENT_VSERVICES = "VServices";
    public static final String ELEMENT_VSERVICE = "VService";
    public static final String ELEMENT_GUEST_OPERATING_SYSTEMS = "GuestOperatingSystems";
    public static final String ELEMENT_GUEST_OPERATING_SYSTEM = "GuestOperatingSystem";
    public static final String ELEMENT_SLABS = "Slabs";
    public static final String ELEMENT_SLABBING = "Slabbing";
    public static final String ELEMENT_SLAB = "Slab";
    public static final String ELEMENT_CHARGING_MODE = "ChargingMode";
    public static final String ELEMENT_START = "Start";
    public static final String ELEMENT_END = "End";
    public static final String ELEMENT_OTHERS = "Others";
    /**
     * Lower-case "source" is used as an attribute name. The two VALUE_ constants are the values an
     * element or attribute carries to tell local fixed costs from global ones.
     */
    public static final String ELEMENT_SOURCE = "source";
    public static final String VALUE_FIXED_COST_TYPE_LOCAL = "local";
    public static final String VALUE_FIXED_COST_TYPE_GLOBAL = "global";
    public static final String ELEMENT_ROLL_UP_TYPE = "RollUpType";
    public static final String ELEMENT_CONVERSION_FACTOR = "ConversionFactor";

    public static final String ELEMENT_IS_DELETED = "IsDeleted";
    public static final String ELEMENT_IS_PRORATED = "IsProrated";
    public static final String ELEMENT_IS_POWER_STATE_BASED = "IsPowerStateBased";
    public static final String ELEMENT_HIERARCHY_MAPPING = "HierarchyMapping";
    public static final String ELEMENT_HIERARCHY_MAPPINGS = "HierarchyMappings";

    /**
     * The text of these two constants matches the literal action predicates in the fixed-cost and
     * hierarchy-mapping XPaths. The predicates do not reference them, so changing one does not
     * change the other.
     */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_DELETE = "delete";

    /**
     * Unlike the surrounding constants these fields are not final. They are not compile-time
     * constants, so readers see the current field value at run time, and any assignment elsewhere
     * changes it for every reader.
     */
    public static String ELEMENT_EVENTS = "Events";
    public static String ELEMENT_EVENT = "Event";
    public static String ELEMENT_EVENT_TYPE = "Type";
    public static String ELEMENT_EVENT_MESSAGE = "Message";
    public static String ELEMENT_EVENT_USERNAME = "UserName";
    public static String ELEMENT_EVENT_CREATETIME = "CreateTime";
    public static String ELEMENT_EVENT_CATEGORY = "Category";
    public static String ELEMENT_EVENT_TYPE_DESC = "TypeDesc";


    public static final String ELEMENT_LICENSES = "Licenses";
    public static final String ELEMENT_LICENSE = "License";
    /**
     * "Type" is also ELEMENT_TYPE. The three upper-case values are the possible text contents of a
     * license Type element, not element names.
     */
    public static final String ELEMENT_LICENSE_TYPE = "Type";
    public static final String ELEMENT_LICENSE_TYPE_VALUE_PERMANENT = "PERMANENT";
    public static final String ELEMENT_LICENSE_TYPE_VALUE_EVALUATION = "EVALUATION";
    public static final String ELEMENT_LICENSE_TYPE_VALUE_FIXED_EXPIRATION = "FIXED_EXPIRATION";
    public static final String ELEMENT_LICENSE_KEY = "Key";
    public static final String ELEMENT_LICENSE_ADD_DATE = "AddDate";
    public static final String ELEMENT_LICENSE_EXPIRATION_DATE = "ExpirationDate";
    public static final String ELEMENT_LICENSE_REMAINING_DAYS = "RemainingDays";
    public static final String ELEMENT_LICENSE_COUNT_TYPE = "CountType";
    public static final String ELEMENT_LICENSE_CURRENT_COUNT = "CurrentCount";
    public static final String ELEMENT_LICENSE_MAX_COUNT = "MaxCount";
    public static final String ELEMENT_LICENSE_IS_VALID = "IsValid";
    public static final String ELEMENT_PROPERTY_THRESHOLDS = "PropertyThresholds";

    /**
     * XPATH_CB_SERVER and XPATH_CB_SERVER_DB select these as single relative steps.
     */
    public static final String ELEMENT_SERVER_DATA_BASE = "ServerDatabase";
    public static final String ELEMENT_SERVER = "Server";

    public static final String ELEMENT_VCENTER_SERVER_DB="VCenterServerDatabase";

    /**
     * XPATH_LOWER_MARKER and XPATH_UPPER_MARKER read these as direct children of the element
     * passed in.
     */
    public static final String ELEMENT_LOWER_MARKER="LowerMarker";
    public static final String ELEMENT_UPPER_MARKER="UpperMarker";
    public static final String ELEMENT_UPDATE_TIME="UpdateTime";
    public static final String ELEMENT_VC_COUNT="VCenterServersCount";
    public static final String ELEMENT_HIERARCHIES_COUNT="HierarchiesCount";
    public static final String ELEMENT_ENTITIES_COUNT="EntitiesCount";
    public static final String ELEMENT_GENERAL_INFO="GeneralInfo";
    public static final String ELEMENT_RESPONSE_TIME="ResponseTime";

    public static final String ELEMENT_SERVERS="Servers";
    public static final String ELEMENT_VERSIONS="Versions";
    public static final String ELEMENT_BUILD="BuildNumber";
    public static final String ELEMENT_HOSTNAME="HostName";
    public static final String ELEMENT_FAILURE_CAUSES="FailureCauses";
    public static final String ELEMENT_FAILURE_CAUSE="FailureCause";
    public static final String ELEMENT_FAILURE_EFFECT="FailureEffect";
    public static final String ELEMENT_FAILURE_RESOLUTION="FailureResolution";
    public static final String ELEMENT_FAILURE_FIRST_OCCURENCE_TIME="FailureFirstOccurenceTime";
    public static final String ELEMENT_FAILURE_MESSAGE="FailureMessage";
    public static final String ELEMENT_VERSION="Version";

    public static final String ELEMENT_DATASOURCE_NAME="DatasourceName";
    public static final String ELEMENT_DATASOURCE_URL="DatasourceUrl";
    public static final String ELEMENT_DATASOURCE_STATUS="DatasourceStatus";
    public static final String ELEMENT_DATASOURCE_RESPONSETIME="DatasourceResponseTime";

    /**
     * "HeartBeat" here and "Heartbeat" in ELEMENT_DC_HEARTBEAT differ in case, so they match
     * different tags.
     */
    public static final String ELEMENT_CB_SERVER_HEARTBEAT="HeartBeat";
    public static final String ELEMENT_CB_SERVER_CREATETIME="CreateTime";
    public static final String ELEMENT_CB_SERVER_UPDATETIME="UpdateTime";
    public static final String ELEMENT_CB_SERVER_TIMES="ServerTimes";
    public static final String ELEMENT_CB_SERVER_TIME="ServerTime";
    public static final String ELEMENT_CB_SCHEMA_VERSIONS = "ServerSchemaVersions";
    public static final String ELEMENT_CB_SCHEMA_VERSION = "ServerSchemaVersion";

    /**
     * XPATH_TIERS_TIER is "Tiers/Tier".
     */
    public static final String ELEMENT_TIERS="Tiers";
    public static final String ELEMENT_TIER="Tier";

    public static final String ELEMENT_STORAGE_CAPABILITIES= "StorageCapabilities";
    public static final String ELEMENT_STORAGE_CAPABILITY= "StorageCapability";
    public static final String ELEMENT_IS_SYSTEM_DEFINED="IsSystemDefined";

    /**
     * These hold the same text as the literal strings used by the XPATH_ATTRIB_FIXED_COST
     * expressions, but those expressions do not reference these fields.
     */
    public static final String ELEMENT_CUSTOM_ATTRIB_FIXED_COST="CustomAttribFixedCost";
    public static final String ELEMENT_CUSTOM_ATTRIB_FIXED_COSTS="CustomAttribFixedCosts";

    public static final String ELEMENT_VC_EXTENSION_VCOPS_STATUS = "VcopsExtensionStatus";

    /**
     * General, vCenter, LDAP, SMTP, cost-model and RBAC XPaths. They are assigned at the top of
     * the static block from string constants only, so their relative order there does not matter.
     */
    public static final XPath XPATH_NAME;
    public static final XPath XPATH_DESCRIPTION;
    public static final XPath XPATH_ATTRIBUTE_ID;
    public static final XPath XPATH_ATTRIBUTE_TYPE;
    public static final XPath XPATH_TYPE;
    public static final XPath XPATH_TYPE_ID;
    public static final XPath XPATH_ENTITY;
    public static final XPath XPATH_VCENTER_SERVER;
    public static final XPath XPATH_VCENTER_SERVER_ENTITY_MOID;
    public static final XPath XPATH_VCENTER_SERVER_ENTITY_ID;
    public static final XPath XPATH_VCENTER_SERVER_ID;
    /**
     * Reads the id of a lone VCenterServer child. XPATH_VCENTER_SERVER_ID instead reads ids under
     * the VCenterServers wrapper.
     */
    public static final XPath XPATH_ADD_VCENTER_SERVER_ID;
    public static final XPath XPATH_SMTP_SERVER_HOSTNAME;
    public static final XPath XPATH_SMTP_SERVER_PORT;
    public static final XPath XPATH_SMTP_SERVER_AUTH_TYPE;
    public static final XPath XPATH_SMTP_USERNAME;
    public static final XPath XPATH_SMTP_PASSWORD;
    public static final XPath XPATH_SMTP_RETURN_ADDR;
    public static final XPath XPATH_SMTP_MAX_ATTACHMENT_SIZE;
    public static final XPath XPATH_SMTP_SECURE_PDF_ATTACHMENTS;
    public static final XPath XPATH_VCENTER_SERVER_URL;
    public static final XPath XPATH_VCENTER_SERVER_NAME;
    public static final XPath XPATH_VCENTER_SERVER_DESCRIPTION;
    public static final XPath XPATH_VCENTER_SERVER_USERNAME;
    public static final XPath XPATH_VCENTER_SERVER_PASSWORD;
    public static final XPath XPATH_VCENTER_SERVER_PLUGIN_REG;
    public static final XPath XPATH_VCENTER_SERVER_STATS_SYNC;
    public static final XPath XPATH_VCENTER_SERVER_DATASOURCE_URL;
    public static final XPath XPATH_VCENTER_SERVER_DATASOURCE_NAME;
    public static final XPath XPATH_VCENTER_SERVER_DATASOURCE_USERNAME;
    public static final XPath XPATH_VCENTER_SERVER_DATASOURCE_PASSWORD;
    public static final XPath XPATH_VCENTER_SERVER_DATASOURCE_TYPE_ID;
    public static final XPath XPATH_VCENTER_SERVER_VC_SERVER_VIEW_ID;
    public static final XPath XPATH_VCENTER_SERVER_VC_SERVER_VIEW;
    public static final XPath XPATH_VCENTER_SERVER_FORCE_UPDATE;
    public static final XPath XPATH_DATA_COLLECTOR_ID;
    public static final XPath XPATH_DATA_COLLECTOR_IS_REGISTERED;
    public static final XPath XPATH_VC_SYNC_JOB_ID;
	public static final XPath XPATH_VCENTER_SERVER_DATA_SOURCE_AUTH;
    /**
     * Hierarchy mapping XPaths. The ADD and DELETE variants filter HierarchyMapping elements by
     * their action attribute.
     */
    public static final XPath XPATH_HIERARCHY_MAPPING;
    public static final XPath XPATH_HIERARCHY_MAPPING_TYPE;
    public static final XPath XPATH_HIERARCHY_MAPPING_ADD;
    public static final XPath XPATH_HIERARCHY_MAPPING_DELETE;

    public static final XPath XPATH_LDAP_SERVER;
    public static final XPath XPATH_LDAP_SERVER_ID;
    public static final XPath XPATH_LDAP_SERVER_HOST;
    public static final XPath XPATH_LDAP_SERVER_PORT;
    public static final XPath XPATH_LDAP_SERVER_BASE_DN;
    public static final XPath XPATH_LDAP_SERVER_USER_NAME;
    public static final XPath XPATH_LDAP_SERVER_PASSWORD;
    public static final XPath XPATH_LDAP_SERVER_LDAPSERVERTYPE_ID;
    public static final XPath XPATH_LDAP_SERVER_NAME;

    public static final XPath XPATH_LDAP_SERVER_LIMIT;
    public static final XPath XPATH_LDAP_SSL_ENABLE;
    public static final XPath XPATH_HIERARCHY;
    public static final XPath XPATH_ATTRIBUTES_ATTRIBUTE;

    public static final XPath XPATH_SHARE;
    public static final XPath XPATH_PERCENTAGE;
    public static final XPath XPATH_PARENT;
    public static final XPath XPATH_ALLOCATION;
    public static final XPath XPATH_ALLOCATION_VALUE;

    public static final XPath XPATH_CSV_CONTENT;

    public static final XPath XPATH_COMPUTING_RESOURCE;
    public static final XPath XPATH_COST_MODEL;
    public static final XPath XPATH_COST_TEMPLATE;
    public static final XPath XPATH_RATE_FACTOR;
    public static final XPath XPATH_BILLING_POLICY;
    public static final XPath XPATH_COMPUTING_RESOURCE_ID;
    public static final XPath XPATH_CURRENCY_ID;
    public static final XPath XPATH_VALUE;
    public static final XPath XPATH_VALUES_VALUE;
    public static final XPath XPATH_COST;
    public static final XPath XPATH_FIXED_COST;
    public static final XPath XPATH_FIXED_COST_ID;
    public static final XPath XPATH_FIXED_COST_ADD;
    public static final XPath XPATH_FIXED_COST_DELETE;
    public static final XPath XPATH_PROPAGATE;
    public static final XPath XPATH_IS_PRORATED;
    public static final XPath XPATH_IS_POWER_STATE_BASED;
    public static final XPath XPATH_DEPTH;
    public static final XPath XPATH_ENTITY_TYPE_ID_FILTER;
    public static final XPath XPATH_DURATION_ID;
    public static final XPath XPATH_DURATION;
    public static final XPath XPATH_VALUE_DURATION_ID;
    public static final XPath XPATH_BASE_RATE;
    public static final XPath XPATH_VSERVICE;
    public static final XPath XPATH_GOS;
    public static final XPath XPATH_START_TIME;
    public static final XPath XPATH_SLAB;
    public static final XPath XPATH_CHARGING_MODE;
    public static final XPath XPATH_START;
    public static final XPath XPATH_END;
    public static final XPath XPATH_EXPRESSION;
    public static final XPath XPATH_UNIT;
    public static final XPath XPATH_SOURCE_TYPE_ID;
    public static final XPath XPATH_ATTRIBUTE_ENABLED;
    public static final XPath XPATH_ROLL_UP_TYPE;
    public static final XPath XPATH_CONVERSION_FACTOR;
    /**
     * Built with getXPath() from XPATH_VALUES_VALUE, so both depend on that field being assigned
     * first in the static block.
     */
    public static final XPath XPATH_FIXED_COST_VALUES_START_TIME;
    public static final XPath XPATH_FIXED_COST_VALUES_END_TIME;

    //Role related parameters
    public static final XPath XPATH_RBAC_ROLE;
    public static final XPath XPATH_RBAC_ROLE_NAME;
    public static final XPath XPATH_RBAC_ROLE_DESCRIPTION;
    public static final XPath XPATH_RBAC_ROLE_ID;
    public static final XPath XPATH_RBAC_ROLE_PRIVILEGE_ID;

    //RBAC User related parameters
    public static final XPath XPATH_RBAC_USER;
    public static final XPath XPATH_RBAC_PASSWORD;
    public static final XPath XPATH_RBAC_NEW_PASSWORD;
    public static final XPath XPATH_RBAC_OLD_PASSWORD;
    public static final XPath XPATH_RBAC_IS_SUPER_USER;
    public static final XPath XPATH_RBAC_LDAP_SERVER_ID;
    public static final XPath XPATH_RBAC_LDAP_SERVER_NAME;
    public static final XPath XPATH_RBAC_ENTITY_PRIVILEGE;
    public static final XPath XPATH_RBAC_USER_LDAP_SERVER_ID;
    public static final XPath XPATH_RBAC_USER_ROLE_ID;

    //Authentication related parameters
    public static final XPath XPATH_RBAC_CAPTCHA_ID;
    public static final XPath XPATH_RBAC_CAPTCHA_TEXT;

    //License related parameters
    public static final XPath XPATH_LICENSE;
    public static final XPath XPATH_LICENSE_TYPE;
    public static final XPath XPATH_LICENSE_KEY;
    public static final XPath XPATH_LICENSE_USERNAME;
    public static final XPath XPATH_LICENSE_PASSWORD;
    public static final XPath XPATH_LICENSE_EXPIRATION_DATE;
    public static final XPath XPATH_LICENSE_MAX_COUNT;
    public static final XPath XPATH_LICENSE_IS_VALID;

    /**
     * Single-step selectors for server and database elements, built from ELEMENT_VCENTER_SERVER,
     * ELEMENT_VCENTER_SERVER_DB, ELEMENT_SERVER and ELEMENT_SERVER_DATA_BASE.
     */
    public static final XPath XPATH_VC;
    public static final XPath XPATH_VCDB;
    public static final XPath XPATH_CB_SERVER;
    public static final XPath XPATH_CB_SERVER_DB;

    public static final XPath XPATH_PROPERTY_THRESHOLDS;
    public static final XPath XPATH_LOWER_MARKER;
    public static final XPath XPATH_UPPER_MARKER;

    /**
     * XPATH_RESOURCE_ID returns the id attribute of every Resource under a Resources child.
     */
    public static final XPath XPATH_TIERS_TIER;
    public static final XPath XPATH_RESOURCE_ID;

    /**
     * Report template names. The template period uses BillingPeriod, Now, StartDate and EndDate,
     * whereas report metadata uses ReportPeriod with From and To.
     */
    public static final String ELEMENT_REPORT_TEMPLATES = "ReportTemplates";
    public static final String ELEMENT_REPORT_TEMPLATE = "ReportTemplate";
    public static final String ELEMENT_ENTITY_COST_DETAILS = "EntityCostDetails";
    public static final String ELEMENT_CATEGORIZED_COSTS = "CategorizedCosts";
    public static final String ELEMENT_CATEGORY_COST = "CategoryCost";
    public static final String ELEMENT_CATEGORIZED_USAGE = "CategorizedUsage";
    public static final String ELEMENT_CATEGORY_USAGE = "CategoryUsage";
    public static final String ELEMENT_INFORMATION_MESSAGES = "InformationMessages";
    public static final String ELEMENT_INFORMATION_MESSAGE = "InformationMessage";
    public static final String ELEMENT_MISSING_COMPONENT = "MissingComponent";
    public static final String ELEMENT_COST_DETAILS = "CostDetails";
    public static final String ELEMENT_UTILIZATION_COST = "UtilizationCost";
    public static final String ELEMENT_ATTRIBUTION_PERCENTAGE = "AttributionPercentage";
    public static final String ELEMENT_TOTAL_DURATION = "TotalDuration";
    public static final String ELEMENT_AVERAGE_UTILIZATION_DATA = "AverageUtilizationData";
    public static final String ELEMENT_BILLING_PERIOD = "BillingPeriod";
    public static final String ELEMENT_DATE_START = "StartDate";
    public static final String ELEMENT_DATE_END = "EndDate";
    public static final String ELEMENT_COST_PER_DURATION = "CostPerDuration";
    public static final String ELEMENT_USAGE_DATA = "UsageData";
    public static final String ELEMENT_ADDITIONAL_INFO = "AdditionalInfo";
    public static final String ELEMENT_VALID_DURATION = "ValidDuration";

    /**
     * Report template XPaths. They are a chain like the report metadata one, each built from its
     * parent XPath field, so they are assigned last and in this dependency order.
     */
    public static final XPath XPATH_REPORT_TEMPLATES;
    public static final XPath XPATH_REPORT_TEMPLATE;
    public static final XPath XPATH_REPORT_TEMPLATE_DESCRIPTION;
    public static final XPath XPATH_REPORT_TEMPLATE_NAME;
    public static final XPath XPATH_REPORT_TEMPLATE_TYPE;
    public static final XPath XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCES;
    public static final XPath XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCE;
    public static final XPath XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCE_ID;
    public static final XPath XPATH_REPORT_TEMPLATE_COST_MODELS;
    public static final XPath XPATH_REPORT_TEMPLATE_COST_MODEL;
    public static final XPath XPATH_REPORT_TEMPLATE_COST_MODEL_ID;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHIES;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHY;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHY_ID;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITIES;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITY;
    public static final XPath XPATH_REPORT_TEMPLATE_HIERARCHY_ENTY_ID;
    public static final XPath XPATH_REPORT_TEMPLATE_REPORT_PERIOD;
    public static final XPath XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW_END_DATE;
    public static final XPath XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW_START_DATE;
    public static final XPath XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW;



    /**
     * The class holds only static members, so an instance carries no state; all values are
     * available without constructing one.
     */
    public RestXmlConstants() {
        //do nothing
    }

    static {
        // Every XPath.newInstance call can throw JDOMException if its expression does not compile.
        // One try covers them all, so the first failure skips every later assignment and goes
        // straight to the catch.
        try {
            // Single-step relative expressions. Evaluated on an element, "Name" selects its direct
            // Name children only, not deeper descendants.
            XPATH_NAME						= XPath.newInstance(ELEMENT_NAME);
            XPATH_DESCRIPTION				= XPath.newInstance(ELEMENT_DESCRIPTION);
            // Selects the id attribute of the context element itself. On <CostModel id="7">,
            // selectSingleNode returns an attribute whose value is "7".
            XPATH_ATTRIBUTE_ID				= XPath.newInstance("@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_TYPE						= XPath.newInstance(ELEMENT_TYPE);
            // The expression is "Type/@id": the id attribute of a direct Type child, not the text
            // inside Type.
            XPATH_TYPE_ID					= XPath.newInstance(ELEMENT_TYPE + "/@" + ELEMENT_ATTRIBUTE_ID);
            // "Entities/Entity" returns every Entity directly under an Entities child of the
            // context element. An Entity nested deeper is not matched.
            XPATH_ENTITY					= XPath.newInstance(ELEMENT_ENTITIES_ENTITY);
            XPATH_PARENT 					= XPath.newInstance(ELEMENT_PARENT);
            XPATH_VCENTER_SERVER_ENTITY_MOID = XPath.newInstance(ELEMENT_VCENTER_SERVER_ENTITY_MOID);

            // The expression is "VCenterServers/VCenterServer/@id". With two VCenterServer
            // children carrying id="1" and id="2", selectNodes returns both attributes in document
            // order.
            XPATH_VCENTER_SERVER_ID                     = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER + "/@" + ELEMENT_ATTRIBUTE_ID);
            // The expression is "VCenterServers/VCenterServer/Entities/Entity/@id". It collects
            // entity ids across every server in the wrapper, not just the first.
            XPATH_VCENTER_SERVER_ENTITY_ID				= XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/"+ELEMENT_ENTITIES_ENTITY + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_VCENTER_SERVER						= XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER);
            // Rooted at a lone VCenterServer child, without the VCenterServers wrapper the
            // neighbouring expressions expect.
            XPATH_ADD_VCENTER_SERVER_ID					= XPath.newInstance(ELEMENT_VCENTER_SERVER + "/@" + ELEMENT_ATTRIBUTE_ID);
            // Each of these appends one child step to the VCenterServers/VCenterServer path, so
            // each reads one field of the server elements, such as
            // "VCenterServers/VCenterServer/Url".
            XPATH_VCENTER_SERVER_URL                    = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_URL);
            XPATH_VCENTER_SERVER_NAME                   = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_NAME);
            XPATH_VCENTER_SERVER_DESCRIPTION            = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_DESCRIPTION);
            XPATH_VCENTER_SERVER_USERNAME               = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_USERNAME);
            XPATH_VCENTER_SERVER_PASSWORD               = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_PASSWORD);
            XPATH_VCENTER_SERVER_PLUGIN_REG             = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/" +ELEMENT_PLUGIN_REGISTERED);
            XPATH_VCENTER_SERVER_STATS_SYNC				= XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+"/"+ELEMENT_STATS_SYNC);
            XPATH_VCENTER_SERVER_DATASOURCE_URL         = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+ "/" + ELEMENT_DATA_SOURCE_URL);
            XPATH_VCENTER_SERVER_DATASOURCE_NAME        = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+ "/" + ELEMENT_DATA_SOURCE_NAME);
            // "VCenterServers/VCenterServer/DataSourceAuthType/@id" reads the auth type's id
            // attribute. An auth type element without an id yields no match.
            XPATH_VCENTER_SERVER_DATA_SOURCE_AUTH       = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER + "/" + ELEMENT_DATA_SOURCE_AUTH + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_VCENTER_SERVER_DATASOURCE_USERNAME    = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+ "/" + ELEMENT_DATA_SOURCE_USER_NAME);
            XPATH_VCENTER_SERVER_DATASOURCE_PASSWORD    = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER+ "/" + ELEMENT_DATA_SOURCE_PASSWORD);
            // As with the auth type, the data source type and server view are read through their
            // id attributes rather than their text.
            XPATH_VCENTER_SERVER_DATASOURCE_TYPE_ID		= XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER + "/" + ELEMENT_DATA_SOURCE_TYPE + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_VCENTER_SERVER_VC_SERVER_VIEW_ID		= XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER + "/" + ELEMENT_VCENTER_SERVER_VIEW + "/@" + ELEMENT_ATTRIBUTE_ID);
            // A single relative step, unlike the view id expression just above, which starts at
            // the VCenterServers wrapper.
            XPATH_VCENTER_SERVER_VC_SERVER_VIEW			= XPath.newInstance(ELEMENT_VCENTER_SERVER_VIEW);
            XPATH_VCENTER_SERVER_FORCE_UPDATE           = XPath.newInstance(ELEMENT_VCENTER_SERVERS_VCENTER_SERVER + "/" + ELEMENT_FORCE_UPDATE);

            // LDAP expressions are all rooted at "LdapServers/LdapServer", so they need the
            // wrapper as a direct child of the evaluated element.
            XPATH_LDAP_SERVER							= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER);
            // Uses a literal "/@id" rather than ELEMENT_ATTRIBUTE_ID. Both read the same attribute
            // today, but a change to that constant would not reach this expression.
            XPATH_LDAP_SERVER_ID						= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/@id");
            XPATH_LDAP_SERVER_HOST						= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_HOST);
            XPATH_LDAP_SERVER_PORT						= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_PORT);
            XPATH_LDAP_SERVER_BASE_DN                   = XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_LDAP_SERVER_BASE_DN);
            XPATH_LDAP_SERVER_USER_NAME                 = XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_USERNAME);
            XPATH_LDAP_SERVER_PASSWORD                  = XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_PASSWORD);
            XPATH_LDAP_SERVER_NAME                      = XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_LDAP_SERVER_NAME);
            XPATH_LDAP_SERVER_LDAPSERVERTYPE_ID			= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ ELEMENT_LDAP_SERVER_LDAPSERVERTYPE + "/@" + ELEMENT_ATTRIBUTE_ID);
            // Built from ELEMENT_LIMIT, which shares the value "Limit" with
            // ELEMENT_LDAP_SERVER_LIMIT.
            XPATH_LDAP_SERVER_LIMIT						= XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_LIMIT);
            XPATH_LDAP_SSL_ENABLE                       = XPath.newInstance(ELEMENT_LDAP_SERVERS+"/"+ELEMENT_LDAP_SERVER+"/"+ELEMENT_SSL_ENABLED);

            // SMTP expressions are rooted at "SmtpServers/SmtpServer". For example, the host
            // expression is "SmtpServers/SmtpServer/Host".
            XPATH_SMTP_SERVER_HOSTNAME					= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SMTP_HOSTNAME);
            XPATH_SMTP_SERVER_PORT						= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SMTP_PORT);
            XPATH_SMTP_SERVER_AUTH_TYPE					= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SMTP_AUTH_TYPE);
            // The RestXmlConstants. qualifier names the same static fields as the unqualified uses
            // nearby; it makes no difference to the expression.
            XPATH_SMTP_USERNAME							= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+RestXmlConstants.ELEMENT_USERNAME);
            XPATH_SMTP_PASSWORD							= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+RestXmlConstants.ELEMENT_PASSWORD);
            XPATH_SMTP_RETURN_ADDR						= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SMTP_RETURN_ADDR);
            XPATH_SMTP_MAX_ATTACHMENT_SIZE				= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SMTP_MAX_ATTACHMENT_SIZE);
            XPATH_SMTP_SECURE_PDF_ATTACHMENTS			= XPath.newInstance(ELEMENT_SMTP_SERVERS_SMTP_SERVER+"/"+ELEMENT_SECURE_PDF_ATTACHMENTS);

            // "DataCollectors/DataCollector/@id" and ".../IsRegistered" read the id attribute and
            // the registration child of each collector.
            XPATH_DATA_COLLECTOR_ID                     = XPath.newInstance(ELEMENT_DATA_COLLECTORS_DATA_COLLECTOR + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_DATA_COLLECTOR_IS_REGISTERED          = XPath.newInstance(ELEMENT_DATA_COLLECTORS_DATA_COLLECTOR + "/" + ELEMENT_DC_IS_REGISTERED);

            // The expression is
            // "VCenterServerSynchronizationJobs/VCenterServerSynchronizationJob/@id", using a
            // literal id step.
            XPATH_VC_SYNC_JOB_ID							= XPath.newInstance(ELEMENT_VC_SYNC_JOBS_VC_SYNC_JOB+"/@id");

            XPATH_HIERARCHY								= XPath.newInstance(ELEMENT_HIERARCHIES + "/" + ELEMENT_HIERARCHY);
            XPATH_ATTRIBUTES_ATTRIBUTE					= XPath.newInstance(ELEMENT_ATTRIBUTES + "/" + ELEMENT_ATTRIBUTE);

            // "Shares/Share" selects Share elements. The percentage and allocation value
            // expressions are single steps, read from each selected element.
            XPATH_SHARE									= XPath.newInstance(ELEMENT_HIERARCHY_ENTITY_SHARES + "/" + ELEMENT_HIERARCHY_ENTITY_SHARE);
            XPATH_PERCENTAGE							= XPath.newInstance(ELEMENT_HIERARCHY_ENTITY_SHARE_PERCENTAGE);
            XPATH_ALLOCATION                            = XPath.newInstance(ELEMENT_ALLOCATIONS + "/" + ELEMENT_ALLOCATION);
            XPATH_ALLOCATION_VALUE                      = XPath.newInstance(ELEMENT_ALLOCATION_VALUE);
            XPATH_CSV_CONTENT                           = XPath.newInstance(ELEMENT_CSV_CONTENT);

            XPATH_HIERARCHY_MAPPING                     = XPath.newInstance(ELEMENT_HIERARCHY_MAPPINGS + "/" + ELEMENT_HIERARCHY_MAPPING);
            // A literal "@Type" with a capital T. Attribute matching is case-sensitive, so a
            // lower-case type attribute is not matched.
            XPATH_HIERARCHY_MAPPING_TYPE                = XPath.newInstance("@Type");
            // A predicate filter. Given <HierarchyMappings><HierarchyMapping
            // action="add"/><HierarchyMapping action="delete"/></HierarchyMappings>, this returns
            // only the first element. Elements with no action attribute, or with "Add", match
            // neither the ADD nor the DELETE expression.
            XPATH_HIERARCHY_MAPPING_ADD                 = XPath.newInstance(ELEMENT_HIERARCHY_MAPPINGS + "/" + ELEMENT_HIERARCHY_MAPPING + "[@action='add']");
            XPATH_HIERARCHY_MAPPING_DELETE              = XPath.newInstance(ELEMENT_HIERARCHY_MAPPINGS + "/" + ELEMENT_HIERARCHY_MAPPING + "[@action='delete']");

            XPATH_COMPUTING_RESOURCE					= XPath.newInstance(ELEMENT_COMPUTING_RESOURCES + "/" + ELEMENT_COMPUTING_RESOURCE);
            XPATH_COST_MODEL							= XPath.newInstance(ELEMENT_COST_MODELS + "/" + ELEMENT_COST_MODEL);
            // Wrapper-plus-item paths such as "BillingPolicies/BillingPolicy" return every item in
            // the wrapper for selectNodes, or the first for selectSingleNode.
            XPATH_BILLING_POLICY                        = XPath.newInstance(ELEMENT_BILLING_POLICIES + "/" + ELEMENT_BILLING_POLICY);
            XPATH_ATTRIBUTE_TYPE						= XPath.newInstance("@" + ELEMENT_ATTRIBUTE_TYPE);
            XPATH_COST_TEMPLATE							= XPath.newInstance(ELEMENT_COST_TEMPLATES + "/" + ELEMENT_COST_TEMPLATE);
            XPATH_RATE_FACTOR							= XPath.newInstance(ELEMENT_RATE_FACTORS + "/" + ELEMENT_RATE_FACTOR);
            // "ComputingResource/@id" reads the id of a direct ComputingResource child, without
            // the ComputingResources wrapper used by XPATH_COMPUTING_RESOURCE.
            XPATH_COMPUTING_RESOURCE_ID					= XPath.newInstance(ELEMENT_COMPUTING_RESOURCE+"/@"+ELEMENT_ATTRIBUTE_ID);
            XPATH_CURRENCY_ID                           = XPath.newInstance(ELEMENT_CURRENCY + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_VALUE                                 = XPath.newInstance(ELEMENT_VALUE);
            // XPATH_VALUE is a direct Value child, while XPATH_VALUES_VALUE and XPATH_COST go
            // through the Values wrapper, the latter down to "Values/Value/Cost".
            XPATH_VALUES_VALUE							= XPath.newInstance(ELEMENT_VALUES + "/" + ELEMENT_VALUE);
            XPATH_COST                                  = XPath.newInstance(ELEMENT_VALUES + "/" + ELEMENT_VALUE + "/" + ELEMENT_COST);
            XPATH_FIXED_COST                            = XPath.newInstance(ELEMENT_FIXED_COSTS + "/" + ELEMENT_FIXED_COST);
            // getXPath() returns the expression text of XPATH_VALUES_VALUE, so this compiles
            // "Values/Value/StartTime". XPATH_VALUES_VALUE must be assigned above this line or the
            // class does not compile.
            XPATH_FIXED_COST_VALUES_START_TIME          = XPath.newInstance(RestXmlConstants.XPATH_VALUES_VALUE.getXPath() + "/" + RestXmlConstants.ELEMENT_START_TIME);
            XPATH_FIXED_COST_VALUES_END_TIME            = XPath.newInstance(RestXmlConstants.XPATH_VALUES_VALUE.getXPath() + "/" + RestXmlConstants.ELEMENT_END_TIME);
            // A literal "/@id" step, independent of ELEMENT_ATTRIBUTE_ID.
            XPATH_FIXED_COST_ID                         = XPath.newInstance(ELEMENT_FIXED_COSTS + "/" + ELEMENT_FIXED_COST + "/@id");
            // Literal predicates, "[@action='add']" and "[@action='delete']", split FixedCost
            // elements by their action attribute. These literals do not reference ACTION_ADD or
            // ACTION_DELETE.
            XPATH_FIXED_COST_ADD                        = XPath.newInstance(ELEMENT_FIXED_COSTS + "/" + ELEMENT_FIXED_COST + "[@action='add']");
            XPATH_FIXED_COST_DELETE                     = XPath.newInstance(ELEMENT_FIXED_COSTS + "/" + ELEMENT_FIXED_COST + "[@action='delete']");
            XPATH_PROPAGATE                             = XPath.newInstance(ELEMENT_PROPAGATE);
            XPATH_IS_PRORATED                           = XPath.newInstance(ELEMENT_IS_PRORATED);
            XPATH_IS_POWER_STATE_BASED                  = XPath.newInstance(ELEMENT_IS_POWER_STATE_BASED);
            XPATH_DEPTH                                 = XPath.newInstance(ELEMENT_DEPTH);
            XPATH_ENTITY_TYPE_ID_FILTER                 = XPath.newInstance(ELEMENT_ENTITY_TYPE_ID_FILTER);
            XPATH_START_TIME                            = XPath.newInstance(ELEMENT_START_TIME);
            // "Duration/@id" reads a direct Duration child, whereas XPATH_VALUE_DURATION_ID reads
            // "Values/Value/Duration/@id" under each value.
            XPATH_DURATION_ID                           = XPath.newInstance(ELEMENT_DURATION + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_DURATION                             = XPath.newInstance(ELEMENT_DURATION);
            XPATH_VALUE_DURATION_ID                     = XPath.newInstance(ELEMENT_VALUES + "/" + ELEMENT_VALUE + "/" + ELEMENT_DURATION + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_BASE_RATE                             = XPath.newInstance(ELEMENT_BASE_RATES + "/" + ELEMENT_BASE_RATE);
            XPATH_VSERVICE 								= XPath.newInstance(ELEMENT_VSERVICES + "/" + ELEMENT_VSERVICE);
            XPATH_GOS									= XPath.newInstance(ELEMENT_GUEST_OPERATING_SYSTEMS + "/" + ELEMENT_GUEST_OPERATING_SYSTEM);
            XPATH_SLAB									= XPath.newInstance(ELEMENT_SLABS + "/" + ELEMENT_SLAB);
            XPATH_CHARGING_MODE                         = XPath.newInstance(ELEMENT_CHARGING_MODE);
            XPATH_START									= XPath.newInstance(ELEMENT_START);
            XPATH_END									= XPath.newInstance(ELEMENT_END);
            XPATH_EXPRESSION							= XPath.newInstance(ELEMENT_EXPRESSION);
            XPATH_UNIT                                  = XPath.newInstance(ELEMENT_UNIT);
            // Built from the literal "source" rather than ELEMENT_SOURCE, giving "@source", an
            // attribute of the context element.
            XPATH_SOURCE_TYPE_ID 						= XPath.newInstance("@" + "source");
            // Despite the field name, this selects the child element Enabled. The lower-case
            // enabled attribute is read by XPATH_NOTIFICATION_ENABLE.
            XPATH_ATTRIBUTE_ENABLED                     = XPath.newInstance(ELEMENT_ENABLED);
            XPATH_ROLL_UP_TYPE                          = XPath.newInstance(ELEMENT_ROLL_UP_TYPE);
            XPATH_CONVERSION_FACTOR                     = XPath.newInstance(ELEMENT_CONVERSION_FACTOR);

            // Role name, description and id all start at "Roles/Role". For example, the id
            // expression is "Roles/Role/@id", collecting ids across all listed roles.
            XPATH_RBAC_ROLE								= XPath.newInstance(ELEMENT_ROLES + "/" + ELEMENT_ROLE);
            XPATH_RBAC_ROLE_NAME						= XPath.newInstance(ELEMENT_ROLES+ "/" + ELEMENT_ROLE+ "/" + ELEMENT_NAME);
            XPATH_RBAC_ROLE_DESCRIPTION                 = XPath.newInstance(ELEMENT_ROLES+ "/" + ELEMENT_ROLE+ "/" + ELEMENT_DESCRIPTION);
            XPATH_RBAC_ROLE_ID							= XPath.newInstance(ELEMENT_ROLES+ "/" + ELEMENT_ROLE+ "/@" + ELEMENT_ATTRIBUTE_ID);
            // Relative to a role element: "Privileges/Privilege/@id" returns the id of each
            // privilege of that role.
            XPATH_RBAC_ROLE_PRIVILEGE_ID				= XPath.newInstance(RestXmlConstants.ELEMENT_PRIVILEGES + "/" + ELEMENT_PRIVILEGE+ "/@" + ELEMENT_ATTRIBUTE_ID);

            XPATH_RBAC_USER								= XPath.newInstance(ELEMENT_USERS + "/" + ELEMENT_USER);
            XPATH_RBAC_PASSWORD							= XPath.newInstance(ELEMENT_PASSWORD);
            XPATH_RBAC_NEW_PASSWORD						= XPath.newInstance(ELEMENT_NEW_PASSWORD);
            XPATH_RBAC_OLD_PASSWORD						= XPath.newInstance(ELEMENT_OLD_PASSWORD);
            XPATH_RBAC_IS_SUPER_USER					= XPath.newInstance(ELEMENT_IS_SUPER_USER);
            XPATH_RBAC_LDAP_SERVER_ID					= XPath.newInstance(ELEMENT_LDAP_SERVER_ID);
            // "LdapServer/LdapServerName" reads the name through a nested LdapServer element of a
            // user.
            XPATH_RBAC_LDAP_SERVER_NAME					= XPath.newInstance(ELEMENT_LDAP_SERVER + "/" + ELEMENT_LDAP_SERVER_NAME);
            // The expression is "Hierarchies/Hierarchy/Entities/Entity/Privileges/Privilege". It
            // returns privileges found at exactly that depth, across all hierarchies and entities
            // under the evaluated element.
            XPATH_RBAC_ENTITY_PRIVILEGE					= XPath.newInstance(ELEMENT_HIERARCHIES + "/" + ELEMENT_HIERARCHY + "/" + ELEMENT_ENTITIES + "/" + ELEMENT_ENTITY + "/" + ELEMENT_PRIVILEGES + "/" + ELEMENT_PRIVILEGE);
            XPATH_RBAC_USER_LDAP_SERVER_ID				= XPath.newInstance(ELEMENT_LDAP_SERVER + "/@" + ELEMENT_ATTRIBUTE_ID);
            // "Role/@id" reads the role id of a single user element.
            XPATH_RBAC_USER_ROLE_ID						= XPath.newInstance(ELEMENT_ROLE + "/@" + ELEMENT_ATTRIBUTE_ID);

            XPATH_RBAC_CAPTCHA_ID						= XPath.newInstance(ELEMENT_CAPTCHA_ID);
            XPATH_RBAC_CAPTCHA_TEXT						= XPath.newInstance(ELEMENT_CAPTCHA_TEXT);

            XPATH_REPORTS 								= XPath.newInstance(ELEMENT_REPORTS);
            // Concatenates the XPath object XPATH_REPORTS itself, which uses its string form,
            // rather than calling getXPath() as the fixed-cost time expressions do. XPATH_REPORTS
            // must already be assigned above.
            XPATH_REPORT								= XPath.newInstance(XPATH_REPORTS + "/" + ELEMENT_REPORT);
            // The root of the report metadata chain. Every later XPATH_REPORT_META_DATA_*
            // assignment embeds this field, so it has to stay ahead of them.
            XPATH_REPORT_META_DATA                      = XPath.newInstance(ELEMENT_META_DATA);
            // Like the rest of the metadata chain, this joins the XPath object
            // XPATH_REPORT_META_DATA with a child name, so it depends on that field's string form
            // and on its earlier assignment.
            XPATH_REPORT_META_DATA_NAME                 = XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_NAME);
            XPATH_REPORT_META_DATA_DESCRIPTION			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_DESCRIPTION);
            XPATH_REPORT_META_DATA_REPORT_TYPE			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_REPORT_TYPE);
            XPATH_REPORT_META_DATA_OWNED_BY				= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_OWNED_BY);
            XPATH_REPORT_META_DATA_OWNED_BY_NAME		= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_OWNED_BY_NAME);
            XPATH_REPORT_META_DATA_CREATED_BY			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_CREATED_BY);
            XPATH_REPORT_META_DATA_CREATED_ON			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_CREATED_ON);
            XPATH_REPORT_META_DATA_MODIFIED_BY			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_MODIFIED_BY);
            XPATH_REPORT_META_DATA_MODIFIED_ON			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_MODIFIED_ON);
            XPATH_REPORT_META_DATA_CURRENCY 			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_CURRENCY);
            XPATH_REPORT_META_DATA_CURRENCY_ID 			= XPath.newInstance(XPATH_REPORT_META_DATA_CURRENCY + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_REPORT_META_DATA_TOTAL_ENTITIES		= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_TOTAL_ENTITIES);
            XPATH_REPORT_META_DATA_TOTAL_UNIQUE_ENTITIES= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_TOTAL_UNIQUE_ENTITIES);
            XPATH_REPORT_META_DATA_TOTAL_COST			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_TOTAL_COST);
            // The "//" joins the metadata step to a descendant-or-self search, so ReportPeriodType
            // and ReportPeriod are found at any depth below it, not only as direct children.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_TYPE	= XPath.newInstance(XPATH_REPORT_META_DATA + "//" + ELEMENT_REPORT_PERIOD_TYPE);
            XPATH_REPORT_META_DATA_REPORT_PERIOD		= XPath.newInstance(XPATH_REPORT_META_DATA + "//" + ELEMENT_REPORT_PERIOD);

            XPATH_REPORT_META_DATA_HIERARCHIES			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_HIERARCHIES);
            // Each metadata hierarchy expression extends the previous one: hierarchy, then its id,
            // then entities, then each entity and its id, cost model and distribution policy
            // attributes. Reordering these lines breaks compilation.
            XPATH_REPORT_META_DATA_HIERARCHY			= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHIES + "/" + ELEMENT_HIERARCHY);
            XPATH_REPORT_META_DATA_HIERARCHY_ID			= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_REPORT_META_DATA_HIERARCHY_ENTITIES	= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY + "/" + ELEMENT_ENTITIES);
            XPATH_REPORT_META_DATA_HIERARCHY_ENTITY		= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY_ENTITIES + "/" + ELEMENT_ENTITY);
            XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_ID	= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY_ENTITY + "/@" + ELEMENT_ATTRIBUTE_ID);
            // Reads the costModelId attribute of each hierarchy entity, the attribute form of
            // ELEMENT_ATTRIBUTE_COST_MODEL_ID.
            XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_COST_MODEL_ID	= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY_ENTITY + "/@" + ELEMENT_ATTRIBUTE_COST_MODEL_ID);
            XPATH_REPORT_META_DATA_HIERARCHY_ENTITY_DISTRIBUTION_POLICY_ID	= XPath.newInstance(XPATH_REPORT_META_DATA_HIERARCHY_ENTITY + "/@" + ATTRIBUTE_REPORT_DISTRIBUTION_POLICY_ID);


            // The five period kinds are children of the descendant-searched report period, so a
            // Daily, Weekly, Monthly, Yearly or Custom element is matched wherever ReportPeriod
            // sits under the metadata.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD + "/" + ELEMENT_DAILY );
            XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD + "/" + ELEMENT_WEEKLY );
            XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD + "/" + ELEMENT_MONTHLY );
            XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD + "/" + ELEMENT_YEARLY );
            XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD + "/" + ELEMENT_CUSTOM );
            // Uses a single slash where XPATH_REPORT_META_DATA_REPORT_PERIOD uses a double slash,
            // so this variant only reaches a ReportPeriod directly under the metadata element.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW	= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_REPORT_PERIOD );
            // The "now" period's bounds are the From and To children, taken from
            // ELEMENT_START_DATE and ELEMENT_END_DATE.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_START_DATE	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW + "/" + ELEMENT_START_DATE );
            XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_END_DATE	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW + "/" + ELEMENT_END_DATE );




            // DaysBefore is read under Daily here and under Custom further down, through separate
            // expressions.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY_DAYS_BEFORE	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY + "/" + ELEMENT_DAYS_BEFORE );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY_START_DAY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY + "/" + ELEMENT_START_DAY_OF_WEEK );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY_START_DAY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY + "/" + ELEMENT_START_DAY_OF_MONTH );

            // Monthly and yearly periods share the StartDayOfMonth child name, but each has its
            // own expression rooted at its own period element.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_START_DAY	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY + "/" + ELEMENT_START_DAY_OF_MONTH );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_MONTH	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY + "/" + ELEMENT_MONTH );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_NUMBER_OF_DAYS	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM + "/" +ELEMENT_NUMBER_OF_DAYS );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_BEFORE_DAYS	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM + "/" + ELEMENT_DAYS_BEFORE );

            // The custom period carries explicit bounds as StartTimeInMillis and EndTimeInMillis,
            // alongside NumOfDays and DaysBefore.
            XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_START_TIME	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM + "/" + ELEMENT_START_TIME_IN_MILLIS );

            XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_END_TIME	= XPath.newInstance(XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM + "/" + ELEMENT_END_TIME_IN_MILLIS );

            // Cost models and computing resources under metadata follow the same wrapper, item,
            // then "/@id" chain, each built from the previous field.
            XPATH_REPORT_META_DATA_COST_MODELS			= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_COST_MODELS);
            XPATH_REPORT_META_DATA_COST_MODEL			= XPath.newInstance(XPATH_REPORT_META_DATA_COST_MODELS + "/" + ELEMENT_COST_MODEL);
            XPATH_REPORT_META_DATA_COST_MODEL_ID		= XPath.newInstance(XPATH_REPORT_META_DATA_COST_MODEL + "/@" + ELEMENT_ATTRIBUTE_ID);

            XPATH_REPORT_META_DATA_COMPUTING_RESOURCES	= XPath.newInstance(XPATH_REPORT_META_DATA + "/" + ELEMENT_COMPUTING_RESOURCES);
            XPATH_REPORT_META_DATA_COMPUTING_RESOURCE	= XPath.newInstance(XPATH_REPORT_META_DATA_COMPUTING_RESOURCES + "/" + ELEMENT_COMPUTING_RESOURCE);
            XPATH_REPORT_META_DATA_COMPUTING_RESOURCE_ID= XPath.newInstance(XPATH_REPORT_META_DATA_COMPUTING_RESOURCE + "/@" + ELEMENT_ATTRIBUTE_ID);

            //schedule detail
            XPATH_REPORT_SCHEDULE_DETAIL 				= XPath.newInstance(ELEMENT_REPORT_SCHEDULE_DETAIL); 
            // Schedule detail and recurrence are single relative steps. The recurrence type is
            // read from its type attribute, built from the recurrence XPath field.
            XPATH_REPORT_SCHEDULE_RECURRENCE 			= XPath.newInstance( ELEMENT_RECURRENCE);
            XPATH_REPORT_SCHEDULE_RECURRENCE_TYPE		= XPath.newInstance( XPATH_REPORT_SCHEDULE_RECURRENCE + "/@" + ELEMENT_ATTRIBUTE_TYPE);

            //email
            XPATH_REPORT_EMAIL							= XPath.newInstance(ELEMENT_EMAIL);
            // Each email expression extends XPATH_REPORT_EMAIL, and each address id extends its
            // list expression, so the email chain must keep this order.
            XPATH_REPORT_EMAIL_SUBJECT					= XPath.newInstance(XPATH_REPORT_EMAIL + "/" + ELEMENT_EMAIL_SUBJECT);
            XPATH_REPORT_EMAIL_MESSAGE					= XPath.newInstance(XPATH_REPORT_EMAIL + "/" + ELEMENT_EMAIL_MESSAGE);
            XPATH_REPORT_EMAIL_TO_ADDR					= XPath.newInstance(XPATH_REPORT_EMAIL + "/" + ELEMENT_EMAIL_TO_ADDRESSES);
            XPATH_REPORT_EMAIL_TO_ADDR_ID				= XPath.newInstance(XPATH_REPORT_EMAIL_TO_ADDR + "/" + ELEMENT_EMAIL_ID);
            XPATH_REPORT_EMAIL_REPLY_TO					= XPath.newInstance(XPATH_REPORT_EMAIL + "/" + ELEMENT_REPLY_TO);
            XPATH_REPORT_EMAIL_REPLY_TO_ID				= XPath.newInstance(XPATH_REPORT_EMAIL_REPLY_TO + "/" + ELEMENT_EMAIL_ID);
            XPATH_REPORT_EMAIL_CC_ADDR					= XPath.newInstance(XPATH_REPORT_EMAIL + "/" + ELEMENT_EMAIL_CC_ADDRESSES);
            XPATH_REPORT_EMAIL_CC_ADDR_ID				= XPath.newInstance(XPATH_REPORT_EMAIL_CC_ADDR + "/" + ELEMENT_EMAIL_ID);

            // Finds DataFilter at any depth under the metadata. The depth, exclude-list and
            // excluded filter id expressions each extend the one before.
            XPATH_RAW_REPORT_DATA_FILTER				= XPath.newInstance(XPATH_REPORT_META_DATA + "//" + ELEMENT_RAW_REPORT_DATA_FILTER);
            XPATH_RAW_REPORT_DATA_FILTER_DATA_DEPTH		= XPath.newInstance(XPATH_RAW_REPORT_DATA_FILTER + "/" + ELEMENT_RAW_REPORT_DATA_FILTER_DEPTH);
            XPATH_RAW_REPORT_DATA_FILTER_EXCLUDE_FILTERS= XPath.newInstance(XPATH_RAW_REPORT_DATA_FILTER + "/" + ELEMENT_RAW_REPORT_DATA_FILTER_EXCLUDE);
            XPATH_RAW_REPORT_DATA_FILTER_EXCLUDE_FILTER_ID=XPath.newInstance(XPATH_RAW_REPORT_DATA_FILTER_EXCLUDE_FILTERS + "/" + ELEMENT_RAW_REPORT_FILTER + "/@" + ELEMENT_ATTRIBUTE_ID);

            //user-data xpaths
            XPATH_REPORT_SUMMARY_DATA					= XPath.newInstance(ELEMENT_ENTITY);
            XPATH_REPORT_COMMON_NAME					= XPath.newInstance("Name");
            // "CostModel/@id" is compiled again, separately, for
            // XPATH_ATTRIB_FIXED_COST_COST_MODEL_ID; the two objects are independent instances of
            // one expression.
            XPATH_REPORT_DATA_COST_MODEL_ID				= XPath.newInstance("CostModel/@id");
            // "CostModel/FixedCosts/FixedCost" reaches fixed costs inside a cost model, while the
            // showback expression "FixedCosts/FixedCost" reaches them directly under the entity.
            XPATH_REPORT_DATA_COST_MODEL_OTHER_COSTS	= XPath.newInstance("CostModel/FixedCosts/FixedCost");
            XPATH_REPORT_DATA_SHOWBACK_ENTITY_FIXED_COST= XPath.newInstance("FixedCosts/FixedCost");
            XPATH_REPORT_DATA_COST_MODEL_RESOURCES_RESOURCE	= XPath.newInstance("CostModel/Resources" + "/" +ELEMENT_RESOURCE );
            XPATH_REPORT_DATA_RESOURCES_RESOURCE		= XPath.newInstance(ELEMENT_RESOURCES + "/" +ELEMENT_RESOURCE );
            XPATH_REPORT_COMMON_ENTITY_COST				= XPath.newInstance(ELEMENT_ENTITY_COST);
            XPATH_REPORT_COMMON_TOTAL_COST	 			= XPath.newInstance(ELEMENT_TOTAL_COST);

            //search related xpaths
            XPATH_REPORT_SEARCH_QUERIES					= XPath.newInstance(ELEMENT_SEARCH_QUERIES);
            // The search chain extends XPATH_REPORT_SEARCH_QUERIES step by step. The search space
            // is read as an attribute of each SearchQuery.
            XPATH_REPORT_SEARCH_QUERY					= XPath.newInstance(XPATH_REPORT_SEARCH_QUERIES + "/" +ELEMENT_SEARCH_QUERY );
            XPATH_REPORT_SEARCH_SPACE					= XPath.newInstance(XPATH_REPORT_SEARCH_QUERY + "/@" + ELEMENT_SEARCH_SPACE );
            XPATH_REPORT_SEARCH_CRITERIA				= XPath.newInstance(XPATH_REPORT_SEARCH_QUERY + "/" +ELEMENT_SEARCH_CRITERIA );
            XPATH_REPORT_SEARCH_FILTER					= XPath.newInstance(XPATH_REPORT_SEARCH_CRITERIA + "/" +ELEMENT_SEARCH_FILTERS );
            XPATH_REPORT_SEARCH_SORT					= XPath.newInstance(XPATH_REPORT_SEARCH_QUERY + "/" +ELEMENT_SEARCH_SORT );
            XPATH_REPORT_SEARCH_SORT_PARAM				= XPath.newInstance(XPATH_REPORT_SEARCH_SORT + "/" +ELEMENT_SEARCH_PARAMS + "/" +ELEMENT_SEARCH_PARAM );

            // report config related xpaths
            XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK	= XPath.newInstance("//" + ELEMENT_REPORT_COMPUTATION + "/" + "ShowbackReport");
            XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_COMPUTING_RESOURCES	= XPath.newInstance("//" + ELEMENT_REPORT_COMPUTATION + "/" + "ShowbackReport" + "/" + ELEMENT_COMPUTING_RESOURCES);
            XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_COMPUTING_RESOURCE	= XPath.newInstance("//" + ELEMENT_REPORT_COMPUTATION + "/" + "ShowbackReport" + "/" + ELEMENT_COMPUTING_RESOURCES + "/" + ELEMENT_COMPUTING_RESOURCE);
            XPATH_REPORT_CONFIG_COMPUTATION_SHOWBACK_ENTITY	= XPath.newInstance("//" + ELEMENT_REPORT_COMPUTATION + "/" + "ShowbackReport" + "/" + ELEMENT_ENTITIES + "/" + ELEMENT_ENTITY);
            // Also document-wide, finding Configuration/Computation/Settings wherever that chain
            // occurs.
            XPATH_REPORT_CONFIG_COMPUTATION_SETTINGS = XPath.newInstance("//" + ELEMENT_REPORT_CONFIGURATION + "/" + ELEMENT_REPORT_COMPUTATION + "/" + ELEMENT_REPORT_COMPUTATION_SETTINGS);

            // custom fixed cost
            XPATH_ATTRIB_FIXED_COSTS = XPath.newInstance("CustomAttribFixedCosts");
            XPATH_ATTRIB_FIXED_COST	= XPath.newInstance("CustomAttribFixedCosts/CustomAttribFixedCost");
            XPATH_ATTRIB_FIXED_COST_COST_MODEL_ID = XPath.newInstance("CostModel/@id");
            XPATH_ATTRIB_FIXED_COST_ATTRIB_ID = XPath.newInstance("Attribute/@id");
            XPATH_ATTRIB_FIXED_COST_ATTRIB_VALUE = XPath.newInstance("Attribute/@value");
            XPATH_ATTRIB_FIXED_COST_FC_ID = XPath.newInstance("FixedCost/@id");

            //Licenses
            XPATH_LICENSE = XPath.newInstance("Licenses/License");
            XPATH_LICENSE_TYPE = XPath.newInstance(ELEMENT_LICENSE_TYPE);
            XPATH_LICENSE_KEY = XPath.newInstance(ELEMENT_LICENSE_KEY);
            XPATH_LICENSE_USERNAME = XPath.newInstance(ELEMENT_USERNAME);
            XPATH_LICENSE_PASSWORD = XPath.newInstance(ELEMENT_PASSWORD);
            XPATH_LICENSE_EXPIRATION_DATE = XPath.newInstance(ELEMENT_LICENSE_EXPIRATION_DATE);
            XPATH_LICENSE_MAX_COUNT = XPath.newInstance(ELEMENT_LICENSE_MAX_COUNT);
            XPATH_LICENSE_IS_VALID = XPath.newInstance(ELEMENT_LICENSE_IS_VALID);

            // Single-step selectors for a vCenter server, its database, a server and its database,
            // each a direct child of the evaluated element.
            XPATH_VC                = XPath.newInstance(ELEMENT_VCENTER_SERVER);
            XPATH_VCDB              = XPath.newInstance(ELEMENT_VCENTER_SERVER_DB);
            XPATH_CB_SERVER         = XPath.newInstance(ELEMENT_SERVER);
            XPATH_CB_SERVER_DB      = XPath.newInstance(ELEMENT_SERVER_DATA_BASE);

            // Property thresholds and their lower and upper markers are separate single steps, so
            // the markers are read from whichever element they are evaluated on.
            XPATH_PROPERTY_THRESHOLDS = XPath.newInstance(ELEMENT_PROPERTY_THRESHOLDS);
            XPATH_LOWER_MARKER  = XPath.newInstance(ELEMENT_LOWER_MARKER);
            XPATH_UPPER_MARKER  = XPath.newInstance(ELEMENT_UPPER_MARKER);
            XPATH_TIERS_TIER = XPath.newInstance(ELEMENT_TIERS + "/" + ELEMENT_TIER);
            // The expression is "Resources/Resource/@id", returning the id attribute of every
            // listed resource.
            XPATH_RESOURCE_ID = XPath.newInstance(ELEMENT_RESOURCES + "/" + ELEMENT_RESOURCE + "/@" + ELEMENT_ATTRIBUTE_ID);

            // Despite the plural name, this selects CostMatrix elements under CostMatrices, while
            // XPATH_VMI_COST_MATRIX selects direct CostMatrix children.
            XPATH_VMI_COST_MATRICES = XPath.newInstance(ELEMENT_VMI_COST_MATRICES + "/" + ELEMENT_VMI_COST_MATRIX);
            XPATH_VMI_COST_MATRIX = XPath.newInstance(ELEMENT_VMI_COST_MATRIX);
            // Another "@id" expression, compiled separately from XPATH_ATTRIBUTE_ID but matching
            // the same attribute.
            XPATH_VMI_ATTRIBUTE_ID = XPath.newInstance("@id");
            // Conditions/Condition selects each condition, and the type, key, value, match-type
            // and depth expressions are single steps read from one condition.
            XPATH_VMI_CONDITION = XPath.newInstance(ELEMENT_VMI_CONDITIONS + "/" + ELEMENT_VMI_CONDITION );
            XPATH_VMI_CONDITION_TYPE = XPath.newInstance(ELEMENT_VMI_CONDITION_TYPE );
            XPATH_VMI_CONDITION_KEY = XPath.newInstance(ELEMENT_VMI_CONDITION_KEY );
            XPATH_VMI_CONDITION_VALUE = XPath.newInstance(ELEMENT_VMI_CONDITION_VALUE );
            XPATH_VMI_CONDITION_MATCH_TYPE = XPath.newInstance(ELEMENT_VMI_CONDITION_MATCH_TYPE );
            XPATH_VMI_CONDITION_DEPTH = XPath.newInstance(ELEMENT_VMI_CONDITION_DEPTH );
            XPATH_VMI_FIXED_COST = XPath.newInstance(ELEMENT_FIXED_COST );
            XPATH_VMI_FIXED_COST_SETTINGS = XPath.newInstance(ELEMENT_FIXED_COST_SETTINGS );
            // CostVectors/CostVector selects each vector. Its action is an attribute, while
            // VcpuCount and MemoryMb are child elements.
            XPATH_VMI_COST_VECTOR = XPath.newInstance(ELEMENT_VMI_COST_VECTORS + "/" + ELEMENT_VMI_COST_VECTOR );
            XPATH_VMI_COST_VECTOR_ACTION = XPath.newInstance("@" + ELEMENT_VMI_COST_VECTOR_ACTION );
            XPATH_VMI_COST_VECTOR_VCPU_COUNT = XPath.newInstance(ELEMENT_VMI_COST_VECTOR_VCPU_COUNT );
            XPATH_VMI_COST_VECTOR_MEM_MB = XPath.newInstance(ELEMENT_VMI_COST_VECTOR_MEM_MB );
            XPATH_VMI_CM_MATRIX_MAPS = XPath.newInstance(ELEMENT_VMI_CM_MATRIX_MAPS + "/" + ELEMENT_VMI_CM_MATRIX_MAP );

            // Notifications/Notification selects each notification. The enabled flag is read from
            // its lower-case enabled attribute.
            XPATH_NOTIFICATION = XPath.newInstance(ELEMENT_NOTIFICATIONS + "/" + ELEMENT_NOTIFICATION);
            XPATH_EMAIL_NOTIFICATION = XPath.newInstance(ELEMENT_EMAIL_NOTIFICATION);
            XPATH_NOTIFICATION_ENABLE = XPath.newInstance("@" + ATTRIBUTE_ENABLED);
            XPATH_CONFIGURABLE_PROPERTY = XPath.newInstance(ELEMENT_CONFIGURABLE_PROPERTIES + "/" + ELEMENT_CONFIGURABLE_PROPERTY);
            // The vShield id, host, user and password expressions are single child steps, read
            // from each VShieldManager selected here.
            XPATH_VSHIELD_MANAGER = XPath.newInstance(ELEMENT_VSHIELD_MANAGERS + "/" + ELEMENT_VSHIELD_MANAGER);
            XPATH_CATEGORY = XPath.newInstance(ELEMENT_CATEGORY);
            XPATH_VSHIELD_ID = XPath.newInstance(ELEMENT_VSHIELD_ID);
            XPATH_VSHIELD_HOST = XPath.newInstance(ELEMENT_VSHIELD_HOST);
            XPATH_VSHIELD_USERNAME = XPath.newInstance(ELEMENT_VSHIELD_USERNAME);
            XPATH_VSHIELD_PASSWORD = XPath.newInstance(ELEMENT_VSHIELD_PASSWORD);
            XPATH_POLICY = XPath.newInstance(ELEMENT_POLICIES + "/" + ELEMENT_POLICY);
            XPATH_DETAILS = XPath.newInstance(ELEMENT_DETAILS);
            // Goes Filters, then FilterGroups, then Filter, so filters placed directly under
            // Filters are not matched.
            XPATH_FILTER = XPath.newInstance(ELEMENT_FILTERS + "/" + ELEMENT_FILTER_GROUPS + "/" + ELEMENT_FILTER);
            XPATH_ACTION = XPath.newInstance(ELEMENT_ACTIONS + "/" + ELEMENT_ACTION);
            // Has no "@", so it selects child elements named costModelId, unlike the hierarchy
            // entity expression, which reads an attribute of that name.
            XPATH_FILTER_COST_MODEL_ID = XPath.newInstance(ELEMENT_ATTRIBUTE_COST_MODEL_ID);
            XPATH_META_DATA = XPath.newInstance(ELEMENT_META_DATA);

            // The report template chain. Each field is built from the one before it, starting from
            // the ReportTemplates wrapper, so the assignments must stay in this order.
            XPATH_REPORT_TEMPLATES = XPath.newInstance(ELEMENT_REPORT_TEMPLATES);
            XPATH_REPORT_TEMPLATE = XPath.newInstance(XPATH_REPORT_TEMPLATES + "/" + ELEMENT_REPORT_TEMPLATE);
            XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCES = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_COMPUTING_RESOURCES);
            XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCE = XPath.newInstance(XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCES + "/" + ELEMENT_COMPUTING_RESOURCE);
            XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCE_ID= XPath.newInstance(XPATH_REPORT_TEMPLATE_COMPUTING_RESOURCE + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_REPORT_TEMPLATE_DESCRIPTION = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_DESCRIPTION);
            XPATH_REPORT_TEMPLATE_NAME = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_NAME);
            XPATH_REPORT_TEMPLATE_TYPE = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_REPORT_TYPE);
            XPATH_REPORT_TEMPLATE_COST_MODELS = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_COST_MODELS);
            XPATH_REPORT_TEMPLATE_COST_MODEL = XPath.newInstance(XPATH_REPORT_TEMPLATE_COST_MODELS + "/" + ELEMENT_COST_MODEL);
            XPATH_REPORT_TEMPLATE_COST_MODEL_ID= XPath.newInstance(XPATH_REPORT_TEMPLATE_COST_MODEL + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_REPORT_TEMPLATE_HIERARCHIES	= XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_HIERARCHIES);
            XPATH_REPORT_TEMPLATE_HIERARCHY			= XPath.newInstance(XPATH_REPORT_TEMPLATE_HIERARCHIES + "/" + ELEMENT_HIERARCHY);
            XPATH_REPORT_TEMPLATE_HIERARCHY_ID			= XPath.newInstance(XPATH_REPORT_TEMPLATE_HIERARCHY + "/@" + ELEMENT_ATTRIBUTE_ID);
            XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITIES	= XPath.newInstance(XPATH_REPORT_TEMPLATE_HIERARCHY + "/" + ELEMENT_ENTITIES);
            XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITY		= XPath.newInstance(XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITIES + "/" + ELEMENT_ENTITY);
            XPATH_REPORT_TEMPLATE_HIERARCHY_ENTY_ID		= XPath.newInstance(XPATH_REPORT_TEMPLATE_HIERARCHY_ENTITY + "/@" + ELEMENT_ATTRIBUTE_ID);
            // Template periods live under BillingPeriod. The "now" bounds are StartDate and
            // EndDate, not the From and To used in report metadata.
            XPATH_REPORT_TEMPLATE_REPORT_PERIOD = XPath.newInstance(XPATH_REPORT_TEMPLATE + "/" + ELEMENT_BILLING_PERIOD);
            XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW	= XPath.newInstance(XPATH_REPORT_TEMPLATE_REPORT_PERIOD + "/" + ELEMENT_NOW );
            XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW_START_DATE	= XPath.newInstance(XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW + "/" + ELEMENT_DATE_START );
            XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW_END_DATE	= XPath.newInstance(XPATH_REPORT_TEMPLATE_REPORT_PERIOD_NOW + "/" + ELEMENT_DATE_END );
        } catch (JDOMException e) {
            // Logs the failing expression's exception at fatal level before aborting;
            // getSimpleName() puts "RestXmlConstants" in the message.
            logger.fatal("Unable to initialize XPATH instances for " + RestXmlConstants.class.getSimpleName() + ".", e);
            // Aborts class initialization. The first use of a non-constant member sees this error
            // and later uses get NoClassDefFoundError. The String constants stay usable elsewhere,
            // because Java inlines them without initializing the class. Throwing here also lets
            // the compiler treat every blank final XPath as assigned.
            throw new ExceptionInInitializerError(e);
        }

    }


}
