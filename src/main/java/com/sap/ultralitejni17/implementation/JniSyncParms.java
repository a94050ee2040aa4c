package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamTCPIPParms;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.support.UtCommaListParser;

/**
 * This class provides the client's application configuration for
 * synchronization.
 * 
 */
class JniSyncParms extends SyncParms {

  /**
   * The authentication parameters.
   */
  private static String AUTH_PARMS = "AuthParms";

  /**
   * A boolean indicating if the client wishes to complete a download after
   * encountering an error during a previous download.
   */
  private static String CONTINUE_DOWNLOAD = "ContinueDownload";

  /**
   * A boolean indicating whether rows should be downloaded or not.
   */
  private static String DOWNLOAD_ONLY = "DownloadOnly";

  /**
   * A boolean indicating if the client wishes to keep the current partial
   * download.
   */
  private static String KEEP_PARTIAL_DOWNLOAD = "KeepPartialDownload";

  /**
   * The sync connection password.
   */
  private static String MOBI_LINK_PWD = "MobiLinkPwd";

  /**
   * The sync connection user name. mobilinkuid=<user name>
   */
  private static String MOBI_LINK_UID = "MobiLinkUid";

  /**
   * These are the option keys written by toString.
   */
  private static String NEW_MOBI_LINK_PWD = "NewMobiLinkPwd";

  /**
   * A boolean indicating if the client has requested a ping to test whether
   * the server is up or not.
   */
  private static String PING = "Ping";

  /**
   * A comma-separated list of publications.
   */
  private static String PUBLICATIONS = "Publications";

  /**
   * The sync script version to use.
   */
  private static String SCRIPT_VERSION = "ScriptVersion";

  /**
   * A boolean indicating whether the column names should be sent or not.
   */
  private static String SEND_COLUMN_NAMES = "SendColumnNames";

  /**
   * A boolean indicating whether a server acknowledgement is requested or not.
   */
  private static String SEND_DOWNLOAD_ACK = "SendDownloadACK";

  /**
   * These names are used as keys or values in the sync option string.
   */
  private static String STREAM = "Stream";

  private static String STREAM_HTTP = "http";

  private static String STREAM_HTTPS = "https";

  /**
   * This is the option key for the upload order of tables.
   */
  private static String TABLE_ORDER = "TableOrder";

  /**
   * A boolean indicating whether rows should be uploaded or not.
   */
  private static String UPLOAD_ONLY = "UploadOnly";

  /**
   * The default number of seconds to wait for an expected response from the
   * MobiLink server.
   */
  protected static final int DEFAULT_TIMEOUT = 240; // seconds

  /**
   * Array of authentication parameters (for authenticate user script)
   */
  String _auth_parms[];

  /**
   * The authentication parameters as an opaque string. _auth_parms_list =
   * "auth_value1=c,auth_value2=d"
   */
  String _auth_parms_list;

  /**
   * An integer that represents the number of seconds ULjava will wait for an
   * expected packet from the MobiLink server.
   */
  int _liveness_timeout;

  /**
   * Additional synchronization parameters to be merged in non-default values.
   */
  String _additional_parms;

  /**
   * The stream base parameters.
   */
  JniStreamTCPIPParms _stream_parms;

  /**
   * The sync observer.
   */
  SyncObserver _observer;

  /**
   * Array of publications.
   */
  JrArray _publications;

  /**
   * The full publication parameter string, saved for getPublications().
   */
  String _publications_list;

  /**
   * The connection password. mobilinkpwd=<password>
   */
  String _password;

  /**
   * The new connection password. You may provide a new password that will take
   * the place of the contents of the password parameter.
   */
  String _new_password;

  /**
   * The synchronization results.
   */
  JniSyncResult _sync_result;

  /**
   * If enabled, this parameter will cause the client to acknowledge the
   * download with the server, so that it can verify that all download data was
   * received. By default, this parameter is disabled.
   */
  boolean _download_ack;

  /**
   * A boolean indicating whether this synchronization should only involve
   * downloading data. _download_only=false
   */
  boolean _download_only;

  /**
   * A boolean indicating whether this synchronization should only involve
   * uploading data. _upload_only=false
   */
  boolean _upload_only;

  /**
   * A boolean indicating whether the client only wants to contact the server.
   */
  boolean _ping_only;

  /**
   * A boolean indicating whether keeping the current partial download is
   * wanted or not. _keep_partial_download=false
   */
  boolean _keep_partial_download;

  /**
   * A boolean indicating whether the client wishes to complete a download
   * after encountering an error during a previous download.
   * _resume_partial_download=false
   */
  boolean _resume_partial_download;

