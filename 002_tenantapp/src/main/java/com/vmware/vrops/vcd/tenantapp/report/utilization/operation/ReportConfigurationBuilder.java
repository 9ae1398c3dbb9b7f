/*
 * Turns a report's XML configuration into a `ReportConfiguration` object. A public entry point
 * builds one configuration element, from the stored configuration plus any updated one or from a
 * given configuration alone. `getSettingConfigurationUsing` collects its computation settings into
 * a map keyed by setting type, then by property name. The cost variance and usage sample
 * utilization readers then copy matching non-empty properties onto a new `ReportConfiguration`.
 * Anything missing leaves that object's initial values in place.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;
import com.vmware.vrops.vcd.tenantapp.report.exception.UnsupportedReportingFeatureException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReport;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.Duration;
import com.vmware.vrops.vcd.tenantapp.report.utils.ReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.utils.ReportingXMLUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.RestXmlConstants;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Responsible for building report configuration based on user preferences.
 */
public final class ReportConfigurationBuilder {

   /**
    * Setting type and property names looked up in the two-level settings map; "enabled" is shared
    * by setting types.
    */
   private static final String SETTINGS_COST_VARIANCE = "costVariance";
   private static final String SETTINGS_COST_VARIANCE_GRANULARITY = "granularity";
   // common
   private static final String ENABLED = "enabled";

   private static final String SETTINGS_USAGE_SAMPLE_UTILIZATION = "usageSampleUtilization";
   private static final String SETTINGS_USAGE_SAMPLE_UTILIZATION_USE_FINE_GRAINED = "useFineGrained";

   protected static final Logger log = LogManager.getLogger(ReportConfigurationBuilder.class);

   private ReportConfigurationBuilder() {
   }

   /**
    * Combines the metadata's stored configuration with the report's updated configuration into one
    * element before reading settings.
    */
   public static ReportConfiguration getReportConfiguration(CbReport report)
         throws UnsupportedReportingFeatureException {
      Element configuration = ReportingXMLUtils.constructConfigurationElement(report.getReportMetaData()
            .getReportConfiguration(), report.getUpdatedReportConfiguration(), false);
      ReportConfiguration reportConfiguration = buildReportConfiguration(configuration);
      return reportConfiguration;
   }

   /**
    * Same build, but from the given configuration alone, with no updated configuration.
    */
   public static ReportConfiguration getReportConfiguration(CbReportConfiguration cbReportConfiguration)
         throws UnsupportedReportingFeatureException {
      Element configuration = ReportingXMLUtils.constructConfigurationElement(cbReportConfiguration, null, false);
      ReportConfiguration reportConfiguration = buildReportConfiguration(configuration);
      return reportConfiguration;
   }

   /**
    * Build reportConfiguration using the xml configuration.
    * 
    * 
    * @param configuration
    * @return
    * @throws UnsupportedReportingFeatureException
    */
   private static ReportConfiguration buildReportConfiguration(Element configuration)
         throws UnsupportedReportingFeatureException {
      // The map is built once and then read by both updaters; each reads only its own setting
      // type, so their order does not matter.
      Map<String, Map<String, String>> settingConfigurationMap = getSettingConfigurationUsing(configuration);
      ReportConfiguration reportConfiguration = new ReportConfiguration();
      updateCostVarianceConfiguration(settingConfigurationMap, reportConfiguration);
      updateUsageSampleUtilizationConfiguration(settingConfigurationMap, reportConfiguration);
      return reportConfiguration;
   }

