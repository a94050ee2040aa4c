package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamTCPIPParms;

/**
 * The <code>StreamParms</code> class allows the caller to configure
 * properties controlling connection parameters for synchronization.
 * 
 */
class JniStreamTCPIPParms implements StreamTCPIPParms {
   /**
    * Default port number.
    */
   private static final int DEFAULT_PORT = 2439; // MobiLink connection port

   /**
    * Default timeout
    */
   private static final int DEFAULT_TIMEOUT = 240; // 4 minutes

   /**
    * Stream protocol options.
    */
   protected static String STREAM_TCPIP_HOST = "host";

   protected static String STREAM_TCPIP_PORT = "port";

   protected static String STREAM_TCPIP_DOWNLOAD_WIN_SIZE = "zlib_download_window_size";

   protected static String STREAM_TCPIP_UPLOAD_WIN_SIZE = "zlib_upload_window_size";

   protected static String STREAM_TCPIP_E2EE_PUBLIC_KEY = "e2ee_public_key";

   protected static String STREAM_TCPIP_TIMEOUT = "timeout";

   /**
    * The Internet address of the machine where MobiLink is running.
    */
   private String _host;

   /**
    * If zlib compression is enabled, this determines the size of the window
    * used for the compression stream.
    */
   private int _zlib_download_window_size;

   /**
    * If zlib compression is enabled, this determines the size of the window
    * used for the compression stream.
    */
   private int _zlib_upload_window_size;

   /**
    * Extra stream options to be merged with the standard stream options.
    */
   private String _extra_parms;

   /**
    * The default port number.
    */
   private int _default_port;

   /**
    * The port used to connect to MobiLink.
    */
   private int _port;

   /**
    * This is package-visible. JniSyncParms keeps it in step through setLivenessTimeout.
    */
   int _liveness_timeout;

   /**
    * A flag indicating whether the network stream should be compressed using
    * zlib compression.
    */
   private boolean _zlib_compression;

   /**
    * The public key file or key value used to establish trust with the server
    * when doing encrypted data exchange.
    */
   private String _e2ee_public_key_file;

   /**
    * The URL suffix to use when communication is via HTTPS.
    */
   private String _url_suffix;

   // the size of the buffer which holds the stream data
   private int _output_buffer_size;

   /**
    * Create a <code>StreamParms</code> object which allows the caller to
    * configure properties controlling connection parameters for
    * synchronization. The <code>SyncParms</code> object used to configure
    * synchronization will be provided this object upon creation.
    */
   JniStreamTCPIPParms() {
      // The standard port becomes both the default and the current port, so the port option is
      // omitted until setPort changes it.
      this(DEFAULT_PORT);
   }

   /**
    * Create a <code>StreamParms</code> object which allows the caller to
    * configure properties controlling connection parameters for
    * synchronization. The <code>SyncParms</code> object used to configure
    * synchronization will be provided this object upon creation.
    * 
    * @param default_port
    *           The default port to use if none is specified.
    */
   JniStreamTCPIPParms(final int default_port) {
      // The default is stored separately so that appendOptions compares against the port this
      // instance started with, which subclasses may choose.
      _default_port = default_port;
      _port = default_port;
      _zlib_compression = false;
      // -1 means the window size is unset. appendOptions and setZlibCompression both test for it.
      _zlib_download_window_size = -1;
      _zlib_upload_window_size = -1;
      _e2ee_public_key_file = null;
      _extra_parms = null;
      // 100 differs from DEFAULT_TIMEOUT (240), so a timeout option is written unless the timeout
      // is later set to exactly 240.
      _liveness_timeout = 100;
   }

   /**
    * Append any extra options set by the caller.
    * 
    * @param buf
    *           The buffer to append to.
    */
   protected void appendExtraOptions(final StringBuffer buf) {
      // A null value adds nothing, not even the separator.
      if (_extra_parms != null) {
         buf.append(';');
         buf.append(_extra_parms);
      }
   }

   /**
    * Append stream properties to the provided buffer.
    * 
    * @param buf
    *           The buffer to append to.
    */
   protected void appendOptions(final StringBuffer buf) {

      int int_property_value;

      // add the host
      JniSyncProfile.appendStringOption(buf, STREAM_TCPIP_HOST, getHost());

      // Only need to add the timeout if it's been changed from the default
      // value.
      if ((int_property_value = _liveness_timeout) != DEFAULT_TIMEOUT) {
         JniSyncProfile.appendIntOption(buf, STREAM_TCPIP_TIMEOUT, int_property_value);
      }

      // Only need to add the port number if it is different from the default
      // value.
      if (_port != _default_port) {
         JniSyncProfile.appendIntOption(buf, STREAM_TCPIP_PORT, getPort());
      }

      // Window sizes are written only while compression is on. Sizes set while it is off are kept
      // but not emitted.
      if (_zlib_compression) {
         buf.append("compression=zlib;");
         // Only need to add the window size parms if they've actually been
         // set.
         if ((int_property_value = _zlib_download_window_size) != -1) {
            JniSyncProfile.appendIntOption(buf, STREAM_TCPIP_DOWNLOAD_WIN_SIZE,
                  int_property_value);
         }
         if ((int_property_value = _zlib_upload_window_size) != -1) {
            JniSyncProfile.appendIntOption(buf, STREAM_TCPIP_UPLOAD_WIN_SIZE,
                  int_property_value);
         }
      }

      // The setter only ever stores null or a non-blank trimmed name, so a blank key never reaches
      // the string.
      if (_e2ee_public_key_file != null) {
         JniSyncProfile.appendStringOption(buf, STREAM_TCPIP_E2EE_PUBLIC_KEY,
               getE2eePublicKey());
      }
   }

