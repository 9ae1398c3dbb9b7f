/*
 * Holds the shared constants for reporting: string keys that tag report-period parameters, message
 * keys for input and raw-report errors, label keys, sentinel values and an XML declaration, plus a
 * nested group for showback reports. Every member is static, so callers read values through the
 * class name and nothing here holds state. ReportingXMLUtils.constructElementFromString prepends
 * XML_HEADER to a configuration string before parsing it, so that constant directly shapes what
 * the parser receives.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

/**
 * The Class ReportingConstants.
 */
public final class ReportingConstants {

	/**
	 * Report Entity Id start index.
	 */
	public static final int REPORT_ENTITY_ID_START_INDEX = 0;
	
	/**
	 * The private constructor keeps the class from being instantiated; together with the final
	 * modifier it leaves the static members as the only way to use it.
	 */
	private ReportingConstants(){}
	
	
	
	
	//-------------------------------- Report Period constants--------------------------
	/**
	 * NOW Report Period -> Start Date
	 */
	public static final String BR_NOW_START_DATE ="100";

	/**
	 * NOW Report Period -> End Date
	 */
	public static final String BR_NOW_END_DATE ="101";
	
	/**
	 * DAILY Report Period -> No Of Days Before
	 */
	public static final String BR_DAILY_NO_OF_DAYS ="200";
	
	/**
	 * WEEKLY Report Period -> Day Of The Week
	 */
	public static final String BR_WEEKLY_DAY_OF_THE_WEEK ="300";
	
	/**
	 * MONTHLY Report Period -> Day Of The Month
	 */
	public static final String BR_MONTHLY_DAY_OF_THE_MONTH ="400";
	
	/**
	 * YEARLY Report Period -> Day Of The Month
	 */
	public static final String BR_YEARLY_DAY_OF_THE_MONTH ="500";
	
	/**
	 * YEARLY Report Period -> Month
	 */
	public static final String BR_YEARLY_MONTH ="501";
	
	/**
	 * CUSTOM Report Period -> No of Days Before
	 */
	public static final String BR_CUSTOM_DAYS_BEFORE ="600";
	
	/**
	 * CUSTOM Report Period -> No of Days
	 */
	public static final String BR_CUSTOM_NO_OF_DAYS ="601";
	
	/**
	 * CUSTOM Report Period -> Start Time (in millis)
	 */
	public static final String BR_CUSTOM_START_TIME_IN_MILLS ="602";
	
	/**
	 * CUSTOM Report Period -> End Time (in millis)
	 */
	public static final String BR_CUSTOM_END_TIME_IN_MILLS ="603";
	
	//-------------- Constants for report period : DAYS_IN_FUTURE ---------
	/**
	 * DAYS_IN_FUTURE Report Period -> Days from now
	 */
	public static String BR_DAYS_IN_FUTURE_START_DAY_FROM_NOW ="701";

	/**
	 * DAYS_IN_FUTURE Report Period -> No of days
	 */
	public static String BR_DAYS_IN_FUTURE_NUM_OF_DAYS="702";
		
