package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamHTTPParms;

/**
 * Provides the connection parameters for connecting a client database to a
 * remote database with the MobiLink HTTP synchronization protocol.
 *
 * @see JniStreamTCPIPParms
 */
class JniStreamHTTPParms extends JniStreamTCPIPParms implements StreamHTTPParms {

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_BUFFER_SIZE = "buffer_size";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_DOWNLOAD_WIN_SIZE = "zlib_download_window_size";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_E2EE_PUBLIC_KEY = "e2ee_public_key";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_HOST = "host";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_PORT ="port";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_TIMEOUT = "timeout";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_UPLOAD_WIN_SIZE = "zlib_upload_window_size";

    /**
     * MobiLink HTTP stream protocol parameter.
     */
    protected static String STREAM_HTTP_URL_SUFFIX = "url_suffix";

    /**
     * The default HTTP buffer size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * The default port for HTTP.
     */
    private static final int DEFAULT_PORT = 80;

    /**
     * The HTTP timeout that is not written to the options string.
     */
    private static final int DEFAULT_TIMEOUT = 240;

    /**
     * The host name to which to connect.
     */
    private String _host;

    /**
     * The suffix to be appended to the HTTP or HTTPS URL.
     */
    private String _url_suffix;

    /**
     * The default port number.
     */
    private int _default_port;

    /**
     * The port number for TCP/IP socket connection.
     */
    private int _port;

    /**
     * The buffer size for the output stream.
     */
    private int _output_buffer_size;

    /**
     * Specifies whether the zlib compression is to be used.
     */
    private boolean _zlib_compression;

    /**
     * The ZLIB download window size.
     */
    private int _zlib_download_window_size;

    /**
     * The ZLIB upload window size.
     */
    private int _zlib_upload_window_size;

    /**
     * The e2ee public key file to be used for MobiLink encrypted synchronization.
     */
    private String _e2ee_public_key_file;

    /**
     * The extra parameters.
     */
    private String _extra_parms;

    /**
     * The liveness timeout for HTTP streams.
     */
    int _liveness_timeout;

    /**
     * Creates a <code>JniStreamHTTPParms</code> object.
     */
    JniStreamHTTPParms() {
        // The no-argument form uses 80 as the default port; subclasses pass their own, so the port
        // option is written only when it differs from that subclass default.
        this(80);
    }

