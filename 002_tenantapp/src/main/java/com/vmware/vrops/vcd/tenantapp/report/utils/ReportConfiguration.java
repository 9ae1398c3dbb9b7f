package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.io.Serializable;

/**
 * A utility class that wraps other configuration objects for Chargeback report.
 */
public class ReportConfiguration implements Serializable {

	/** Serial Version Id */
	private static final long serialVersionUID = 33554432L;
	
	/** Configuration object for cost variance */
	private CostVariance costVariance;
	
	/**
	 * Configuration for usage sample utilization, which defaults to coarse samples.
	 */
	private UsageSampleUtilization usageSampleUtilization;
	/** To support custom attributes, this is set to true*/
	private boolean isCustomAttributeReport = false;

	/**
	 * Both nested configurations are created here, and no setter replaces them, so their getters
	 * never return null.
	 */
	public ReportConfiguration() {
		super();
		costVariance = new CostVariance();
		usageSampleUtilization = new UsageSampleUtilization();
	}
	
	/**
	 * Gets the cost variance configuration object.
	 *
	 * @return the cost variance
	 */
	public CostVariance getCostVariance() {
		return costVariance;
	}
	
	
	/**
	 * @return the usageSampleUtilization
	 */
	public UsageSampleUtilization getUsageSampleUtilization() {
		return usageSampleUtilization;
	}

	/**
	 * Gets the custom attribute report.
	 *
	 * @return a boolean value
	 */
	public boolean isCustomAttributeReport() {
		return isCustomAttributeReport;
	}
	
	/**
	 * Defaults to false; set true only for reports that carry custom attributes.
	 */
	public void setCustomAttributeReport(boolean isCustomAttributeReport) {
		this.isCustomAttributeReport = isCustomAttributeReport;
	}

	/**
	 * A utility class that wraps configuration details for cost variance report type.
	 */
	public class CostVariance implements Serializable {

		/** boolean value - whether cost variance is enabled for the report or not */ 
		private boolean enabled = false;
		
		/** The time granularity of cost variance */
		private Duration granularity = Duration.DAILY;
		
		/**
		 * Checks if is enabled.
		 *
		 * @return true, if is enabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * Gets the granularity.
		 *
		 * @return the granularity
		 */
		public Duration getGranularity() {
			return granularity;
		}

		/**
		 * Sets the enabled.
		 *
		 * @param enabled the new enabled
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * Sets the granularity.
		 *
		 * @param granularity the new granularity
		 */
		public void setGranularity(Duration granularity) {
			// No null check; the default granularity is DAILY.
			this.granularity = granularity;
		}
	}
	
	/**
	 * This is an inner (non-static) class, so each instance is tied to the ReportConfiguration
	 * that created it.
	 */
	public class UsageSampleUtilization implements Serializable {

		 /**
		  * whether fine grained usage samples are used, false by default
		  */
		 private boolean useFineGrained = false;

		/**
		 * check for useFineGrained
		 * @return true or false
		 */
		public boolean shouldUseFineGrained() {
			return useFineGrained;
		}

		/**
		 * set the useFineGrained to the flag.
		 * 
		 * @param useFineGrained
		 */
		public void setUseFineGrained(final boolean useFineGrained) {
			this.useFineGrained = useFineGrained;
		}

	}

}
