/*
 * Defines the numeric error codes that the report exception classes pass to VCenterBaseException,
 * grouped into bands of related failures. The bands are 1 to 7 for general request problems, 101
 * to 181 for data access, 201 to 205 for REST, 401 to 489 for the reporting framework, 601 to 603
 * for vCenter server access, 701 to 757 for search and 801 to 802 for hashing. Callers pick a
 * constant and hand it to an exception constructor. The constructor pairs it with a fixed number
 * such as 400, 404 or 500, so the code and that number are set separately. The exceptions store
 * the caller's value as given, except that ReportingFrameworkException adds 1401 to it, so passing
 * 401 there yields 1802. Every field is a compile-time constant, so Java copies its value into
 * each class that reads it; after changing a value, every class that uses it must be recompiled or
 * it keeps the old number.
 */
package com.vmware.vrops.vcd.tenantapp.report.exception;

/**
 * Constant class for holding error constants for vCenter and other modules.
 */
public class CommonErrorCodes {
    /**
     * Opens the band of general codes, 1 to 7, for problems in the request itself or in the
     * server. InvalidInputException and OperationFailedException accept any int as
     * vCenterErrorCode. Nothing here or in those constructors ties a code to an exception type, so
     * the caller alone keeps a code and its exception consistent.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_INPUT = 1; // invalid input from client

    /**
     * Value 2 is kept apart from code 1: 1 covers any bad client input, while 2 is the narrower
     * case where only the size of the data is wrong. Reusing 1 for a length problem would make the
     * two cases indistinguishable to anything that reads the stored code.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_DATA_LENGTH = 2; // data length is invalid

    /**
     * Value 3 is for an identifier that parses but matches no known host. That is different from
     * code 1, where the input itself is malformed, so a handler can tell a bad request from a
     * lookup miss.
     */
    public static final int VCENTER_COMMON_ERR_UNKNOWN_HOST = 3; // host id is unknown

    /**
     * Codes 4 and 5 split CSV problems in two. Use 4 when the content cannot be read as the
     * expected CSV layout, and 5 when the layout is fine but its declared version is not accepted.
     * A caller that checks the version first and then parses would report 5 or 4 in that order.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_CSV_FORMAT = 4; // csv format is invalid

    /**
     * Value 5 concerns the version of CSV content. It is distinct from code 7, which is about the
     * version of the request as a whole, so the two checks can fail independently and still be
     * told apart.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_CSV_VERSION = 5; // csv version is not supported

    /**
     * Value 6 is the general code for a failure on the server side rather than in the client's
     * input. It is the catch-all in this first band when none of codes 1 to 5 or 7 fits.
     */
    public static final int VCENTER_COMMON_ERR_INTERNAL_SERVER_ERROR = 6; // server faced internal issue

    /**
     * Value 7 closes the general band; the next used value is 101. New general codes would need a
     * value from 8 to 100 to stay in this band, since every value from 101 upward shown here
     * belongs to another group.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_VERSION = 7; // invalid version of request

    /**
     * Begins the data-access band, 101 to 181, which has four sub-groups. These are 101 to 105 for
     * database and driver setup, 130 to 133 for configuration and DAO info, 150 to 158 for
     * transactions, locking and bulk retrieval, and 175 to 181 for single-object operations.
     */
    public static final int VCENTER_COMMON_ERR_DAS_DB_FAILURE = 101; // DB failure

    /**
     * Value 102 is for failing to load the JDBC driver class. That failure happens before any
     * connection attempt, which has its own code, 103, so the two stages can be told apart.
     */
    public static final int VCENTER_COMMON_ERR_DAS_JDBC_DRIVER_LOAD = 102; // unable to load JDBC driver

    /**
     * Declared before 103 and 104, so declaration order does not follow value order; only the
     * assigned number matters to Java. When adding a code to this sub-group, check the numbers
     * actually in use rather than the last one declared. Here 101 to 105 are all taken, so the
     * next free value is 106.
     */
    public static final int VCENTER_COMMON_ERR_DB_SCHEMA_INCORRECT_VERSION = 105; // DB schema version is
                                                                                   // incorrect

    public static final int VCENTER_COMMON_ERR_DAS_DB_CONN = 103; // DB
                                                                  // connection

    public static final int VCENTER_COMMON_ERR_DAS_JDBC_TRANSACTION = 104; // Unable
                                                                           // to
                                                                           // commit
                                                                           // or

    public static final int VCENTER_COMMON_ERR_DAS_CONFIG_FILE_READ = 130; // error
                                                                           // reading
                                                                           // config
                                                                           // file

    public static final int VCENTER_COMMON_ERR_DAS_CONFIG_FILE_CLOSE = 131; // error
                                                                            // closing