  /**
   * A boolean indicating whether the column names should be sent or not.
   * _send_column_names=false
   */
  boolean _send_column_names;

  /**
   * Synchronization script version.
   */
  String _version;

  /**
   * An array of table names indicating the order that the tables should be
   * uploaded.
   */
  JrArray _table_order;

  /**
   * Table order string representation.
   */
  String _table_order_string;

  /**
   * The sync connection user name.
   */
  String _user_name;

  /**
   * Create the sync parms with an HTTP stream.
   * 
   * @throws ULjException
   *           If the stream type is not supported.
   */
  JniSyncParms() throws ULjException {
    // Stream type 0 selects HTTP. User name and version start as null.
    this(0, null, null);
  }

  /**
   * Field initializers run before the constructor body, so this is null in the three-argument
   * constructor and no library location extra is added there.
   */
  private String _stream_library_location = null;

  /**
   * Create the the sync parms.
   * @param stream_type The type of stream to use during a synchronization.
   * @param user_name The connection user name.
   * @param version The sync script version to use.
   * @throws ULjException If the stream type is not supported.
   */
  JniSyncParms(final int stream_type, final String user_name,
      final String version) throws ULjException {
    _user_name = user_name;
    _version = version;
    // This 240-second value is pushed into the stream by setStreamParms and replaces the stream's
    // own starting value of 100.
    _liveness_timeout = DEFAULT_TIMEOUT;
    _additional_parms = null;
    _keep_partial_download = false;
    _resume_partial_download = false;

    // Determine the type of synchronization stream to use.
    setStreamParms(stream_type);
  }

  /**
   * Create the the sync parms.
   * @param stream_type The type of stream to use during a synchronization.
   * @param user_name The connection user name.
   * @param version The sync script version to use.
   * @param dll_location The location of the DLLs.
   * @throws ULjException If the stream type is not supported.
   */
  JniSyncParms(final int stream_type, final String user_name,
               final String version, final String dll_location) throws ULjException {
    _user_name = user_name;
    _version = version;
    _liveness_timeout = DEFAULT_TIMEOUT;
    _additional_parms = null;
    _keep_partial_download = false;
    _resume_partial_download = false;
    // Must be assigned before setStreamParms, which reads it to add the library location to the
    // new stream's extra parameters.
    _stream_library_location = dll_location;
    // Determine the type of synchronization stream to use.
    setStreamParms(stream_type);
  }


  /*
   * Convert the string of authentication parameters into an array of authparms.
   */
  static String[] buildAuthParmsArray(final String parms) throws ULjException {
    // Null input and empty input both give null. Blank items inside the list are kept, so empty
    // authentication values still occupy a position.
    JrArray array;
    String[] auth_parms = null;
    if (parms != null) { // empty string are valid parameters, so don't check
      array = parseListKeepBlanks(parms, MAX_AUTH_PARM_LEN);

      int num_auth_parms = array == null ? 0 : array.count();
      if (num_auth_parms == 0) {
        auth_parms = null;
      }
      else {
        // Items past MAX_AUTH_PARMS are dropped silently rather than rejected.
        if (num_auth_parms > MAX_AUTH_PARMS) {
          num_auth_parms = MAX_AUTH_PARMS;
        }
        auth_parms = new String[num_auth_parms];
        for (int index = 0; index < num_auth_parms; index++) {
          auth_parms[index] = (String)array.elementAt(index);
        }
      }
    }
    return auth_parms;
  }

  /**
   * The per-item length limit is 21 * 1024 = 21504 characters.
   */
  private static final int MAX_AUTH_PARM_LEN = 21 * 1024;

  private static final int MAX_AUTH_PARMS = 255;

  /**
   * Null or empty input gives null rather than an empty array. Callers still check for a zero
   * count, because the parser may produce no tokens.
   */
  private final JrArray parseList(final String string) throws ULjException {
    JrArray array = null;
    if ((string != null) && (string.length() != 0)) {
      array = new JrArray();
      final UtCommaListParser parse_list = new UtCommaListParser(string);
      // parseNextToken returns 0 while a token is available. Any other value ends the list.
      while (parse_list.parseNextToken() == 0) {
        array.append(parse_list.getToken());
      }
    }
    return array;
  }

  /* Allow empty strings in the list for the authentication parms */
  private static final JrArray parseListKeepBlanks(final String string, final int max_item_len)
     throws ULjException {
    JrArray array = null;
    if ((string != null) && (string.length() != 0)) {
      array = new JrArray();
      final UtCommaListParser parse_list = new UtCommaListParser(string);
      while (parse_list.parseNextBlankToken() == 0) {
        String token = parse_list.getToken();
        if (token.length() > max_item_len) {
          // Truncate overlong items silently.
          token = token.substring(0, max_item_len - 1);
        }
        array.append(token);
      }
    }
    return array;
  }

