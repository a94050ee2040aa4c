package com.sap.ultralitejni17;

/**
 * Result codes for database operations. Zero means success, positive values are warnings or
 * informational results, and negative values are errors. The values are compared as plain ints, so
 * changing one silently breaks any caller that matches on it. Declaration order does not follow
 * numeric order, so new codes can be added anywhere, but the value must not collide with an
 * existing one.
 */
public interface SQLCode {

    /**
     * The only success value. Callers that test for "no error" by comparing with zero depend on
     * this staying 0.
     */
    public static final int SQLE_NOERROR = 0;	//The statement executed successfully.
    /**
     * A positive, non-error result. A fetch loop should treat it as a normal end of data, not as a
     * failure.
     */
    public static final int SQLE_NOTFOUND = 100;	//Some action could not be performed because the corresponding values were not found. This code is also returned when a fetch operation reached the end of the fetched rows or data.
    /**
     * A warning, not an error. The connect still goes ahead with the shortened name.
     */
    public static final int SQLE_TRUNCATED = 101;	//Returned by a CONNECT statement to indicate that the database name or engine name is longer than 36 characters. The name is truncated for use in message strings.
    public static final int SQLE_NOT_CONNECTED = -101;	//Must CONNECT before attempting this operation
    public static final int SQLE_TOO_MANY_CONNECTIONS = -102;	//A connection already exists
    public static final int SQLE_INVALID_LOGON = -103;	//Must be a valid user name and password combination
    public static final int SQLE_CANNOT_OPEN_LOG = -106;	//Ultralite cannot open a log file
    public static final int SQLE_CONNECTION_NOT_FOUND = -108;	//No connection is named <connection name>
    public static final int SQLE_NAME_NOT_UNIQUE = -110;	//The name must be unique among existing names
    public static final int SQLE_INDEX_NAME_NOT_UNIQUE = -111;	//An index with <index name> for table <table name> already exists
    public static final int SQLE_EXISTING_PRIMARY_KEY = -112;	//A primary key already exists for <table name>
    public static final int SQLE_INVALID_FOREIGN_KEY_DEF = -113;	//Invalid <reason code> foreign key <key name>
    public static final int SQLE_NO_PRIMARY_KEY = -118;	//<table name> does not have a primary key
    public static final int SQLE_PRIMARY_KEY_TWICE = -126;	//Primary key columns cannot be specified twice
    public static final int SQLE_COLUMN_IN_INDEX = -127;	//Column <column name> has already been included in the index
    public static final int SQLE_INVALID_STATEMENT = -130;	//This statement cannot occur in application code
    public static final int SQLE_SYNTAX_ERROR = -131;	//Ultralite Database Syntax Error
    public static final int SQLE_NOT_IMPLEMENTED = -134;	//This command is currently not implemented by Ultralite Database
    public static final int SQLE_TABLE_NOT_FOUND = -141;	//Table <table name> not found
    public static final int SQLE_FOREIGN_KEY_NAME_NOT_FOUND = -145;	//Foreign key <key name> not found for table <table name>
    public static final int SQLE_INVALID_GROUP_SELECT = -149;	//If GROUP BY or a set function is specified, each item in a directly contained non-aggregate expression must be .. in a GROUP BY clause
    public static final int SQLE_INVALID_UNION = -153;	//All subselects of a UNION must have the same number of select list items with the same domains
    /**
     * This code is positive although its text describes a failure. Check its sign before grouping
     * it with the errors.
     */
    public static final int SQLE_CANNOT_EXECUTE_STMT = 111;	//Cannot execute this statement
    public static final int SQLE_COLUMN_AMBIGUOUS = -144;	//Column name <column name> is ambiguous
    public static final int SQLE_COLUMN_NOT_FOUND = -143;	//Column name <column name> not found
    public static final int SQLE_UNKNOWN_USERID = -140;	//Unknown user ID <userid>
    public static final int SQLE_VARIABLE_INVALID = -155;	//Variable <variable name> used as destination but not ..
    public static final int SQLE_EXPRESSION_ERROR = -156;	//Cannot use expression of type <type> as an argument to <function>
    public static final int SQLE_CONVERSION_ERROR = -157;	//Cannot convert <source> to <target>
    public static final int SQLE_OVERFLOW_ERROR = -158;	//Numeric overflow occurred during computation
    public static final int SQLE_CONVERSION_ERROR_LOAD_TABLE = -162;	//Error converting table data on line %1 of the input at column %2. The offending value starts with %3 but no detailed error message is available
    public static final int SQLE_NO_COLUMN_NAME = -163;	//An expression has been used in the select list but no correspon ..
    public static final int SQLE_CURSOR_NOT_DECLARED = -170;	//Cursor <cursor name> was not declared
    public static final int SQLE_CURSOR_ALREADY_OPEN = -172;	//Cursor <cursor name> is already OPEN
    public static final int SQLE_CURSOR_NOT_OPEN = -180;	//Cursor <cursor name> is not open
    public static final int SQLE_NO_INDICATOR = -181;	//No indicator variable specified for a NULL result
    public static final int SQLE_INDEX_NOT_FOUND = -183;	//Index or key constraint <index name> not found for table <t ..
    public static final int SQLE_SUBQUERY_RESULT_NOT_UNIQUE = -186;	//Subquery allowed only one result
    public static final int SQLE_CURSOROP_NOT_ALLOWED = -187;	//CURSOR <cursor name> is not updatable
    public static final int SQLE_NON_UPDATEABLE_COLUMN = -190;	//Column <column name> cannot be modified
    public static final int SQLE_COLUMN_CANNOT_BE_NULL = -195;	//The column <column name> in table <table name> cannot be NULL
    public static final int SQLE_INDEX_NOT_UNIQUE = -196;	//The index <index name> is not declared UNIQUE
    public static final int SQLE_PRIMARY_KEY_NOT_UNIQUE = -193;	//Primary keys must be unique
    public static final int SQLE_INVALID_FOREIGN_KEY = -194;	//The values in a foreign key must ..
    public static final int SQLE_NO_CURRENT_ROW = -197;	//PUT requires a current row
    public static final int SQLE_PRIMARY_KEY_VALUE_REF = -198;	//No primary key value for foreign key in table <table name>
    public static final int SQLE_ONLY_ONE_TABLE = -199;	//Multiple tables not allowed in this context
    public static final int SQLE_INVALID_OPTION = -200;	//<option name> is not a valid option
    public static final int SQLE_LOCKED = -210;	//This command cannot execute on a ..
    public static final int SQLE_TABLE_IN_USE = -214;	//Table <table name> is in use by an open cursor
    public static final int SQLE_WRONG_NUM_OF_INSERT_COLS = -207;	//Number of columns does not match number of values specified
    public static final int SQLE_ROW_UPDATED_SINCE_READ = -208;	//Row was updated or deleted by a different connection since it was read by this connection
    /**
     * Raised only while there are rows still waiting to be uploaded. Once those rows are
     * synchronized, the same change can succeed.
     */
    public static final int SQLE_CANNOT_CHANGE_ML_REMOTE_ID = -1118;	//Cannot change value of the MobiLink remote ID while there are outstanding rows to be uploaded
    public static final int SQLE_INVALID_OPTION_SETTING = -201;	//Not a valid setting for <option name>
    public static final int SQLE_INVALID_OPTION_VALUE = -1053;	//Invalid value <value> for <option> (reason <reason>)
    /**
     * This is a negative error code, not a warning. The operation is refused outright.
     */
    public static final int SQLE_START_STOP_DATABASE_DENIED = -75;	//Start / Stop database are only allowed when operating Ultralite as a single user database.
    public static final int SQLE_DATABASE_NAME_REQUIRED = -87;	//Database name must be specified
    public static final int SQLE_ENGINE_ALREADY_RUNNING = -96;	//Ultralite is already running
    public static final int SQLE_CANNOT_ACCESS_FILE = -602; //Cannot access file '%1'
    public static final int SQLE_INVALID_DESCRIPTOR_INDEX = -640; //A descriptor index has been used with a SQL operation without first being set
    public static final int SQLE_INVALID_DESCRIPTOR_NAME = -642; //Invalid descriptor name '%1'
    /**
     * This code has no message text. Its meaning rests on the name alone.
     */
    public static final int SQLE_DB_INIT_NOT_CALLED = -739;
    /**
     * This is a positive code, so the read is retried rather than failed. Callers should not abort
     * on it.
     */
    public static final int SQLE_CORRUPT_PAGE_READ_RETRY = 143; //Corrupt page received; retrying read 
    public static final int SQLE_DOUBLE_REQUEST = -298;
    /**
     * Generic database failure code, used when no more specific code fits.
     */
    public static final int SQLE_ERROR = -300; //Exception from Ultralite Database
    public static final int SQLE_MEMORY_ERROR = -309; //Memory error
    public static final int SQLE_UNKNOWN_FUNC = -148; //Unknown function %1
    public static final int SQLE_AGGREGATES_NOT_ALLOWED = -150; //Aggregate functions are not allowed in this context
    public static final int SQLE_WRONG_PARAMETER_COUNT = -154; //Procedure '%1' has %2 parameters, expecting %3
    public static final int SQLE_IDENTIFIER_TOO_LONG = -250; //Identifier '%1' is too long. The maximum length is %2 characters
    public static final int SQLE_DUPLICATE_FOREIGN_KEY = -251; //Foreign key or reference, '%1', is declared for a second time
    /**
     * This is a positive code. An upload with nothing changed is reported as a warning, not an
     * error.
     */
    public static final int SQLE_NO_TABLES_TO_SYNCHRONIZE = 150; //None of the tables in the current upload have changed
    public static final int SQLE_UNABLE_TO_START_DATABASE = -82; //Unable to start database '<db name>';
    public static final int SQLE_FILE_NOT_DB = -1004; //The file is not a database created with Ultralite or SQL Anywhere
    /**
     * This is a positive code, so a repeated option is reported as a warning.
     */
    public static final int SQLE_DUPLICATE_OPTION = 139; //Duplicate option specification for '%1'
    public static final int SQLE_INVALID_PARAMETER = -735; //The parameter or property '%1' is not valid
    public static final int SQLE_SYNCCMD_TIMEOUT = -1377; //The synchronization request '%1' has timed out, having received no response from the synchronization server in the last %2 s
    public static final int SQLE_PERMISSION_DENIED = -121; //User '%1' does not have 'Synchronization' permission
    public static final int SQLE_COMPRESSION_ERROR = -959; //Error in data compression
    /**
     * A trailing numeric comment on entries like this one is the absolute value of the code, not a
     * second code. Here -1106 is listed as 1106.
     */
    public static final int SQLE_TOO_MANY_PUBLICATIONS = -1106;  //1106
    public static final int SQLE_TOO_MANY_BLOB_REFS = -1107;  //1107
    public static final int SQLE_KEYLESS_ENCRYPTION = -1109;  //1109
    public static final int SQLE_SYNC_INFO_REQUIRED = -1111;  //1111
    public static final int SQLE_PARTIAL_DOWNLOAD_NOT_FOUND  = -1103;  //1103
    public static final int SQLE_TOO_MANY_USERS = -1104;  //1104
    public static final int SQLE_RESOURCE_GOVERNOR_EXCEEDED = -685 ;//Resource governor for '%1' exceeded
    public static final int SQLE_FEATURE_NOT_ENABLED = -1092;  //1092
    public static final int SQLE_ROW_EXCEEDS_PAGE_SIZE = -1117; //1117
    public static final int SQLE_TOO_MANY_CURSORS = -1230;  //1230
    public static final int SQLE_STRING_RIGHT_TRUNCATION = -638; //Value truncated; unable to accept '%1'
    public static final int SQLE_MOBILINK_COMMUNICATIONS_ERROR = -1305;  //1305
    public static final int SQLE_INVALID_PARSE_PARAMETER = -95; //Invalid value '%1' specified for parameter '%2' of function '%3'
    public static final int SQLE_DEVICE_IO_FAILED = -974;  //974
    public static final int SQLE_DYNAMIC_MEMORY_EXHAUSTED = -78; //Dynamic memory exhausted
    public static final int SQLE_INVALID_SQL_IDENTIFIER = -760;
    public static final int SQLE_SYNC_STATUS_UNKNOWN  = -952;  //952
    public static final int SQLE_MIRROR_FILE_MISMATCH  = -1138;  //1138
    public static final int SQLE_SYNC_NOT_REENTRANT = -1110;  //1110
    public static final int SQLE_BAD_PARAM_INDEX = -689; //Statement variable index is beyond the range of defined variables
    public static final int SQLE_MAX_STRING_LENGTH_EXCEEDED = -1313;
    public static final int SQLE_SCRIPT_MISSING_DELIMITER = -1315; //1315
    public static final int SQLE_DEVICE_ERROR = -305; //Errors from the I/O operation layer have occurred
    public static final int SQLE_DECOMPRESSION_ERROR = -960; //Error in data decompression
    public static final int SQLE_INVALID_CONSTRAINT_REF = -937; //Entity '%1' cannot be dependent on %2
    public static final int SQLE_TABLE_ALREADY_INCLUDED = -822; //Table '%1' is already included in a publication
    public static final int SQLE_TABLE_HAS_PUBLICATIONS = -281; //Table '%1' has publication(s) and cannot be dropped
    public static final int SQLE_SYNC_PROFILE_INVALID = -1224;
    public static final int SQLE_SACI_VERSION_MISMATCH = -1740; //1740
    /**
     * A positive code. The database did open, but only after recovery, so callers may want to log
     * it rather than fail.
     */
    public static final int SQLE_DATABASE_RECOVERED = 151; //Database recovered
    public static final int SQLE_STATEMENT_ERROR = -132; //Statement error
    public static final int SQLE_NON_UPDATEABLE_CURSOR  = -813;  //813
    public static final int SQLE_BAD_ENCRYPTION_KEY = -840; //Unable to start database because encryption key is invalid
    public static final int SQLE_SLERR_NO_XFORM_DEF = -1444;  //1444
    public static final int SQLE_MAX_ROW_SIZE_EXCEEDED = -1132; //1132
    public static final int SQLE_UPLOAD_FAILED_AT_SERVER = -794; //Upload failed at the remote site %1; %2
    public static final int SQLE_CURSOR_INVALID_STATE = -853; //Cursor '%1' is in invalid state
    public static final int SQLE_SYNC_PROFILE_ALREADY_EXISTS = -1223; //A Sync Profile already exists with the description name '%1'
    public static final int SQLE_CORRUPT_ULTRALITE_DATABASE = -1186; //1186
    public static final int SQLE_INCORRECT_VOLUME_ID = -975;
    public static final int SQLE_DATABASE_NOT_CREATED = -645; //Unable to create database '%1'
    public static final int SQLE_CONSTRAINT_NOT_FOUND = -929; //Constraint name '%1' not found on %2
    public static final int SQLE_SYNC_INFO_INVALID = -956; //The SYNC_INFO system table does not have a valid struc
    public static final int SQLE_SERVER_SYNCHRONIZATION_ERROR = -857; //Unable to set value on Synchronization Server for variable '%2'
    public static final int SQLE_TOO_MANY_TEMP_TABLES = -817; //Too many temporary tables (temporary table names may have been created for statements that affect no rows)
    public static final int SQLE_CLIENT_OUT_OF_MEMORY = -876; //A required operation could not be completed from local client resources
    public static final int SQLE_UNRECOGNIZED_OPTION = -1002; //Unrecognized option in CONNECT, CREATE DATABASE, or START DATABASE statement
    /**
     * This is a positive code. It is a warning about mirror validation, not a failure to open.
     */
    public static final int SQLE_MIRROR_FILE_REQUIRES_CHECKSUMS = 144; //Mirror file validation requires checksums
    public static final int SQLE_DECRYPT_ERROR = -851; //Error in data decryption
    public static final int SQLE_TOO_MANY_RESULT_SETS = -873; //Too many ResultSet objects opened
    public static final int SQLE_INVALID_DOWNLOAD_VALUE = -1382; //Value %2 for column %3 in table %4 is not valid
    public static final int SQLE_DOWNLOAD_CONFLICT = -839; //Conflict in the download stream
    public static final int SQLE_COULD_NOT_FIND_FUNCTION = -621; //Could not find the function %3 in file %1%2
    /**
     * This is a positive code. A duplicate row in downloaded data is reported as a warning, not as
     * a failed download.
     */
    public static final int SQLE_DUPLICATE_ROW_FOUND_IN_DOWNLOAD = 145; //Duplicate row found in downloaded data
    public static final int SQLE_INTERRUPTED = -299; //Statement interrupted
    public static final int SQLE_ERROR_IN_ASSIGNMENT = -641; //Error in assignment to '%1'
    public static final int SQLE_INVALID_EVENT_OBJECT_NAME = -1264;  //Invalid event object name specified
    public static final int SQLE_USER_ALREADY_EXISTS = -1198;  //Cannot grant permissions to user %2, user already exists
    public static final int SQLE_CORRUPT_ULTRALITE_INDEX = -1185; //1185
    public static final int SQLE_NOT_SUPPORTED_IN_ULTRALITE = -749;
    public static final int SQLE_ULTRALITE_DATABASE_NOT_FOUND  = -954;  //954
    public static final int SQLE_FILE_BAD_DB = -1006; //File exists but is not an Ultralite database
    public static final int SQLE_ULTRALITE_OBJ_CLOSED = -908; //A method was called on an object that is closed
    public static final int SQLE_SLERR_SRID_UNKNOWN = -1409; // '%1' is an unknown spatial reference ID
    public static final int SQLE_ENCRYPTION_INITIALIZATION_FAILED = -984;
    public static final int SQLE_DATATYPE_NOT_ALLOWED = -624; //The '%1' data type is allowed only in indexes that have a FLAT sets
    public static final int SQLE_DBSPACE_FULL = -604; //Cannot allocate space in file '%1'
    public static final int SQLE_SLERR_CREATE_INDEX_UNIQUE = -1453; //The UNIQUE keyword is not allowed when creating a spatial index
    public static final int SQLE_DROP_DATABASE_FAILED = -651; //Unable to drop database '%1'
    public static final int SQLE_TABLE_MUST_SYNCHRONIZE_IN_PUB  = -1328;  //1328
    public static final int SQLE_COLUMN_NOT_STREAMABLE  = -1100;  //1100
    public static final int SQLE_COLUMN_NOT_INDEXED  = -1101;  //1101
    public static final int SQLE_STRING_PARM_TOO_LONG = -973;
    public static final int SQLE_PAGE_SIZE_INVALID = -644; //Invalid page size '%1'
    public static final int SQLE_UNKNOWN_PROPERTY  = -1498;  //1498
    public static final int SQLE_INVALID_INDEX_TYPE = -650; //Invalid index type '%1'
    public static final int SQLE_UNKNOWN_COLLATION = -1506; //1506
    public static final int SQLE_ENCRYPT_ERROR = -895; //Encryption Error
    public static final int SQLE_DIV_ZERO_ERROR = -628; //division by zero
    public static final int SQLE_SCHEMA_UPGRADE_NOT_ALLOWED = -953; //Database schema upgraded not allowed without synchronization repeatable state
    public static final int SQLE_AMBIGUOUS_INDEX_NAME = -678; //Named indexes are not unique among tables
    public static final int SQLE_PARAMETER_CANNOT_BE_NULL  = -1277;  //1277
    public static final int SQLE_SYNC_PROFILE_NOT_FOUND = -1217; //1217
    public static final int SQLE_PUBLICATION_NOT_FOUND = -280; //Table '%1' is not being published or does not exist
    public static final int SQLE_ALIAS_NOT_YET_DEFINED = -831; //ORDER BY alias '%1' is not yet defined
    public static final int SQLE_ALIAS_NOT_UNIQUE = -830; //ORDER BY alias '%1' is not unique
    public static final int SQLE_SUBQUERY_SELECT_LIST = -151; //Subquery must specify only one select list item
    public static final int SQLE_MULTIPLE_AGGREGATE_COLUMNS  = -861;  //861
    public static final int SQLE_COULD_NOT_LOAD_LIBRARY = -620; //Could not load the file '%3%1%2'
    public static final int SQLE_DATABASE_ERROR = -301; //Database errors
    public static final int SQLE_INVALID_DISTINCT_AGGREGATE  = -863;  //863
    public static final int SQLE_ULTRALITE_DEPLOY_FILE_INVALID  = -1625;  //1625
    public static final int SQLE_DOWNLOAD_RESTART_FAILED = -1102; //1102
    public static final int SQLE_FILE_WRONG_VERSION = -1005; //Database file is not of the correct version.
    /**
     * The general warning value. It sits above every specific positive code listed here.
     */
    public static final int SQLE_WARNING = 200;
    public static final int SQLE_MOBILINK_AUTHENTICATION_FAILED  = -1497;  //1497
    public static final int SQLE_LOAD_TABLE_DATA_FILE_ERROR  = -1496;  //1496
    /**
     * This is a positive code. The schema upgrade still completes after the row is dropped.
     */
    public static final int SQLE_ROW_DROPPED_DURING_SCHEMA_UPGRADE = 130; //The last row in the table was dropped during schema upgrade: %1
    /**
     * This is a positive code. The delete has already happened when this is reported.
     */
    public static final int SQLE_ROW_DELETED_TO_MAINTAIN_REFERENTIAL_INTEGRITY = 137; //A row in table '%1' was deleted to maintain referential integrity
    /**
     * The event-notification codes mix signs. 146, 147 and 148 are warnings, while -1263, -1265,
     * -1266 and -1267 are errors. The "queue not found" condition exists in both forms (148 and
     * -1263), so match on the exact value.
     */
    public static final int SQLE_EVENT_NOTIFICATIONS_LOST  = 147;  //147
    public static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND_WARN  = 148;  //148
    public static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND  = -1263;  //1263
    public static final int SQLE_EVENT_NOTIFICATION_QUEUE_FULL  = 146;  //146
    public static final int SQLE_EVENT_PARAMETER_NOT_FOUND  = -1267;  //1267
    public static final int SQLE_EVENT_OBJECT_ALREADY_EXISTS  = -1265;  //1265
    public static final int SQLE_EVENT_NOT_FOUND  = -771;  //771
    public static final int SQLE_EVENT_NOTIFICATION_QUEUE_TIMEOUT  = -1266;  //1266
    public static final int SQLE_CONNECTION_ALREADY_EXISTS  = -955;  //955
    public static final int SQLE_DUPLICATE_CURSOR_NAME  = -683;  //683
    public static final int SQLE_FILE_IN_USE  = -816;  //816
    public static final int SQLE_INVALID_ORDER  = -152;  //152
    public static final int SQLE_NO_MATCHING_SELECT_ITEM  = -812;  //812
    public static final int SQLE_NO_MEMORY  = -86;  //86
    public static final int SQLE_UNABLE_TO_START_DATABASE_VER_NEWER  = -934;  //934
}
