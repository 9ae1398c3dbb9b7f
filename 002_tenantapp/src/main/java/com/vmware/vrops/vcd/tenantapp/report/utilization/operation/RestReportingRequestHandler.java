/*
 * Checks XML report definitions sent over REST and unpacks them into report configuration objects
 * and string-keyed parameter maps. The XPath getters supply fixed locations from RestXmlConstants.
 * The period validator runs before any period value is copied into a map. Create-report validation
 * requires hierarchies and entities, and cost models for cost comparison reports, then checks the
 * listed cost models against metering policies fetched through the inherited resourceAggregator.
 * Most rejections surface as a ReportingException or RestReportingException carrying a message
 * key, the vCenterCBErrorMessages bundle name and a numeric code.
 */
package com.vmware.vrops.vcd.tenantapp.report.utilization.operation;

import com.vmware.vrops.vcd.tenantapp.report.exception.InvalidXmlException;
import com.vmware.vrops.vcd.tenantapp.report.exception.ReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.RestReportingException;
import com.vmware.vrops.vcd.tenantapp.report.exception.UnsupportedReportingFeatureException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbReportConfiguration;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportPeriodType;
import com.vmware.vrops.vcd.tenantapp.report.model.ReportType;
import com.vmware.vrops.vcd.tenantapp.report.utils.CommonUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.RestXmlConstants;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.xpath.XPath;
import org.springframework.http.HttpHeaders;

/**
 * Rest reporting request handler
 */
public class RestReportingRequestHandler extends AbstractRestReportingRequestHandler {

   /**
    * Static and protected, so the static helpers below and any subclass log through this one
    * logger.
    */
   protected static final Logger logger = LogManager
         .getLogger(RestReportingRequestHandler.class);