   /**
    * Update cost variance configuration for the passed <settingConfigurationMap>.
    * 
    * @param settingConfigurationMap
    * @param reportConfiguration
    * @throws UnsupportedReportingFeatureException
    */
   private static void updateCostVarianceConfiguration(Map<String, Map<String, String>> settingConfigurationMap,
         ReportConfiguration reportConfiguration)
         throws UnsupportedReportingFeatureException {
      // Without a costVariance setting nothing changes. Boolean.valueOf gives true only for "true"
      // in any case, so "yes" gives false.
      Map<String, String> propertyMap = settingConfigurationMap.get(SETTINGS_COST_VARIANCE);
      if (propertyMap != null) {
         String enabledValue = propertyMap.get(ENABLED);
         if (!CommonUtils.isEmpty(enabledValue)) {
            reportConfiguration.getCostVariance().setEnabled(Boolean.valueOf(enabledValue));
         }

         String granularityValue = propertyMap.get(SETTINGS_COST_VARIANCE_GRANULARITY);
         if (!CommonUtils.isEmpty(granularityValue)) {
            // Any text other than HOURLY's `toString` becomes DAILY, so an unknown value such as
            // "WEEKLY" becomes DAILY rather than an error.
            Duration granularity = Duration.HOURLY.toString().equals(granularityValue) ? Duration.HOURLY : Duration.DAILY;
            reportConfiguration.getCostVariance().setGranularity(granularity);
         }
      }
   }

   /**
    * Update usage utilization configuration for the passed <settingConfigurationMap>.
    * 
    * @param settingConfigurationMap
    * @param reportConfiguration
    * @throws UnsupportedReportingFeatureException
    */
   private static void updateUsageSampleUtilizationConfiguration(Map<String, Map<String, String>> settingConfigurationMap,
         ReportConfiguration reportConfiguration)
         throws UnsupportedReportingFeatureException {

      Map<String, String> propertyMap = settingConfigurationMap.get(SETTINGS_USAGE_SAMPLE_UTILIZATION);
      if (propertyMap != null) {
         // Same Boolean.valueOf parsing as above: any non-empty value other than "true" in any
         // case sets false.
         String useFineGrained = propertyMap.get(SETTINGS_USAGE_SAMPLE_UTILIZATION_USE_FINE_GRAINED);
         if (!CommonUtils.isEmpty(useFineGrained)) {
            reportConfiguration.getUsageSampleUtilization().setUseFineGrained(Boolean.valueOf(useFineGrained));
         }
      }
   }

   /**
    * Get setting configuration from the xml configuration.
    * 
    * @param xmlConfiguration
    * @return
    */
   @SuppressWarnings("unchecked")
   private static Map<String, Map<String, String>> getSettingConfigurationUsing(Element xmlConfiguration)
         throws UnsupportedReportingFeatureException {
      // Keyed first by a Setting element's type attribute, then by each Property element's name.
      Map<String, Map<String, String>> settingConfigurationMap = new HashMap<String, Map<String, String>>();
      if (xmlConfiguration != null) {
         try {
            List<Object> settingsElementList = XMLUtils.getElementList(
                  RestXmlConstants.XPATH_REPORT_CONFIG_COMPUTATION_SETTINGS, xmlConfiguration);

            for (Object settingObject : settingsElementList) {
               // Each Setting element is read for a "type" attribute, and each Property child for
               // "name" and "value" attributes.
               Attribute typeAttribute = ((Element) settingObject).getAttribute("type");
               String typeStr = typeAttribute.getValue();
               // Settings sharing a type merge into one map. A later property with the same name
               // overwrites the earlier one, so two costVariance settings that both set "enabled"
               // keep the last value.
               Map<String, String> typeMap = settingConfigurationMap.get(typeStr);
               if (typeMap == null) {
                  typeMap = new HashMap<String, String>();
               }

               List<Object> propertyElementList = ((Element) settingObject)
                     .getChildren("Property");
               for (Object propertyObject : propertyElementList) {
                  Attribute nameAttribute = ((Element) propertyObject).getAttribute("name");
                  Attribute valueAttribute = ((Element) propertyObject).getAttribute("value");

                  typeMap.put(nameAttribute.getValue(), valueAttribute.getValue());
               }
               settingConfigurationMap.put(typeStr, typeMap);
            }
         } catch (InvalidXmlException invalidXmlException) {
            log.error("Invalid xml file : ", invalidXmlException);
         }
      }
      return settingConfigurationMap;
   }

}