  /**
   * Create the stream parameters for the given stream type.
   * 
   * @param stream_type
   *          The type of stream to use during a synchronization.
   * @throws ULjException
   *           If the stream type is not supported.
   */
  private void setStreamParms(final int stream_type) throws ULjException {
    // The stream type numbers are fixed: 0 is HTTP, 1 is HTTPS, 2 is TCP/IP and 3 is TLS. Any
    // other value raises error -735 carrying the rejected type.
    switch (stream_type) {
    case 0: // HTTP
      _stream_parms = new JniStreamHTTPParms();
      break;
    case 1: // HTTPS
      _stream_parms = new JniStreamHTTPSParms();
      break;
    case 2: // TCP/IP
      _stream_parms = new JniStreamTCPIPParms();
      break;
    case 3: // TLS
      _stream_parms = new JniStreamTLSParms();
      break;
    default:
      JniException.throwException(-735, stream_type);
      break;
    }
    // The location is added through setExtraParameters, so extras a caller sets later are appended
    // after it rather than replacing it.
    if(_stream_library_location != null) {
      _stream_parms.setExtraParameters("_stream_library_location=" + _stream_library_location);
    }
    // Set the liveness_timeout property so ULjava can
    // properly time itself out while reading from the
    // incoming socket.
    _stream_parms.setLivenessTimeout(_liveness_timeout);

  }

  /**
   * Get whether it is configured to acknowledge the download with the server
   * or not.
   * 
   * @return True if it is configured to acknowledge the download with the
   *         server.
   */
  @Override
  public boolean getAcknowledgeDownload() {
    return _download_ack;
  }

  /**
   * Get any additional synchronization parameters to be merged in non-default
   * values.
   * 
   * @return String containing any additional synchronization parameters to be
   *         merged in non-default values.
   */
  @Override
  public String getAdditionalParms() {
    return _additional_parms;
  }

  /**
   * Get the authentication parameters as an opaque string.
   * 
   * @return A string containing the authentication parameters as they were
   *         given, not split into an array.
   */
  @Override
  public String getAuthenticationParms() {
    return _auth_parms_list;
  }

  /**
   * Returns whether it is configured to keep the current partial download or
   * not.
   * 
   * @return True if it is configured to to keep the current partial download.
   */
  public boolean getKeepPartialDownload() {
    return _keep_partial_download;
  }

  /**
   * Get the liveness timeout which is set to the number of seconds ULjava
   * will wait for an expected packet from the MobiLink server.
   * 
   * @return The number or seconds ULjava will wait for an expected packet from
   *         MobiLink.
   */
  @Override
  public int getLivenessTimeout() {
    return _liveness_timeout;
  }

  /**
   * Get the new password to be used during a synchronization.
   * 
   * @return The new password to be used for synchronization.
   */
  @Override
  public String getNewPassword() {
    return _new_password;
  }

  /**
   * Get the password to be used when connecting to the MobiLink
   * synchronization server.
   * 
   * @return The password used to connect to MobiLink
   */
  @Override
  public String getPassword() {
    return _password;
  }

  /**
   * Get a comma separated list of synchronization publications to be used
   * during a synchronization.
   *
   * @return A list of publications to use during a synchronization.
   */
  @Override
  public String getPublications() {
    return _publications_list;
  }

  /**
   * Get Whether the client wishes to complete a download after encountering an
   * error during a previous download.
   * 
   * @return A boolean flag indicating that a previous download interrupted due
   *         to a download error will be completed.
   */
  public boolean getResumePartialDownload() {
    return _resume_partial_download;
  }

  /**
   * Get whether the column names should be sent/received or not.
   * 
   * @return A boolean flag indicating whether the column names should be
   *         sent/received.
   */
  @Override
  public boolean getSendColumnNames() {
    return _send_column_names;
  }

  /**
   * Get the stream used during a synchronization.
   * 
   * @return The stream used for synchronization.
   */
  public StreamTCPIPParms getStreamParms() {
    return _stream_parms;
  }

  /**
   * Get the synchronization observer that will be called during a
   * synchronization.
   * 
   * @return A callback interface that receives information as to the status of
   *         a synchronization as it progresses.
   */
  @Override
  public SyncObserver getSyncObserver() {
    return _observer;
  }

  /**
   * Get the synchronization results from a synchronization.
   * 
   * @return The synchronization results.
   */
  @Override
  public SyncResult getSyncResult() {
    return _sync_result;
  }