   /**
    * Each getter returns one shared constant XPath from RestXmlConstants; every getter except the
    * owned-by-name one is final, so a subclass cannot redirect these locations.
    */
   @Override
   public final XPath getComputingResourceXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_COMPUTING_RESOURCE_ID;
   }

   @Override
   public final XPath getCostModelXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODEL_ID;
   }

   @Override
   public final XPath getHierarchyEntityXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHY_ENTITY;
   }

   @Override
   public final XPath getHierarchyXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHY_ID;
   }

   @Override
   public final XPath getReportDescriptionXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_DESCRIPTION;
   }

   @Override
   public final XPath getReportNameXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_NAME;
   }

   @Override
   public final XPath getReportTypeXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_TYPE;
   }

   /**
    * Unlike the other getters this one is not final, so a subclass may point the owned-by-name
    * lookup somewhere else.
    */
   @Override
   public XPath getReportOwnedByNameXPath() {
      return RestXmlConstants.XPATH_REPORT_META_DATA_OWNED_BY_NAME;
   }
   
   /**
    * The extracted name must match an enum constant exactly, case included, so "monthly" fails
    * where "MONTHLY" succeeds. An unknown name becomes RestReportingException 5158 with the
    * original exception as cause. A null name makes valueOf throw NullPointerException, which this
    * method does not catch.
    */
   public static ReportPeriodType constructReportPeriodType(
         Element reportMetaDataDoc) throws InvalidXmlException, RestReportingException {
      try {
         return ReportPeriodType.valueOf(XMLUtils.extractElementValue(
            RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_TYPE,
           reportMetaDataDoc, false, null));
      } catch(IllegalArgumentException illegalArgumentException) {
         logger.error("Invalid Report Period Type : ", illegalArgumentException);
         throw new RestReportingException(
             "reporting.error.input.unsupported.reportPeriodType",
             "vCenterCBErrorMessages",
             illegalArgumentException, 5158);
      }
   }
   
   /**
    * The Configuration child is serialized back to an XML string and stored on a new configuration
    * object. That same object is handed to ReportConfigurationBuilder and then returned, so
    * whatever that call sets on it is what the caller receives. JDOM's getChild looks for the name
    * in no namespace and returns null when the child is absent.
    */
   @Override
   public final CbReportConfiguration getReportConfiguration(
         Element reportDoc) throws RestReportingException, ReportingException,
         InvalidXmlException, UnsupportedReportingFeatureException, VCenterBaseException {
      Element configuration = reportDoc.getChild("Configuration");
      CbReportConfiguration reportConfiguration = new CbReportConfiguration();
      reportConfiguration
            .setReportConfiguration(XMLUtils.xmlAsString(configuration));
      ReportConfigurationBuilder.getReportConfiguration(reportConfiguration);
      return reportConfiguration;
   }

   /**
    * Create parameter map for updating report
    * 
    * @param rportDoc
    * @return
    * @throws VCenterBaseException 
    */
   public Map<String, Object> getUpdateReportMetaDataMap(Element rportDoc) throws VCenterBaseException {
      // Builds the update map under the keys Name, Duration and Total Cost. The Duration value is
      // itself a nested string map, which is why this map holds Object values.
      Map<String, Object> paramMap = new HashMap<String, Object>();
      paramMap.put("Name", XMLUtils
            .extractElementValue(getReportNameXPath(), rportDoc, true, null));
      // The period type is fixed to NOW and is not read from the document. As a result, the NOW
      // checks in constructReportPeriodParamMap always run first: both dates must parse as longs
      // and start may not exceed end, otherwise codes 5108, 5106 or 5107 are raised.
      ReportPeriodType reportPeriodType = ReportPeriodType.NOW;
      Map<String, String> reportPeriodPropertyMap = constructReportPeriodParamMap(
            reportPeriodType, rportDoc);
      paramMap.put("Duration", reportPeriodPropertyMap);
      paramMap.put("Total Cost", XMLUtils
            .extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_TOTAL_COST,
                  rportDoc, true, null));
      XMLUtils.extractMandatoryElementNumValue(RestXmlConstants.XPATH_REPORT_META_DATA_CURRENCY_ID, rportDoc);
      return paramMap;
   }

   /**
    * Validation runs before anything is copied, so only checked values reach the map. Each period
    * type stores its values under its own fixed numeric string keys. For example, a YEARLY
    * document with start day 15 and month 3 yields {500=15, 501=3}. Values stay as the extracted
    * strings, not parsed numbers. A type that matches no branch yields an empty map.
    */
   @Override
   public final Map<String, String> constructReportPeriodParamMap(ReportPeriodType reportPeriodType, Element reportDoc) throws ReportingException, InvalidXmlException {
      validateXMLPayloadForBillingSchedule(reportPeriodType, reportDoc);
      Map<String, String> paramMap = new HashMap<String, String>();
      if (ReportPeriodType.NOW.equals(reportPeriodType)) {
         paramMap.put("100",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_START_DATE, reportDoc, false, null));
         paramMap.put("101",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_END_DATE, reportDoc, false, null));
      } else if (ReportPeriodType.CUSTOM.equals(reportPeriodType)) {
         paramMap.put("600",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_BEFORE_DAYS, reportDoc, false, null));
         paramMap.put("601",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_NUMBER_OF_DAYS, reportDoc, false, null));
         paramMap.put("602",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_START_TIME, reportDoc, false, null));
         paramMap.put("603",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_END_TIME, reportDoc, false, null));
      } else if (ReportPeriodType.DAILY.equals(reportPeriodType)) {
         paramMap.put("200",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY_DAYS_BEFORE, reportDoc, false, null));
      } else if (ReportPeriodType.WEEKLY.equals(reportPeriodType)) {
         paramMap.put("300",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY_START_DAY, reportDoc, false, null));
      } else if (ReportPeriodType.MONTHLY.equals(reportPeriodType)) {
         paramMap.put("400",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY_START_DAY, reportDoc, false, null));
      } else if (ReportPeriodType.YEARLY.equals(reportPeriodType)) {
         paramMap.put("500",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_START_DAY, reportDoc, false, null));
         paramMap.put("501",
               XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_MONTH, reportDoc, false, null));
      }
      
      // The whole map, with every extracted period value, is logged at info level on each call.
      logger.info(paramMap);
      return paramMap;
   }
   
   /**
    * Runs its checks in this order: report type, cost models for cost comparison, hierarchies,
    * hierarchy entities, then cost-model consistency. The first failing check throws and the later
    * ones are skipped. The headers are used only to fetch each cost model's metering policy.
    */
   @Override
   public void validateXMLPayloadForCreateReport(HttpHeaders headers,
         Element reportMetaData) throws ReportingException, InvalidXmlException, VCenterBaseException {
      logger.info("validateXMLPayloadForCreateReport");
      logger.info(reportMetaData);
      
      // The enum lookup is case-sensitive. An unknown type name throws IllegalArgumentException,
      // which this method does not translate into a ReportingException.
      ReportType reportType =
            ReportType.valueOf(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_TYPE, reportMetaData, false, null));
      
      logger.info("reportType: " + reportType);
      
      // Only cost comparison reports must carry cost models. A missing container and a container
      // with no cost model children both give 5155.
      if(reportType.equals(ReportType.COST_COMPARISON_REPORT)) {
         if (!XMLUtils
               .doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODELS,
            reportMetaData)
               || XMLUtils.getXMLElementCount(
                     RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODEL,
                     reportMetaData) == 0) {
            throw new ReportingException(
                  "reporting.error.input.empty.costModel",
                  "vCenterCBErrorMessages",
                  5155);
         }
      }
         
      // Every report type needs at least one hierarchy (5167) and then at least one hierarchy
      // entity (5156). As with cost models, the container must exist and must also hold at least
      // one child.
      if (!XMLUtils.doesElemExist(
         RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHIES, reportMetaData)
            || XMLUtils.getXMLElementCount(
                  RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHY,
                  reportMetaData) == 0) {
         throw new ReportingException(
               "reporting.error.input.empty.hierarchy",
               "vCenterCBErrorMessages",
               5167);
      }
         
      if (!XMLUtils.doesElemExist(
         RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHY_ENTITIES,
         reportMetaData)
            || XMLUtils.getXMLElementCount(
                  RestXmlConstants.XPATH_REPORT_META_DATA_HIERARCHY_ENTITY,
                  reportMetaData) == 0) {
         throw new ReportingException(
               "reporting.error.input.empty.entity",
               "vCenterCBErrorMessages",
               5156);
      }

      // Selected cost models must be distinct and share one currency
      if (XMLUtils.doesElemExist(
            RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODELS,
            reportMetaData)
            && XMLUtils.getXMLElementCount(
               RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODEL,
               reportMetaData) > 0){
         // One set collects the distinct cost model ids; the other collects the distinct currency
         // ids of the fetched policies.
         Set<String> costModelSet = new HashSet<String>();
         Set<String> costModelCurrencySet = new HashSet<String>();
         // The XPath must select attributes, because each item is cast to Attribute; any other
         // node type would fail with ClassCastException.
         List<Object> costModelList = XMLUtils.getElementList(
               RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODEL_ID, reportMetaData);
         Iterator<Object> itr = costModelList.iterator();
         while (itr.hasNext()) {
            Attribute attribute = (Attribute) itr.next();
            costModelSet.add(attribute.getValue());
            logger.info("costmodel id - attribute.getValue():"
                  + attribute.getValue());
            // One metering-policy lookup is made per listed id, duplicates included. A repeated id
            // is therefore fetched again before the duplicate check can reject it.
            CbCostModel cbCostModel = resourceAggregator.getMeteringPolicy(headers,
                  attribute.getValue());
            String currencyId = cbCostModel.getCostModelCurrency().getCurrencyId();
            costModelCurrencySet.add(currencyId);
         }
         // Currency is checked before duplicates. Models A, A, B where B uses a different currency
         // therefore fail with 5166, not 5157.
         if (costModelCurrencySet.size() > 1) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.costModelsWithNonUniqueCurrency",
                  "vCenterCBErrorMessages",
                  5166);
         }

         // Duplicates are detected by comparing the listed count with the distinct count. For
         // example, ids A, A, B give 3 against 2, which raises 5157.
         if (XMLUtils.getXMLElementCount(
               RestXmlConstants.XPATH_REPORT_META_DATA_COST_MODEL, reportMetaData) != costModelSet
               .size()) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.duplicateCostModel",
                  "vCenterCBErrorMessages",
                  5157);
         }
      }
   }
   
   /**
    * Every type except NOW first needs the report period container and its own type-specific
    * child. Otherwise 5100 is thrown, with the type name passed as the reportPeriod message
    * parameter. NOW skips this container check; its dates are checked only by parsing them.
    */
   private static void validateXMLPayloadForBillingSchedule(ReportPeriodType reportPeriodType, Element reportMetaData) throws ReportingException, InvalidXmlException {
      if (!ReportPeriodType.NOW.equals(reportPeriodType)) {
         if (!XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD, reportMetaData)
               || (ReportPeriodType.DAILY.equals(reportPeriodType) && !XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY, reportMetaData))
               || (ReportPeriodType.WEEKLY.equals(reportPeriodType) && !XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY, reportMetaData))
               || (ReportPeriodType.MONTHLY.equals(reportPeriodType) && !XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY, reportMetaData))
               || (ReportPeriodType.YEARLY.equals(reportPeriodType) && !XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY, reportMetaData))
               || (ReportPeriodType.CUSTOM.equals(reportPeriodType) && !XMLUtils.doesElemExist(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM, reportMetaData))) {
            throw new ReportingException("reporting.error.empty.reportPeriod", CommonUtils.getParamMap("reportPeriod", reportPeriodType.toString()), "vCenterCBErrorMessages", 5100);
         }
      }
      if (ReportPeriodType.NOW.equals(reportPeriodType)) {
         long startTime = 0;
         try {
            // new Long throws NumberFormatException for null as well as for non-numeric text, so
            // an absent start date also becomes 5108; the end date below behaves the same way with
            // 5106.
            startTime = new Long(XMLUtils.extractElementValue(
               RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_START_DATE, reportMetaData, false, null));
         } catch (NumberFormatException exception) {
            throw new ReportingException(
                  "reporting.error.input.invalid.reportPeriod.now.startDate",
                  "vCenterCBErrorMessages",
                  5108);
            
         }
         long endTime = 0;
         try {
            endTime = new Long(XMLUtils.extractElementValue(
               RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_NOW_END_DATE, reportMetaData, false, null));
         } catch (NumberFormatException exception) {
            throw new ReportingException(
               "reporting.error.input.invalid.reportPeriod.now.endDate",
               "vCenterCBErrorMessages",
               5106);
            
         }
         // Equal dates pass; only a start after the end fails. For example, start 2000 with end
         // 1000 gives 5107.
         if(startTime>endTime) {
            throw new ReportingException(
               "reporting.error.input.invalid.reportPeriod.now.greaterStartDate",
               "vCenterCBErrorMessages",
               5107);
         }
      } else if (ReportPeriodType.DAILY.equals(reportPeriodType)) {
         try {
            // Days-before for daily periods must lie from 0 to 3650, both bounds included. The
            // helper already rethrows any failure with this same key and code.
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_DAILY_DAYS_BEFORE, reportMetaData, false, null), 0, 3650, "reporting.error.input.invalid.reportPeriod.daily.noOfDaysBefore", 5104);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "reporting.error.input.invalid.reportPeriod.daily.noOfDaysBefore",
                  "vCenterCBErrorMessages",
                  5104);
            
         }
      } else if (ReportPeriodType.WEEKLY.equals(reportPeriodType)) {
         try {
            // The day of the week must lie from 1 to 7 inclusive, so 0 or 8 gives 5109.
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_WEEKLY_START_DAY, reportMetaData, false, null), 1, 7, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.weekly.dayOfWeek", 5109);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.weekly.dayOfWeek",
                  "vCenterCBErrorMessages",
                  5109);
            
         }
      } else if (ReportPeriodType.MONTHLY.equals(reportPeriodType)) {
         try {
            // The day of the month may be from 1 to 31 for every month. The value 31 therefore
            // passes here even though it is not tied to any particular month's length.
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_MONTHLY_START_DAY, reportMetaData, false, null), 1, 31, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.monthly.dayOfMonth", 5105);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.monthly.dayOfMonth",
                  "vCenterCBErrorMessages",
                  5105);
            
         }
      } else if (ReportPeriodType.YEARLY.equals(reportPeriodType)) {
         try {
            // The yearly start day follows the same 1 to 31 rule but uses code 5110. The month is
            // checked next, from 1 to 12 with code 5111, so a bad day is reported before a bad
            // month.
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_START_DAY, reportMetaData, false, null), 1, 31, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.dayOfMonth", 5110);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.dayOfMonth",
                  "vCenterCBErrorMessages",
                  5110);
            
         }
         try {
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_YEARLY_MONTH, reportMetaData, false, null), 1, 12, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.month", 5111);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.yearly.month",
                  "vCenterCBErrorMessages",
                  5111);
            
         }
      } else if (ReportPeriodType.CUSTOM.equals(reportPeriodType)) {
         try {
            // Both custom day counts allow 0 to 3650 inclusive. Days-before fails with 5103 and
            // number-of-days fails with 5102.
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_BEFORE_DAYS, reportMetaData, false, null), 0, 3650, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDaysBefore", 5103);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDaysBefore",
                  "vCenterCBErrorMessages",
                  5103);
            
         }
         try {
            checkAndThrowExceptionForIntegerRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_NUMBER_OF_DAYS, reportMetaData, false, null), 0, 3650, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDays", 5102);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.noOfDays",
                  "vCenterCBErrorMessages",
                  5102);
            
         }
         // Time of day in milliseconds, up to 23:59
         try {
            // The bounds are inclusive. For example, 45,000,000 passes, while 86,340,001 or a
            // negative value fails. The start and end times share key and code 5101, so the error
            // does not say which of the two was wrong.
            checkAndThrowExceptionForLongRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_START_TIME, reportMetaData, false, null), 0, 86340000, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.dayInMilliSecs", 5101);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.dayInMilliSecs",
                  "vCenterCBErrorMessages",
                  5101);
            
         }
         try {
            checkAndThrowExceptionForLongRange(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_END_TIME, reportMetaData, false, null), 0, 86340000, "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.dayInMilliSecs", 5101);            
         } catch (XmlValueOutOfRangeException invalidValueException) {
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.dayInMilliSecs",
                  "vCenterCBErrorMessages",
                  5101);
            
         }
         // Parsing this value again cannot fail, because the integer range check above already
         // accepted it.
         long noOfDays = new Long(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_NUMBER_OF_DAYS, reportMetaData, false, null));
         // Only when the day count is zero must the start time be strictly before the end time.
         // Equal times, such as both 3,600,000, fail with 5113, unlike the NOW period where equal
         // dates pass.
         if(noOfDays == 0) {
            long startTime = new Long(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_START_TIME, reportMetaData, false, null));
            long endTime = new Long(XMLUtils.extractElementValue(RestXmlConstants.XPATH_REPORT_META_DATA_REPORT_PERIOD_CUSTOM_END_TIME, reportMetaData, false, null));
            if(startTime>=endTime) {
               throw new ReportingException(
                     "vcenter.chargeback.reporting.error.input.invalid.reportPeriod.custom.startTimeGreaterThenEndTime",
                     "vCenterCBErrorMessages",
                     5113);
            }
         }
      }
   }
   
   /**
    * Parses the text as a long and requires it to lie within the inclusive int bounds, widened to
    * long. Any failure inside the try, including null or non-numeric text, ends in a
    * ReportingException with the caller's key and code. The caller therefore sees the same key and
    * code whichever check failed.
    */
   private static void checkAndThrowExceptionForLongRange(
	         String longString, int startRange, int endRange, String errorKey, int errorCode) throws ReportingException {
      
      try {
         long longToBeChecked = new Long(longString);
         if (longToBeChecked < startRange || longToBeChecked > endRange) {
            throw new ReportingException(
                  errorKey,
                  "vCenterCBErrorMessages",
                  errorCode);
         } else {
            return;
         }
      } catch (Exception exp) {
         throw new ReportingException(errorKey,
               "vCenterCBErrorMessages",
          exp,errorCode);
      }
   }

   /**
    * Works like the long version but parses as an int. Text beyond the int range, such as
    * 3000000000, therefore fails as a parse error rather than a range error, still with the
    * caller's key and code.
    */
   private static void checkAndThrowExceptionForIntegerRange(
	         String intString, int startRange, int endRange, String errorKey, int errorCode) throws ReportingException {
      
      try {
         int intToBeChecked = new Integer(intString);
         if (intToBeChecked < startRange || intToBeChecked > endRange) {
            throw new ReportingException(
                  errorKey,
                  "vCenterCBErrorMessages",
                  errorCode);
         } else {
            return;
         }
      } catch (Exception exp) {
         throw new ReportingException(errorKey,
               "vCenterCBErrorMessages",
          exp,errorCode);
      }
   }
   /**
    * This method takes comma seperated report id's string and validates each
    * report id. The valid id are then added to an array list for further
    * validations by the calling method. If any report id is invalid, then we
    * return an error.
    * 
    * @param selectedReportIdsAsCSVString
    * @param reportIds
    * @throws ReportingException
    */
   public static void validateCommaSeperatedReportIdString(
         String selectedReportIdsAsCSVString, List<Integer> reportIds) throws ReportingException {
      int reportId = 0;
      // String.split drops trailing empty tokens, so "1,2," yields ids 1 and 2. By contrast,
      // "1,,2" keeps an empty token that fails to parse, and an empty input gives one empty token
      // that fails with 5160. A null input throws NullPointerException here.
      String[] reportIdArray = selectedReportIdsAsCSVString.split(",");
      // The debug level is read once, so the loop does not query it for each id.
      boolean isDebugEnabled = logger.isDebugEnabled();

      // Tokens are not trimmed, so "1, 2" fails on " 2". Ids are appended to the caller's list as
      // each one passes, so after a failure the earlier ids stay in the list; duplicate ids are
      // kept.
      for (String reportID : reportIdArray) {
         try {
            reportId = Integer.parseInt(reportID);
         } catch (NumberFormatException reportIdInvalidExp) {
            logger.error("The report id " + reportID + " is invalid.", reportIdInvalidExp);
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportEntityId",
                  null,
                  "vCenterCBErrorMessages",
                  reportIdInvalidExp,
                  5160);
         }

         // Zero and negative ids fail with the same key and code 5160 as unparsable ones, but no
         // cause is attached.
         if (reportId <= 0) {
            logger.error("The report id " + reportId + " is invalid.");
            throw new ReportingException(
                  "vcenter.chargeback.reporting.error.input.invalid.reportEntityId",
                  null,
                  "vCenterCBErrorMessages",
                  5160);
         }
         reportIds.add(reportId);

         if (isDebugEnabled) {
            logger.debug("Received reportId : " + reportId);
         }

      }
   }
   
   /**
    * Always throws 5114 and never returns normally. The counter string is passed as the counterIds
    * message parameter.
    */
   private static void throwInvalidDashboardCountersException(String dashboardCounters) throws ReportingException {
      throw new ReportingException(
	    "vcenter.chargeback.reporting.error.input.invalid.dashboard.resource.counter",
	    CommonUtils.getParamMap("counterIds", dashboardCounters),
	    "vCenterCBErrorMessages",
	    5114);
   }
}