	//---------------------------- Error Constants ---------------------------------------------
	public static final String ERROR_INPUT_INVALID_MD_RP_DAILY_NO_OF_DAYS_BEFORE = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.daily.noOfDaysBefore";
	/**
	 * Each value is a dotted message key, not display text; the segment after reportPeriod names
	 * the period type and the field it concerns, mirroring the period parameter keys declared
	 * above.
	 */
	public static final String ERROR_INPUT_INVALID_MD_RP_CUSTOM_NO_OF_DAYS_BEFORE = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDaysBefore";
	public static final String ERROR_INPUT_INVALID_MD_RP_CUSTOM_NO_OF_DAYS = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDays";
	public static final String ERROR_INPUT_INVALID_MD_RP_CUSTOM_DAY_IN_MILLI_SECS = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.dayInMilliSecs";
	/**
	 * Key for a custom period whose start time lies after its end time; it concerns the relation
	 * between two values rather than either value alone.
	 */
	public static final String ERROR_INPUT_INVALID_MD_RP_CUSTOM_START_TIME_GT_END_TIME = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.startTimeGreaterThenEndTime";
	public static final String ERROR_INPUT_INVALID_MD_RP_MONTHLY_DAY_OF_MONTH = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.monthly.dayOfMonth";
	public static final String ERROR_INPUT_INVALID_MD_RP_NOW_START_DATE = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.now.startDate";
	public static final String ERROR_INPUT_INVALID_MD_RP_NOW_END_DATE = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.now.endDate";
	/**
	 * Like the custom-period check above, this key covers a relation between the NOW start and end
	 * dates rather than a single bad field.
	 */
	public static final String ERROR_INPUT_INVALID_MD_RP_NOW_GREATER_START_DATE = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.now.greaterStartDate";
	public static final String ERROR_INPUT_INVALID_MD_RP_WEEKLY_DAY_OF_WEEK = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.weekly.dayOfWeek";
	public static final String ERROR_INPUT_INVALID_MD_RP_YEARLY_DAY_OF_MONTH = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.dayOfMonth";
	public static final String ERROR_INPUT_INVALID_MD_RP_YEARLY_MONTH = "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.month";
	/**
	 * These keys concern the set of cost models or distribution policies chosen for a report, not
	 * the report period.
	 */
	public static final String ERROR_INPUT_INVALID_COST_MODELS_WITH_NON_UNIQUE_CURRENCY = "vcenter.chargeback.reporting.error.input.invalid.costModelsWithNonUniqueCurrency";
	public static final String ERROR_INPUT_INVALID_DUPLICATE_COST_MODEL = "vcenter.chargeback.reporting.error.input.invalid.duplicateCostModel";
	public static final String ERROR_INPUT_INVALID_MULTIPLE_DISTRIBUTION_POLICY = "vcenter.chargeback.reporting.error.input.invalid.multipleDistributionPolicyNotAllowed";
	public static final String ERROR_INPUT_DASHBOARD_COUNTERS = "vcenter.chargeback.reporting.error.input.invalid.dashboard.resource.counter";
	
	//---------------------------- Raw Report Error Constants ---------------------------------------------
	public static final String	ERROR_INPUT_INVALID_REPORT_ENTITY_ID	= "vcenter.chargeback.reporting.error.input.invalid.reportEntityId";
	/**
	 * Keys for raw-report input and processing failures, using the same dotted message-key format
	 * as the error keys above.
	 */
	public static final String ERROR_INPUT_INVALID_REPORT_SECTION = "vcenter.chargeback.reporting.error.input.invalid.reportSection";
	public static final String ERROR_INPUT_INVALID_REPORT_PAGE_NUMBER = "vcenter.chargeback.reporting.error.input.invalid.pageNumber";
	public static final String ERROR_INVALID_XML = "vcenter.chargeback.reporting.error.invalidXML";
	public static final String ERROR_INVALID_RAW_REPORT_DATA_DEPTH = "vcenter.chargeback.reporting.error.invalid.rawReportDataDepth";
	public static final String ERROR_INVALID_RAW_REPORT_EXCLUDE_FILTER = "vcenter.chargeback.reporting.error.invalid.rawReportExcludeFilter";
	public static final String	ERROR_REPORT_XML_IO_FAILURE	= "vcenter.chargeback.reporting.error.report.xml.io.failure";
	
	
	/**
	 * The declaration states UTF-8 and ends with a space and a newline; since it is placed in
	 * front of the stored string before parsing, that string must not carry its own XML
	 * declaration, or the parse fails and constructElementFromString falls back to an empty
	 * element.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n";
	
	/**
	 * Label keys for placeholder entries; like the error constants they are message keys, not the
	 * text shown.
	 */
	public static final String LABEL_KEY_DUMMY_COST_MODEL = "vcenter.chargeback.reporting.dummy.costModel";
	
	public static final String LABEL_KEY_DUMMY_DISTRIBUTION_POLICY = "vcenter.chargeback.reporting.dummy.distributionPolicy";
	