    public static final int VCENTER_COMMON_ERR_DAS_DAO_INFO_READ = 132; // error
                                                                        // reading

    public static final int VCENTER_COMMON_ERR_DAS_DAO_INFO_INVALID = 133; // DAO
                                                                           // info

    public static final int VCENTER_COMMON_ERR_DAS_UNKNOWN_ENTITY = 150; // unknown
                                                                         // entity

    public static final int VCENTER_COMMON_ERR_DAS_TRANSACTION_BEGIN = 151; // unable
                                                                            // to
                                                                            // begin
                                                                            // DB
                                                                            // transaction

    public static final int VCENTER_COMMON_ERR_DAS_TRANSACTION_COMMIT = 152; // unable
                                                                             // to
                                                                             // commit
                                                                             // DB
                                                                             // transaction.

    public static final int VCENTER_COMMON_ERR_DAS_TRANSACTION_ROLL_BACK = 153; // unable
                                                                                // to
                                                                                // roll
                                                                                // back
                                                                                // DB
                                                                                // transaction.

    public static final int VCENTER_COMMON_ERR_DAS_FLUSH = 154; // unable to save

    /**
     * Value 155 belongs to the 150 to 158 sub-group. Like 154 and 156, it is for an operation over
     * the data store as a whole, here fetching every object of a type. It stays apart from the
     * per-object codes 175 to 181 that start further down.
     */
    public static final int VCENTER_COMMON_ERR_DAS_RETRIEVING_OBJECTS = 155; // unable
                                                                             // to
                                                                             // retrieve
                                                                             // all
                                                                             // objects
                                                                             // of
                                                                             // given
                                                                             // type

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_INFO_NOT_FOUND = 156; // object
                                                                                // info
                                                                                // not
                                                                                // found

    public static final int VCENTER_COMMON_ERR_DAS_LOCK_MODE_SET = 157; // unable to set lock mode

    /**
     * 157 and 158 mirror each other: 157 for failing to set a lock mode, 158 for failing to read
     * one back. The two can fail independently, so keep them apart when reporting.
     */
    public static final int VCENTER_COMMON_ERR_DAS_LOCK_MODE_RETRIEVE = 158; // unable to retrieve lock mode

    /**
     * Starts the per-object sub-group, 175 to 181, with one code for each operation on a single
     * object: save, load, update, refresh, merge, delete, then not found. ObjectNotFoundException
     * takes a caller-supplied vCenterErrorCode rather than defaulting to 181, so using 181 there
     * is the caller's choice.
     */
    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_SAVE = 175; // unable to save
                                                                      // object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_LOAD = 176; // unable to load
                                                                      // object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_UPDATE = 177; // unable to update
                                                                        // object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_REFRESH = 178; // unable to refresh
                                                                         // object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_MERGE = 179; // unable to merge
                                                                       // object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_DELETE = 180; // unable to
                                                                        // delete object

    public static final int VCENTER_COMMON_ERR_DAS_OBJECT_NOT_FOUND = 181; // object not
                                                                           // found

    public static final int VCENTER_COMMON_REST_SUCCESS = 201; // success

    /**
     * 201 just above is a success value sitting in the same band as the REST error codes 202 to
     * 205, so code that treats every constant here as a failure must skip it. InvalidXmlException
     * always passes 202 together with the number 500, and ignores any code the caller might want.
     */
    public static final int VCENTER_COMMON_ERR_REST_INVALID_XML = 202; // invalid
                                                                       // xml

    public static final int VCENTER_COMMON_ERR_REST_INVALID_NAME = 203; // invalid
                                                                        // name

    public static final int VCENTER_COMMON_ERR_REST_INVALID_DESCRIPTION = 204; // invalid
                                                                               // description

