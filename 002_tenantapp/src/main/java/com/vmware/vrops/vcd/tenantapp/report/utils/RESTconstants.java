/*
 * Gathers string constants for XML element and attribute names, map entry names, variable and
 * resource keys, and strings holding Java expression text, plus one JDOM XPath. Every String here
 * is a compile-time constant, so using classes copy its value in when they compile and must be
 * recompiled after a change. The XPath is built once in the static initializer, and if that fails
 * the class cannot load.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

public class RESTconstants {
	/**
	 * Used only by the static initializer, to report a failure to build the XPath.
	 */
	private static final Log log = LogFactory.getLog(RESTconstants.class);
	
  /**
   * ID, ATTRIB_ID and REST_API_ID all hold id, so they compare equal, but editing one leaves the
   * others unchanged.
   */
  public static final String ID = "id";
  public static final String URI = "uri";

  /**
   * XML names are case-sensitive, so the capitalised values here and the lowercase ATTRIB_ values
   * must keep their exact case.
   */
  public static final String COMPONENTS = "Components";
  public static final String COMPONENT = "Component";
  public static final String ATTRIB_LABEL = "label";
  public static final String ATTRIB_ID = "id";
  public static final String REQUEST = "Request";
  public static final String RESPONSE = "Response";
  public static final String APIS = "APIs";
  public static final String API = "API";
  
  /**
   * Same value, xmlns, as SCHEMA_NAMESPACE further down.
   */
  public static final String REST_XML_NAMESPACE_ATTR = "xmlns";
  public static final String REST_COMPONENT_ID = "componentid";
  /**
   * This shares the value isValidLicense with REST_VARIABLE_ISVALIDLICENSE, while the _OLD
   * constant holds a different name, validcpustatus.
   */
  public static final String REST_VALID_CPU_STATUS = "isValidLicense";
  public static final String REST_VALID_CPU_STATUS_OLD = "validcpustatus";
  public static final String REST_API_ID = "id";  
  public static final String REST_RESPONSE_STATUS = "status";
  public static final String REST_RESPONSE_STATUS_OLD = "responsestatus";
  public static final String REST_RESPONSE_STATUS_VALUE_SUCCESS = "success"; 
  public static final String REST_RESPONSE_STATUS_VALUE_FAILURE = "failure";
  /**
   * element, key and value are three distinct lowercase names, separate from the capitalised LIST
   * and MAP below.
   */
  public static final String MAP_ELEMENT = "element";
  public static final String MAP_KEY = "key";
  public static final String MAP_VALUE = "value";
  
  public static final String LIST = "List";
  public static final String MAP = "Map"; 
   
  /**
   * INDENT is exactly two spaces; ID_FIELD_NAME is uppercase ID, distinct from the lowercase id
   * constants above.
   */
  public static final String INDENT = "  ";
  public static final String ID_FIELD_NAME  = "ID";
  /**
   * The ten numbered values differ only in their trailing number, 1 to 10.
   */
  public static final String REST_VARIABLE_NAME_1 = "rest_variable_name_1";
  public static final String REST_VARIABLE_NAME_2 = "rest_variable_name_2";
  public static final String REST_VARIABLE_NAME_3 = "rest_variable_name_3";
  public static final String REST_VARIABLE_NAME_4 = "rest_variable_name_4";
  public static final String REST_VARIABLE_NAME_5 = "rest_variable_name_5";
  public static final String REST_VARIABLE_NAME_6 = "rest_variable_name_6";
  public static final String REST_VARIABLE_NAME_7 = "rest_variable_name_7";
  public static final String REST_VARIABLE_NAME_8 = "rest_variable_name_8";
  public static final String REST_VARIABLE_NAME_9 = "rest_variable_name_9";
  public static final String REST_VARIABLE_NAME_10 = "rest_variable_name_10";
  public static final String REST_VARIABLE_FUNC_CALL_1 = "rest_func_call_1";
  public static final String REST_VARIABLE_FUNC_CALL_2 = "rest_func_call_2";
  public static final String REST_VARIABLE_ADD_ATTRS_TO_RESPONSE = "rest_add_attributes_to_response";
  public static final String REST_VARIABLE_URL_VER = "rest_url_version";
  public static final String REST_VARIABLE_XML_VER = "rest_xml_version";
  public static final String REST_VARIABLE_XML_NAMESPACE = "rest_xml_namespace";
  public static final String REST_VARIABLE_VALID_VER_CHK = "rest_isvalid_version_chk";
  public static final String REST_VARIABLE_VALID_NAMESPACE_CHK = "rest_isvalid_namespace_chk";
  public static final String REST_VARIABLE_XML_NAMESPACE_MTHD = "rest_namespace_mthd";
  public static final String REST_VARIABLE_NAMESPACE_FRM_VER_MTHD = "rest_namespace_from_ver_mthd";
  public static final String REST_VARIABLE_LATEST_VERSION_MTHD = "rest_latest_version_mthd";
  public static final String REST_VARIABLE_LATEST_NAMESPACE_MTHD = "rest_latest_namespace_mthd";
  public static final String REST_VARIABLE_VER_FRM_XML_MTHD = "rest_version_from_xml_mthd";
  public static final String REST_VARIABLE_NAMESPACE_FRM_XML_MTHD = "rest_namespace_from_xml_mthd";
  public static final String REST_VARIABLE_INVALID_NAMESPACE_EXCEPTION = "rest_invalid_namespace_exception";
  public static final String REST_VARIABLE_INVALID_VER_EXCEPTION = "rest_invalid_version_exception";
  public static final String REST_VARIABLE_VER_MISSING_EXCEPTION = "rest_version_missing_exception";
  public static final String REST_VARIABLE_REMOVE_XML_NAMESPACE = "rest_remove_xml_namespace";
  public static final String REST_VARIABLE_INIT_START_TIME = "rest_init_start_time";
  /**
   * From here the values drop the rest_ form for camelCase (cpuLicenseStatus, currScore) or
   * capitalised text (InvalidLicense).
   */
  public static final String REST_VARIABLE_CPU_LICENSE_STATUS = "cpuLicenseStatus";
  public static final String REST_VARIABLE_DOC = "doc";
  public static final String REST_VARIABLE_MODIFIEDDOC = "modifiedDoc";
  public static final String REST_VARIABLE_CURRSCORE = "currScore";
  public static final String REST_VARIABLE_MAXSCORE = "maxScore";
  public static final String REST_VARIABLE_MAXMATCH = "maxMatch";
  public static final String REST_VARIABLE_CURRMATCH = "currMatch";
  public static final String REST_VARIABLE_MTHDNUM = "mthdNum";
  public static final String REST_VARIABLE_REQUESTBODY = "requestBody";
  public static final String REST_VARIABLE_REQUESTBODYRAW = "requestBodyRaw";
  public static final String REST_VARIABLE_LOCALREQUEST = "localrequest";
  public static final String REST_VARIABLE_LOCALUI = "localui";
  public static final String REST_VARIABLE_TOTALPARAMS = "totalParams";
  public static final String REST_VARIABLE_ISVALIDLICENSE = "isValidLicense";
  public static final String REST_VARIABLE_INVALIDLICENSEEXCEPTION = "InvalidLicense";
  
  
  /**
   * These values are Java expression text, not data: class-qualified method names such as
   * RESTutil.getDocumentFromInputXml.
   */
  public static final String REST_VARIABLE_XMLDOC_MTHD = "RESTutil.getDocumentFromInputXml";
  public static final String REST_VARIABLE_OLDXML_MTHD = "toOldXml";
  public static final String REST_VARIABLE_XML_MTHD = "toXml";
  public static final String REST_VARIABLE_XMLELEMENT_MTHD = "RESTutil.getAPIElementFromInputXmlDocument";
  /**
   * The ones ending in () are complete zero-argument calls, while isValidNameSpace,
   * isValidApiVersion and getNameSpace below have no argument list.
   */
  public static final String REST_VARIABLE_GETLATEST_NAMESPACE_MTHD = "ApiVersionConstants.ApiVersion.getLatestNameSpace()";
  public static final String REST_VARIABLE_GETLATEST_VERSION_MTHD = "ApiVersionConstants.ApiVersion.getLatestVersion()";
  public static final String REST_VARIABLE_VALID_NAMESPACE_MTHD = "ApiVersionConstants.ApiVersion.isValidNameSpace";  
  public static final String VERSION_VALIDATION_MTHD = "ApiVersionConstants.ApiVersion.isValidApiVersion";
  public static final String GET_NAMESPACE_FRM_VER_MTHD = "ApiVersionConstants.ApiVersion.getNameSpace";
  public static final String REST_VARIABLE_DECODE_MTHD = "EncoderUtils.decode";
  /**
   * The _OLD text names addAttributesToOutput and the current one names addAttributesToAPIElement,
   * two different methods.
   */
  public static final String REST_ADD_ATTR_TO_OUTPUT_MTHD_OLD = "RESTutil.addAttributesToOutput";
  public static final String REST_ADD_ATTR_TO_OUTPUT_MTHD = "RESTutil.addAttributesToAPIElement";
  public static final String REST_VERSION_GET_MTHD = "RESTutil.getVersionFromInputXml";
  
  /**
   * Text of the CommonUtils.isEmpty method, the same method MessageFormatter.format calls on its
   * key.
   */
  public static final String REST_VALID_STRING_MTHD = "CommonUtils.isEmpty";
  
  public static final String REST_XML_NAMESPACE = "xmlNameSpace";
  public static final String REST_XML_VERSION = "xmlVersion";
  public static final String REST_VERSION = "version";
  public static final String REST_XML_COMPONENT_ID = "componentIdValue";
  public static final String REST_GET_XML_NAMESPACE_MTHD = "RESTutil.getNameSpaceFromInputXml";
  public static final String REST_REMOVE_XML_NAMESPACE_MTHD = "RESTutil.removeNameSpace";
  
  /**
   * Holds the field's qualified name as source text, not the bundle key stored in that field.
   */
  public static final String REST_VARIABLE_INVALIDLICENSEKEY = "MessageConstants.CB_INVALID_LICENSE";
  public static final String REST_VARIABLE_RESOURCEBUNDLE = "Constants.getVCenterCBErrorMessageBundle()";
  /**
   * Each Old-suffixed value here pairs with an unsuffixed one, such as requestBodyOptionalOld and
   * requestBodyOptional, and differs only by that suffix.
   */
  public static final String REST_RESOURCE_COMPONENT_INSERTION = "restComponentInsertion";
  public static final String REST_RESOURCE_EMPTY_STRING_RETURN_TYPE = "restEmptyStringReturn";
  public static final String REST_RESOURCE_REQUEST_BODY_OPTIONAL_OLD = "requestBodyOptionalOld";
  public static final String REST_RESOURCE_REQUEST_BODY_COMPULSORY_OLD = "requestBodyCompulsoryOld";
  public static final String REST_RESOURCE_REQUEST_BODY_OPTIONAL = "requestBodyOptional";
  public static final String REST_RESOURCE_REQUEST_BODY_COMPULSORY = "requestBodyCompulsory";
  public static final String REST_RESOURCE_METHOD_CONSTANTS = "restMethodConstants";
  public static final String REST_RESOURCE_MTHD_CONSTANTS_SINGLE_MTHD = "restMethodConstantsSingleMethod";
  public static final String REST_RESOURCE_REQUEST_BODY_GETTER = "requestBodyGetter";
  public static final String REST_RESOURCE_OPTIONAL_QUERY_PARAM_COMPARE = "restOptionalQueryParameterCompare";
  public static final String REST_RESOURCE_OPTIONAL_REQUEST_BODY_COMPARE = "restOptionalRequestBodyCompare";
  public static final String REST_RESOURCE_MATCH_SCORE_COMPARE = "matchScoreCompareLogic";
  public static final String REST_RESOURCE_STATIC_LICENSE_BLOCK = "licenseManagerBlock";
  public static final String REST_RESOURCE_LICENSE_CHECK = "licenseCheckCondition";
  public static final String REST_RESOURCE_NOSUCHMETHOD = "noSuchMethodException";
  public static final String REST_RESOURCE_LOCALE_FETCH = "localeFetch";
  public static final String REST_RESOURCE_LOGAPIINPUTS = "logAPIInputs";
  public static final String REST_RESOURCE_TRY_CATCH_TMPLT_OLD = "methodTryCatchBlockOld";
  public static final String REST_RESOURCE_TRY_CATCH_FINALLY_TMPLT_OLD = "methodTryCatchFinallyBlockOld";
  public static final String REST_RESOURCE_TRY_CATCH_TMPLT = "methodTryCatchBlock";
  public static final String REST_RESOURCE_TRY_CATCH_FINALLY_TMPLT = "methodTryCatchFinallyBlock";
  public static final String REST_RESOURCE_VERSION_CHK_FOR_XML_INPUT = "versionCheckForXmlInput";
  public static final String REST_RESOURCE_VERSION_CHK_FOR_NON_XML_INPUT = "versionCheckForNonXmlInput";
  public static final String REST_RESOURCE_INITIAL_VERSION_CHK = "initialVersionCheck";
  /**
   * One complete chained call, getInstance() followed by isVersionMatching().
   */
  public static final String SERVER_SCHEMA_VERSION_MATCH_MTHD = "CBServerManager.getInstance().isVersionMatching()";	
  
  public static final String REST_FACADE_START_TIME = "apiStartTime";
  public static final String REST_FACADE_END_TIME = "apiEndTime";
  public static final String REST_FACADE_API_URL = "apiUrl";
  /**
   * Only the class name as text, so holding it needs no servlet API on this class's compile
   * classpath.
   */
  public static final String HTTPSERVLET_RESPONSE_CLASS = "javax.servlet.http.HttpServletResponse";
  /**
   * Being final and not initialised here, it must be assigned exactly once in the static block,
   * which therefore either assigns it or throws.
   */
  public static final XPath XPATH_XML_INPUT_API_ELEMENT;
  /**
   * The escaped quotes become plain double quotes in the string, which starts at setHeader with no
   * receiver and no trailing semicolon.
   */
  public static final String CACHE_CNTROL_HEADER_SETTING_MTHD = "setHeader(\"Cache-Control\", \"no-cache, no-store\")";
  public static final String PRAGMA_HEADER_SETTING_MTHD = "setHeader(\"Pragma\", \"no-cache\")";
  
  /**
   * xmlns and xsi, with the standard XML Schema instance namespace URI that the xsi prefix is
   * conventionally bound to.
   */
  public static final String SCHEMA_NAMESPACE = "xmlns";
  public static final String SCHEMA_NAMESPACE_PREFIX = "xsi";
  public static final String SCHEMA_NAMESPACE_URL = "http://www.w3.org/2001/XMLSchema-instance";
  
  static {
    try {
    	// Joining APIS and API gives the relative path APIs/API, selecting API children of an APIs
    	// child of whatever context node it is run against.
    	XPATH_XML_INPUT_API_ELEMENT = XPath.newInstance(APIS+"/"+API);
    } catch (JDOMException j) {
      // The fatal entry is written only when fatal logging is enabled; with debug enabled, the
      // same exception is logged again at error level with its message.
      if (log.isFatalEnabled()) {
        log.fatal("Unable to initialize XPATH instances in: "
            + RESTconstants.class.getSimpleName(), j);
      }
      if (log.isDebugEnabled()) {
        log.error(j.getMessage(), j);
      }
      // This aborts class initialisation: the first access fails with this error and later ones
      // get NoClassDefFoundError. Without the throw the final field could stay unassigned and the
      // class would not compile.
      throw new ExceptionInInitializerError(j);
    }
  }
}