	public static final String LABEL_KEY_DUMMY_OPTIMIZATION_POLICY = "vcenter.chargeback.reporting.dummy.optimizationPolicy";
	
    public static final String LABEL_KEY_DUMMY_PARENT_ENTITY = "vcenter.chargeback.reporting.dummy.parentEntity";

    public static final String LABEL_KEY_MULTI_SELECT_SELECTED_ENTITIES = "vcenter.chargeback.reporting.multiselect.selectedEntities";

    public static final String LABEL_KEY_FIXED_ONE_TIME = "vcenter.chargeback.reporting.fixedCosts.oneTime";
    
    /**
     * Ends with a dot so that an entity type name can be appended directly to form a complete
     * label key.
     */
    public static final String  LABEL_KEY_REPORT_TYPE_PREFIX = "vcenter.chargeback.reporting.entityType.";
    
    public static final String LABEL_KEY_ENTITY_COUNT_BY_TYPE = "vcenter.chargeback.reporting.entityCountByType";
    
	/**
	 * Both sentinels are the string "-1" rather than a number, so they compare against string
	 * values.
	 */
	public static final String VIRTUAL_PARENT_REPORT_ENTITY_ID = "-1";
	
	public static final String COST_VALUE_FOR_NON_COST_REPORT = "-1";
	
	/**
	 * Unlike the keys above, this is literal display text and is not looked up as a message key.
	 */
	public static final String COMPUTE_RESOURCE_OTHER = "Other Resource";
	
    /**
     * Static nested class, so its members are reached as
     * ReportingConstants.ShowbackReportConstants.NAME without any enclosing instance.
     */
    public static final class ShowbackReportConstants {
    
    	//------------------------Report Meta Data Constants ------------------------
		public static final String REPORT_META_DATA_NAME="Name";

		/**
		 * These metadata names are literal labels, spaces included, rather than message keys.
		 */
		public static final String REPORT_META_DATA_DURATION="Duration";
		
		public static final String REPORT_META_DATA_TOTAL_COST="Total Cost";

		public static final String REPORT_META_DATA_CURRENCY="Currency";
		
		/** Defines the digits after decimal point in report cost */
		public static final int REPORT_COST_SCALE = 2;
		
		/**
		 * Stored as an int alongside REPORT_COST_SCALE; both are plain numbers and not keys.
		 */
		public static final int REPORT_COST_PERCENT = 100;
		
		//-------------- Distribution policy constants ----------//
		public static final String VCENTER_SHOWBACK_REPORT_DISTRIBUTION_POLICY_TYPE = "type";
    	
		/**
		 * Attribute names used alongside VCENTER_SHOWBACK_REPORT_DISTRIBUTION_POLICY_TYPE for a
		 * distribution policy's entries.
		 */
		public static final String VCENTER_SHOWBACK_REPORT_DISTRIBUTION_POLICY_VALUES = "values";
		
		/**
		 * Message key, in the same dotted format as the top-level error constants, for a
		 * distribution policy that is not accepted.
		 */
		public static final String VCENTER_SHOWBACK_REPORT_INVALID_DISTRIBUTION_POLICY = "vcenter.chargeback.reporting.invalid.distributionPolicy";

		/**
		 * Error keys for updating the showback report XML; the second narrows the failure to the
		 * computing-resources part.
		 */
		public static final String ERROR_UPDATE_SHOWBACK_REPORT_XML = "vcenter.chargeback.reporting.error.update.xml.showbackReport";
		
		public static final String ERROR_UPDATE_SHOWBACK_REPORT_COMPUTING_RESOURCES = "vcenter.chargeback.reporting.error.update.xml.showbackReport.computingResources";
		
		/**
		 * Key for exporting a showback report when no archive is present.
		 */
		public static final String ERROR_SHOWBACK_REPORT_EXPORT_WITHOUT_ARCHIVE = "vcenter.chargeback.reporting.error.showbackReport.exportWithoutArchive";
		
	}
}