    public static final int VCENTER_COMMON_ERR_REST_NAME_ALREADY_EXISTS = 205; // name
                                                                               // already
                                                                               // exists

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_COMPILE = 401; // template
                                                                                              // to
                                                                                              // jasper
                                                                                              // report

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_COMPILE_IMAGE_HANDLING = 402; // template
                                                                                                             // to
                                                                                                             // jasper

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_COMPILED_LOAD_INPUT_STREAM = 403; // load
                                                                                                                 // compiled
                                                                                                                 // template
                                                                                                                 // input
                                                                                                                 // stream

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_COMPILED_UPDATE = 404; // compiled
                                                                                                      // template
                                                                                                      // report

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_LOAD_INPUT_STREAM = 405; // error
                                                                                                        // loading
                                                                                                        // template
                                                                                                        // input
                                                                                                        // stream

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_TMPL_WRITE_OUTPUT_STREAM = 406; // error
                                                                                                          // in
                                                                                                          // writing
                                                                                                          // to
                                                                                                          // output
                                                                                                          // stream

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_CALL_BACK_CLASS_NOT_FOUND = 420; // jasper
                                                                                                            // report
                                                                                                            // call
                                                                                                            // back
                                                                                                            // not
                                                                                                            // found

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_CALL_BACK_CREATE_INSTANCE = 421; // failed
                                                                                                            // to
                                                                                                            // create
                                                                                                            // instance
                                                                                                            // of
                                                                                                            // jasper
                                                                                                            // call
                                                                                                            // back

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_CALL_OPERATION = 422; // jasper
                                                                                                // call
                                                                                                // back
                                                                                                // operation

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_EXPORT_INVALID_PAGE_NUMBER = 423; // invalid
                                                                                                             // page
                                                                                                             // number
                                                                                                             // during
                                                                                                             // report
                                                                                                             // export

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_EXPORT_NO_OUTPUT_STREAM = 424; // output
                                                                                                          // stream
                                                                                                          // not
                                                                                                          // found
                                                                                                          // for
                                                                                                          // report
                                                                                                          // export

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_EXPORT_OPERATION = 425; // exception
                                                                                                   // during
                                                                                                   // report
                                                                                                   // export
                                                                                                   // method

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_EXPORT_UNSUPPORTED_FORMAT = 426; // unsupported
                                                                                                             // export
                                                                                                             // format

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_ENGINE_FILL_OPERATION = 427; // report
                                                                                                // generation

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_MODEL_PARAM_BINDER_CLONE = 440; // UI
                                                                                                   // model
                                                                                                   // clone
                                                                                                   // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_MODEL_PARAM_BINDER_VALUES_FILL = 441; // UI
                                                                                                          // model
                                                                                                          // value
                                                                                                          // fill
                                                                                                          // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_DB_INVALID_CONFIG_LOAD = 460; // invalid
                                                                                                       // config
                                                                                                       // load

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_APP_RESOURCE_BUNDLE = 480; // App
                                                                                                            // resource
                                                                                                            // bundle
                                                                                                            // read
                                                                                                            // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_DS_FILE = 481; // data
                                                                                                 // source
                                                                                                 // file
                                                                                                 // not
                                                                                                 // found

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_DS_XML_IP = 482; // unable
                                                                                                   // to
                                                                                                   // read
                                                                                                   // data
                                                                                                   // source
                                                                                                   // xml
                                                                                                   // file

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_REP_META_DATA_REPO_FILE = 483; // unable
                                                                                                                 // to
                                                                                                                 // read
                                                                                                                 // report
                                                                                                                 // xml
                                                                                                                 // file

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_REPORT_VIEW = 484; // load
                                                                                                       // report
                                                                                                       // view
                                                                                                       // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_TMPL = 485; // load
                                                                                              // report
                                                                                              // template
                                                                                              // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_TMPL_IMAGE = 486; // file
                                                                                                    // image
                                                                                                    // read
                                                                                                    // error

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_TMPL_PARAM = 487; // error
                                                                                                    // in
                                                                                                    // reading
                                                                                                    // report
                                                                                                    // template
                                                                                                    // params

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_VC_DS_FILE = 488; // vcenter
                                                                                                     // context
                                                                                                     // data
                                                                                                     // source
                                                                                                     // not
                                                                                                     // found

    public static final int VCENTER_COMMON_ERR_REPORTING_FRAMEWORK_REPO_FILE_READ_VC_DS_XML_IP = 489; // unable
                                                                                                       // to
                                                                                                       // read
                                                                                                       // vcenter
                                                                                                       // context
                                                                                                       // data
                                                                                                       // source
                                                                                                       // xml

    // vCenter server
    public static final int VCENTER_COMMON_ERR_VCENTER_SERVER_AUTH_FAILED = 601;

    /**
     * 602 is for failing to reach the vCenter server at all. 601, declared just above, is for
     * reaching it but failing to authenticate. Keeping them apart lets a handler distinguish a
     * network or address problem from a credential problem.
     */
    public static final int VCENTER_COMMON_ERR_UNABLE_TO_CONNECT_TO_VCENTER_SERVER = 602;

    /**
     * 603 is for a server URL that is itself invalid, which can be detected before any connection
     * attempt. That places it ahead of 602 in a typical check sequence of validating the URL, then
     * connecting, then authenticating.
     */
    public static final int VCENTER_COMMON_ERR_INVALID_VCENTER_SERVER_URL = 603;