    /**
     * Creates a <code>JniStreamHTTPParms</code> object with specified port.
     * @param default_port default to <i>80</i>.
     */
    JniStreamHTTPParms(int default_port) {

        this._default_port           = default_port;
        this._port                   = default_port;
        this._output_buffer_size     = JniStreamHTTPParms.DEFAULT_BUFFER_SIZE;
        this._zlib_compression       = false;
        // -1 means "not set"; appendOptions leaves a window size out while it is -1, and
        // setZlibCompression(true) replaces -1 with 12.
        this._zlib_download_window_size   = -1;
        this._zlib_upload_window_size     = -1;
        this._e2ee_public_key_file    = null;
        this._extra_parms            = null;
        // The starting liveness timeout is 100, not DEFAULT_TIMEOUT (240), so a new object writes
        // timeout=100 into the options string unless it is set to 240.
        this._liveness_timeout       = 100;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    protected void appendExtraOptions(StringBuffer sb) {

        // Extra parameters are added verbatim after a ';', with no validation or escaping.
        if(this._extra_parms != null) {
            sb.append(';');
            sb.append(this._extra_parms);
        }
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    protected void appendOptions(StringBuffer sb) {

        // Host and URL suffix go through appendStringOption on every call, even when null.
        JniSyncProfile.appendStringOption(sb, JniStreamHTTPParms.STREAM_HTTP_HOST,     getHost());
        JniSyncProfile.appendStringOption(sb, JniStreamHTTPParms.STREAM_HTTP_URL_SUFFIX,   getURLSuffix());

        // Append remaining settings but only if not default.
        if(this._output_buffer_size != JniStreamHTTPParms.DEFAULT_BUFFER_SIZE) {
            // Options that match their defaults are left out, so the native side applies its own
            // defaults for them.
            JniSyncProfile.appendIntOption(
                sb, JniStreamHTTPParms.STREAM_HTTP_BUFFER_SIZE, getOutputBufferSize());
        }

        int timeout = this._liveness_timeout;
        if(timeout != JniStreamHTTPParms.DEFAULT_TIMEOUT) {
            JniSyncProfile.appendIntOption(sb, JniStreamHTTPParms.STREAM_HTTP_TIMEOUT, timeout);
        }

        // The port is compared with this object's own default, so 443 is left out for HTTPS but 80
        // is written.
        if(this._port != this._default_port) {
            JniSyncProfile.appendIntOption(sb, JniStreamHTTPParms.STREAM_HTTP_PORT, getPort());
        }

        if(this._zlib_compression) {
            // This literal includes its trailing ';', so it follows the same ';'-terminated form
            // the option helpers are expected to use.
            sb.append("compression=zlib;");

            // A window size of 0 passes the setters and is written as 0; only -1 is left out.
            if(this._zlib_download_window_size != -1) {
                JniSyncProfile.appendIntOption(sb, JniStreamHTTPParms.STREAM_HTTP_DOWNLOAD_WIN_SIZE,
                                            this._zlib_download_window_size);
            }
            if(this._zlib_upload_window_size != -1) {
                JniSyncProfile.appendIntOption(sb, JniStreamHTTPParms.STREAM_HTTP_UPLOAD_WIN_SIZE,
                                            this._zlib_upload_window_size);
            }
        }

        // Optional options.
        //
        if(this._e2ee_public_key_file != null) {
            // The key file option appears only when a non-blank path was set.
            JniSyncProfile.appendStringOption(sb, JniStreamHTTPParms.STREAM_HTTP_E2EE_PUBLIC_KEY, getE2eePublicKey());
        }
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final String getE2eePublicKey() {
        return this._e2ee_public_key_file;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public String getExtraParameters() {
        return this._extra_parms;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public String getHost() {
        return this._host;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public int getOutputBufferSize() {
        return this._output_buffer_size;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public int getPort() {
        return this._port;
    }

    /**
     * {@inheritDoc}
     * <p>HTTP implementation of StreamParms interface.</p>
     * <p>no Java counterpart</p>
     */
    public String getURLSuffix() {
        return this._url_suffix;
    }

    /**
     * {@inheritDoc}
     * <p>HTTP streams are always restartable.</p>
     */
    public boolean isRestartable() {
        return true;
    }

    /**
     * {@inheritDoc}
     * <p><code>null</code> or empty clears the key file.
     */
    public void setE2eePublicKey(String certificate_file) {
        // The path is trimmed, and a blank path clears the key file.
        if(certificate_file != null) {
            certificate_file = certificate_file.trim();
            if(certificate_file.length() == 0) {
                certificate_file = null;
            }
        }

        this._e2ee_public_key_file = certificate_file;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public void setExtraParameters(String parms) {

        // Each call appends to the earlier parameters with ';' instead of replacing them; passing
        // null adds the text "null", and nothing here clears the list.
        if(this._extra_parms == null) {
            this._extra_parms = parms;
        }
        else {
            this._extra_parms = this._extra_parms + ";" + parms;
        }
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public void setHost(String host) {
        this._host = host;
    }

    /**
     * {@inheritDoc}
     */
    protected void setLivenessTimeout(int timeout) {
        this._liveness_timeout = timeout;
    }

    /**
     * {@inheritDoc}
     */
    public void setOutputBufferSize(int size) {
        this._output_buffer_size = size;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public void setPort(int port) {
        this._port = port;
    }

    /**
     * {@inheritDoc}
     * <p>HTTP streams are always restartable.</p>
     * @exception IllegalArgumentException if <code>restartable</code> is false
     */
    public void setRestartable(boolean restartable)
        throws java.lang.IllegalArgumentException {
        // Restartability cannot be turned off for HTTP; passing true has no effect.
        if(!restartable) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public void setURLSuffix(String suffix) {
        this._url_suffix = suffix;
    }

    /**
     * {@inheritDoc}
     * <p>If ZLIB window sizes not set, set to default</p>
     * <p>no Java counterpart</p>
     */
    public void setZlibCompression(boolean enable) {
        this._zlib_compression = enable;

        // Disabling compression keeps the stored window sizes, so turning it back on reuses them.
        if(enable) {
            // Set to default if not already set.
            //
            if(this._zlib_download_window_size == -1) {
                this._zlib_download_window_size =12;
            }

            if(this._zlib_upload_window_size == -1) {
                this._zlib_upload_window_size = 12;
            }
        }
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public void setZlibDownloadWindowSize(int size) {

        // 0 and 9 to 15 are accepted; anything else throws. After this call the value is never -1,
        // so it is written whenever compression is on.
        if(size != 0) {
            if(!(9 <= size && size <= 15)) {
                throw new IllegalArgumentException();
            }
        }

        this._zlib_download_window_size = size;
    }

    /**
     * {@inheritDoc}
     * @see <i>ULjException.errorBtAPI</i>
     */
    public void setZlibUploadWindowSize(int size) {

        // Same rule as the download window: 0 or 9 to 15.
        if(size != 0) {
            if(!(9 <= size && size <= 15)) {
                throw new IllegalArgumentException();
            }
        }

        this._zlib_upload_window_size = size;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("stream=http{");
        // Core options come before extra parameters, so extras appear last within the braces.
        appendOptions(sb);
        appendExtraOptions(sb);

        return sb.append('}').toString();
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public boolean zlibCompressionEnabled() {
        return this._zlib_compression;
    }
}