  /**
   * Get the table order as a comma delimited string, as specified in
   * {@link #setTableOrder}.
   * 
   * @return A string specifying the table order.
   */
  @Override
  public String getTableOrder() {
    return _table_order_string;
  }

  /**
   * Get the connection user name that will be used when connecting to the
   * MobiLink synchronization server.
   * 
   * @return The connection user name.
   */
  @Override
  public String getUserName() {
    return _user_name;
  }

  /**
   * Get the sync script version to use.
   * 
   * @return The sync script version.
   */
  @Override
  public String getVersion() {
    return _version;
  }

  /**
   * Get whether this synchronization should only involve downloading data.
   * 
   * @return True if this synchronization should only involve downloading data.
   */
  @Override
  public boolean isDownloadOnly() {
    return _download_only;
  }

  /**
   * Get whether the client has requested a test whether the server is up or
   * not.
   * 
   * @return A boolean indicating that the client is only interested in
   *         contacting the MobiLink server.
   */
  @Override
  public boolean isPingOnly() {
    return _ping_only;
  }

  /**
   * Get whether this synchronization should only involve uploading data.
   * 
   * @return True if this synchronization should only involve uploading data.
   */
  @Override
  public boolean isUploadOnly() {
    return _upload_only;
  }

  /**
   * Set whether the client will acknowledge the download (for integrity
   * purposes) or not.
   * 
   * @param enable
   *          Whether to acknowledge the download with the server.
   */
  @Override
  public void setAcknowledgeDownload(final boolean enable) {
    _download_ack = enable;
  }

  /**
   * Set any additional synchronization parameters to be included in
   * non-default values.
   * 
   * @param parms
   *          Any additional synchronization parameters to be included in
   *          non-default values.
   */
  @Override
  public void setAdditionalParms(final String parms) throws ULjException {
    _additional_parms = parms;
  }

  /**
   * Set authentication parameters. Authentication parameters are passed to a
   * script for testing. This allows for authentication of users with
   * parameters such as digital certificate blobs, smart card passwords, etc.
   * instead of username/password pairs.
   * 
   * @param parms
   *          The authentication parameters separated by commas.
   */
  @Override
  public void setAuthenticationParms(final String parms) throws ULjException {
    // The raw string is kept for getAuthenticationParms and toString. The array is derived from it
    // on every call.
    _auth_parms_list = parms;
    _auth_parms = buildAuthParmsArray(parms);
  }

  /**
   * Set whether the synchronization will only download data.
   * 
   * @param enable
   *          Whether the synchronization will only download data.
   */
  @Override
  public void setDownloadOnly(final boolean enable) {
    _download_only = enable;
  }

  /**
   * Set whether to keep the current partial download.
   * 
   * @param enable
   *          True to keep the current partial download.
   */
  @Override
  public void setKeepPartialDownload(final boolean enable) {
    _keep_partial_download = enable;
  }

  /**
   * Set the number of seconds to wait before an expected response from the
   * MobiLink server times out.
   * 
   * @param timeout
   *          The number of seconds to wait for a response; must not be
   *          negative.
   */
  @Override
  public void setLivenessTimeout(final int timeout) throws ULjException {
    // A negative timeout is rejected before either field changes. Zero is accepted.
    if (timeout < 0) {
      throw new IllegalArgumentException();
    }
    _liveness_timeout = timeout;
    // The stream copy must follow this value, because the stream writes its own timeout option.
    _stream_parms.setLivenessTimeout(timeout);
  }

  /**
   * Set a new password to be used during a synchronization.
   * 
   * @param password
   *          The new password to be used for synchronization.
   */
  @Override
  public void setNewPassword(final String password) {
    _new_password = password;
  }

  /**
   * Set the password to be used when connecting to the MobiLink
   * synchronization server.
   * 
   * @param password
   *          The password used to connect to MobiLink
   */
  @Override
  public void setPassword(final String password) throws ULjException {
    _password = password;
  }

  /**
   * Set whether the client wishes to test that the server is up or not. When
   * enabled ULjava will only cause synchronization to contact the MobiLink
   * server. By default, this parameter is disabled.
   * 
   * @param enable
   *          Whether to test that the server is up or not.
   */
  @Override
  public void setPingOnly(final boolean enable) {
    _ping_only = enable;
  }