   /**
    * Return the URL of the trust root, whether on a local file system or a
    * URL, when doing end-to-end data encryption.
    * 
    * @return The URL of the trust root or <code>null</code> if not set
    *         previously.
    */
   public String getE2eePublicKey() {
      return _e2ee_public_key_file;
   }

   /**
    * Get the extra stream parameters, separated by semicolon, that are used
    * during a synchronization.
    * 
    * @return The extra stream parameters.
    */
   public String getExtraParameters() {
      return _extra_parms;
   }

   /**
    * Get the host used during a synchronization.
    * 
    * @return The host for synchronization.
    */
   public String getHost() {
      return _host;
   }

   /**
    * Get the port used during a synchronization.
    * 
    * @return The port for synchronization.
    */
   public int getPort() {
      return _port;
   }

   // Trim the file name & set to null if it is blank.
   public void setE2eePublicKey(String filename) {
      if (filename != null) {
         filename = filename.trim();
         if (filename.length() == 0) {
            filename = null;
         }
      }
      // Whitespace-only input is stored as null, so appendOptions omits the key.
      _e2ee_public_key_file = filename;
   }

   /**
    * Set extra stream parameters, separated by semicolon, that will be used
    * during a synchronization. These parameters will be appended to the base
    * parameters.
    * 
    * @param params
    *           Extra stream parameters.
    */
   public void setExtraParameters(final String params) {
      // Each call adds to earlier values rather than replacing them. For example, "a=1" followed
      // by "b=2" gives "a=1;b=2".
      if (_extra_parms == null) {
         _extra_parms = params;
      }
      else {
         _extra_parms = _extra_parms + ";" + params;
      }
   }

   /**
    * Set the host used during a synchronization.
    * 
    * @param host
    *           The host for synchronization.
    */
   public void setHost(final String host) {
      _host = host;
   }

   /**
    * Set the liveness timeout parameter for network communications.
    * 
    * @param timeout
    *           The liveness timeout in seconds.
    */
   protected void setLivenessTimeout(final int timeout) {
      _liveness_timeout = timeout;
   }

   /**
    * Set the port used during a synchronization.
    * 
    * @param port
    *           The port for synchronization.
    */
   public void setPort(final int port) {
      _port = port;
   }

   /**
    * Indicate whether data should be compressed using zlib on the network
    * connection. By default, no compression takes place.
    * 
    * @param enable
    *           A boolean indicating whether to use zlib compression or not.
    */
   public void setZlibCompression(final boolean enable) {
      _zlib_compression = enable;

      // If zlib compression has been enabled set the window size to the
      // default if it has yet to be set.
      if (enable) {
         // Only unset sizes get 12. Sizes set earlier are kept, and turning compression off does
         // not reset them.
         if (_zlib_download_window_size == -1) {
            _zlib_download_window_size = 12;
         }
         if (_zlib_upload_window_size == -1) {
            _zlib_upload_window_size = 12;
         }
      }
   }

   /**
    * Set the zlib window size for compressed downloads to use. By default,
    * the value is set to 12. Valid values are 9 through 15 and they are a
    * compression tradeoff between memory usage and compression efficiency.
    * 
    * @param windowSize
    *           zlib window size for compressed downloads.
    */
   public void setZlibDownloadWindowSize(final int windowSize) {
      // 0 is accepted alongside 9 through 15. -1 is rejected, so a size cannot be returned to the
      // unset state through this setter.
      if ((windowSize != 0) && ((9 > windowSize) || (windowSize > 15))) {
         throw new IllegalArgumentException();
      }
      _zlib_download_window_size = windowSize;
   }

   /**
    * Set the zlib window size for compressed uploads to use. By default, the
    * value is set to 12. Valid values are 9 through 15 and they are a
    * compression tradeoff between memory usage and compression efficiency.
    * 
    * @param windowSize
    *           zlib window size for compressed uploads.
    */
   public void setZlibUploadWindowSize(final int windowSize) {
      // This accepts the same range as the download setter: 0 or 9 through 15.
      if ((windowSize != 0) && ((9 > windowSize) || (windowSize > 15))) {
         throw new IllegalArgumentException();
      }
      _zlib_upload_window_size = windowSize;
   }

   /**
    * Return a string representation of the stream parameters.
    * 
    * @return The stream parameters' string representation.
    */
   @Override
   public String toString() {
      // Extras follow the standard options inside the braces, for example
      // "stream=tcpip{host=h;...}".
      final StringBuffer buf = new StringBuffer();
      buf.append("stream=tcpip{");
      appendOptions(buf);
      appendExtraOptions(buf);
      buf.append('}');
      return buf.toString();
   }

   /**
    * Indicate whether zlib compression is enabled during synchronization.
    * 
    * @return A boolean as to whether zlib compression is enabled during
    *         synchronization.
    */
   public boolean zlibCompressionEnabled() {
      return _zlib_compression;
   }

}