    // search operations
    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INVALID_INPUT_EMPTY_FILTER_FROM_TO = 701; // empty
                                                                                                          // filter
                                                                                                          // value
                                                                                                          // ‘from’
                                                                                                          // and
                                                                                                          // ‘to'

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INVALID_INPUT_EMPTY_FILTER_VALUE = 702; // empty
                                                                                                         // filter
                                                                                                         // value

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INVALID_INPUT_EMPTY_FILTER_PROPERTY_NAME = 703; // empty
                                                                                                                 // property
                                                                                                                 // name

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INVALID_INPUT_EMPTY_FILTER_PROPERTY_TYPE = 704; // empty
                                                                                                                  // property
                                                                                                                  // type

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INVALID_INPUT_EMPTY_QUERY_CRITERIA = 705; // empty
                                                                                                              // search
                                                                                                              // query

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_DUPLICATE_SORTPARAM_NAME = 721; // invalid
                                                                                                                  // duplicate
                                                                                                                  // sort
                                                                                                                  // parameter
                                                                                                                  // name

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_FILTER_VALUE_FOR_FILTER_TYPE_LIKE = 722; // invalid
                                                                                                                          // filter
                                                                                                                          // value
                                                                                                                          // for
                                                                                                                          // filter
                                                                                                                          // type
                                                                                                                          // like

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_FILTER_PROPERTY_NAME = 723; // invalid
                                                                                                               // filter
                                                                                                               // property
                                                                                                               // name

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_FILTER_TYPE = 724; // invalid
                                                                                                     // filter
                                                                                                     // type

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_FILTER_VALUE_TYPE = 725; // invalid
                                                                                                            // filter
                                                                                                            // value
                                                                                                            // type

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_ID = 726; // invalid

    /**
     * The search input codes come in two runs. 701 to 705 report that a required part of the
     * query, such as a filter value, property name or criteria, is empty. 721 to 731 report that a
     * part is present but not valid, like this operator. A check for emptiness would normally run
     * before a check for validity.
     */
    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_LOGICAL_OPERATOR = 727; // invalid
                                                                                                           // logical
                                                                                                           // operator

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_PAGINATION_MAX_RESULTS = 728; // invalid
                                                                                                                 // pagination
                                                                                                                 // max
                                                                                                                 // results

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_RESULT_COUNT = 729; // invalid

    /**
     * 730 is for a sort parameter whose direction is invalid. 721 covers the same sort parameter
     * name appearing twice, so a request with two sort entries of one name gets 721, not 730.
     */
    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_SORTPARAM_ORDER = 730; // invalid
                                                                                                        // sort
                                                                                                        // param
                                                                                                        // order

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_INPUT_INVALID_FILTER_TYPE_FOR_STRING = 731; // invalid
                                                                                                                // filter
                                                                                                                // type
                                                                                                                // for
                                                                                                                // string
                                                                                                                // property
                                                                                                                // type

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_UUID_EXPIRED = 751; // expired
                                                                                            // search
                                                                                            // uuid

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_CREATING_PARAM_INDEX_XPATH = 752; // Unable
                                                                                                                 // to
                                                                                                                 // create
                                                                                                                 // parameter
                                                                                                                 // index
                                                                                                                 // xpath

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_DAO_NOT_FOUND = 753; // search
                                                                                                      // not
                                                                                                      // supported
                                                                                                      // for
                                                                                                      // given
                                                                                                      // entity

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_READING_QUERY_DEF = 754; // unable
                                                                                                           // to
                                                                                                           // read
                                                                                                           // query
                                                                                                           // definition

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_RESULT_HANDLER_NEW_INSTANCE = 755; // unable
                                                                                                                     // to
                                                                                                                     // instantiate
                                                                                                                     // result
                                                                                                                     // handler

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_TO_XML_NOT_IMPLEMENTED = 756; // affected
                                                                                                                  // entity
                                                                                                                  // does
                                                                                                                  // not
                                                                                                                  // support
                                                                                                                  // xml
                                                                                                                  // generation

    public static final int VCENTER_COMMON_ERR_SEARCH_FRAMEWORK_SEARCH_FAILED_EMPTY_XML_CONTAINER_NAME = 757; // empty
                                                                                                                   // xml
                                                                                                                   // container
                                                                                                                   // name
                                                                                                                   // for
                                                                                                                   // given
                                                                                                                   // entity

    // hash verification
    public static final int VCENTER_COMMON_ERR_HASH_VERIFICATION_FAILED = 801;

    /**
     * Closes the hash band. 801 is the verification outcome, while 802 is for the hashing
     * operation itself failing. The gap after 757 leaves 758 to 800 unused, so a new search code
     * can be added without colliding with this band.
     */
    public static final int VCENTER_COMMON_ERR_HASH_OP_FAILED = 802;
}