  /**
   * Set a comma separated list of synchronization publications to be used
   * during a synchronization.
   *
   * @param publications
   *          A comma separated list of publications to use for synchronization.
   */
  @Override
  public void setPublications(final String publications) throws ULjException {
    // The raw list is kept for the getter and toString. The parsed array is null for null or empty
    // input.
    _publications_list = publications;
    _publications = parseList(publications);
    // If parsing yields no tokens, the array is set to null so that null is the only "no
    // publications" state.
    if ((_publications != null) && (_publications.count() == 0)) {
      _publications = null;
    }
  }

  /**
   * Set whether the client wishes to complete a download after encountering an
   * error during a previous download.
   * 
   * @param enable
   *          True to force continuation of a partial download, False to force
   *          termination of a partial download.
   */
  @Override
  public void setResumePartialDownload(final boolean enable) {
    _resume_partial_download = enable;
  }

  /**
   * Set whether the column names should be sent/received or not.
   * 
   * @param enable
   *          A flag indicating whether the column names should be
   *          sent/received.
   */
  @Override
  public void setSendColumnNames(final boolean enable) {
    _send_column_names = enable;
  }

  /**
   * Set the synchronization observer that will be called during a
   * synchronization.
   * 
   * @param observer
   *          a callback interface that receives information as to the status of
   *          a synchronization as it progresses.
   */
  @Override
  public void setSyncObserver(final SyncObserver observer) {
    _observer = observer;
  }

  /**
   * Set the upload table order as a comma separated string of table names.
   * 
   * @param table_list
   *          a comma delimited list of tables indicating the order in which the
   *          tables will be uploaded.
   */
  @Override
  public void setTableOrder(final String table_list) throws ULjException {
    // This keeps the same raw/parsed split as setPublications, with null meaning no explicit
    // order.
    _table_order_string = table_list;
    _table_order = parseList(table_list);
    if ((_table_order != null) && (_table_order.count() == 0)) {
      _table_order = null;
    }
  }

  /**
   * Set whether this synchronization should only involve uploading data. The
   * default is false.
   * 
   * @param enable
   *          Whether this synchronization should only involve uploading data.
   */
  @Override
  public void setUploadOnly(final boolean enable) {
    _upload_only = enable;
  }

  /**
   * Set the connection user name to be used when connecting to the MobiLink
   * synchronization server.
   * 
   * @param user_name
   *          The connection user name to give to MobiLink.
   */
  @Override
  public void setUserName(final String user_name) {
    _user_name = user_name;
  }

  /**
   * Set the sync script version to be used.
   * 
   * @param version
   *          The sync script version.
   */
  @Override
  public void setVersion(final String version) throws ULjException {
    _version = version;
  }

  /**
   * Return a string representation of the synchronization parameters.
   * 
   * @return The synchronization parameters' string representation.
   */
  @Override
  public String toString() {
    // Sync options come first and the stream string is appended last, for example
    // "MobiLinkUid=u;stream=tcpip{...}". Null strings and false flags leave no trace in the
    // output.
    final StringBuffer buf = new StringBuffer();
    JniSyncProfile.appendStringOption(buf, AUTH_PARMS, getAuthenticationParms());
    JniSyncProfile.appendStringOption(buf, SCRIPT_VERSION, getVersion());
    JniSyncProfile.appendStringOption(buf, PUBLICATIONS, getPublications());
    JniSyncProfile.appendStringOption(buf, NEW_MOBI_LINK_PWD, getNewPassword());
    JniSyncProfile.appendStringOption(buf, MOBI_LINK_PWD, getPassword());
    JniSyncProfile.appendStringOption(buf, MOBI_LINK_UID, getUserName());
    JniSyncProfile.appendStringOption(buf, TABLE_ORDER, getTableOrder());
    JniSyncProfile.appendBooleanOption(buf, SEND_DOWNLOAD_ACK, getAcknowledgeDownload());
    JniSyncProfile.appendBooleanOption(buf, DOWNLOAD_ONLY, isDownloadOnly());
    JniSyncProfile.appendBooleanOption(buf, UPLOAD_ONLY, isUploadOnly());
    JniSyncProfile.appendBooleanOption(buf, PING, isPingOnly());
    JniSyncProfile.appendBooleanOption(buf, SEND_COLUMN_NAMES, getSendColumnNames());
    JniSyncProfile.appendBooleanOption(buf, CONTINUE_DOWNLOAD, getResumePartialDownload());
    JniSyncProfile.appendBooleanOption(buf, KEEP_PARTIAL_DOWNLOAD, getKeepPartialDownload());
    // Append any additional parms set by the caller.
    if (_additional_parms != null) {
      buf.append(';');
      buf.append(_additional_parms);
    }
    // The stream part ends the string, whichever of the four stream classes setStreamParms
    // created.
    buf.append(_stream_parms.toString());
    return buf.toString();
  }

}
