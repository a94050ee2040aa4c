/*
 * Runs one file upload or download through a native method. Both constructors pick a
 * stream-parameter object from an integer transfer type and set the progress holder, a 240
 * liveness timeout and reduced observer calls. The setters store options in package-visible
 * fields. Each transfer method then gathers trusted certificates for HTTPS or TLS, builds an
 * option string in parmString, and calls transferFile. checkResult turns a false result into an
 * exception built from the auth and stream error fields, which nothing in this class writes.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.FileTransferProgressData;
import com.sap.ultralitejni17.FileTransferProgressListener;
import com.sap.ultralitejni17.StreamTCPIPParms;
import com.sap.ultralitejni17.ULjException;

public class JniFileTransfer implements FileTransfer {

    /**
     * The three setters run before the stream object is built, so a null user name, version or
     * server file name throws IllegalArgumentException first. Types 0 to 3 select HTTP, HTTPS,
     * TCP/IP and TLS; any other value leaves _streamParms unset.
     */
    public JniFileTransfer(String serverFileName, int transferType, String userName, String version) throws ULjException {
        setUserName(userName);
        setVersion(version);
        setServerFileName(serverFileName);
        switch (transferType) {
            case 0:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamHTTPParms();
                break;
            case 1:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamHTTPSParms();
                break;
            case 2:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamTCPIPParms();
                break;
            case 3:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamTLSParms();
                break;
        }
        _data = new com.sap.ultralitejni17.implementation.JniFileTransferProgressData();
        _livenessTimeout = 240;
        _reduceObserverCall = true;
    }

    /**
     * Same as the four-argument constructor, but a non-null library location is also passed to the
     * stream as an extra parameter of the form "_stream_library_location=<value>".
     */
    public JniFileTransfer(String serverFileName, int transferType, String userName, String version, String _stream_library_location) throws ULjException {
        setUserName(userName);
        setVersion(version);
        setServerFileName(serverFileName);
        switch (transferType) {
            case 0:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamHTTPParms();
                break;
            case 1:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamHTTPSParms();
                break;
            case 2:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamTCPIPParms();
                break;
            case 3:
                _streamParms = new com.sap.ultralitejni17.implementation.JniStreamTLSParms();
                break;
        }
        this._stream_library_location = _stream_library_location;
        if (_stream_library_location != null) {
            _streamParms.setExtraParameters("_stream_library_location="+_stream_library_location);
        }
        
        _data = new com.sap.ultralitejni17.implementation.JniFileTransferProgressData();
        _livenessTimeout = 240;
        _reduceObserverCall = true;
    }

    /**
     * A true result returns at once. On false, an auth status above 2 wins: status 4 throws -1497
     * even if a stream error code is also set. Otherwise a nonzero stream error code throws -1305
     * with the code, message and system code. If neither holds, nothing is thrown and the caller
     * just gets false.
     */
    private void checkResult(boolean result) throws ULjException {
        if (!result) {
            if (_authStatus > 2) {
                throw new com.sap.ultralitejni17.implementation.JniException(-1497, Integer.toString(_authStatus), Long.toString(_authValue), null, null , -1);
            } else if (_streamErrorCode != 0) {
                throw new com.sap.ultralitejni17.implementation.JniException(-1305, Integer.toString(_streamErrorCode), _streamErrorMessage, Integer.toString(_systemErrorCode), null , -1);
            }
        }
    }

    // Builds the option string handed to the native transfer.
    private String parmString() {
        StringBuffer extraParms = new StringBuffer();
        StringBuffer b = new StringBuffer();
        JniSyncProfile.appendStringOption(b, "filename", _serverFileName);
        JniSyncProfile.appendStringOption(b, "local_path", _localPath);
        JniSyncProfile.appendStringOption(b, "local_filename", _localFileName);
        JniSyncProfile.appendStringOption(b, "encryption_key", _encryptionKey);
        // 240 is the constructor default and is left out of the string; a timeout of 60 adds
        // "timeout=60;" and 0 adds "timeout=0;".
        if (_livenessTimeout != 240) {
            extraParms.append("timeout=" + Integer.toString(_livenessTimeout) + ";");
        }
        if (_reduceObserverCall != true) {
            extraParms.append("reduce_observer_calls=0");
        }
        if (extraParms.length() > 0) {
            // setExtraParameters appends to the stream's extra parameters, so the
            // _stream_library_location set in the constructor is kept; a second call appends
            // these options again.
            _streamParms.setExtraParameters(extraParms.toString());
        }
        // The stream's own options follow the file options and end with ';' before the user and
        // auth options.
        b.append(_streamParms.toString());
        b.append(';');
        JniSyncProfile.appendStringOption(b, "username", _userName);
        JniSyncProfile.appendStringOption(b, "remote_key", _remoteKey);
        JniSyncProfile.appendStringOption(b, "password", _password);
        JniSyncProfile.appendStringOption(b, "version", _version);
        JniSyncProfile.appendBooleanOption(b, "enable_resume", _resume);
        // Auth parameters are numbered from 1: an array {"a","b"} gives num_auth_parms=2,
        // auth_parms.1=a, auth_parms.2=b. A null or empty array writes num_auth_parms=0.
        if ((_authParmsArray != null) && (_authParmsArray.length > 0)) {
            JniSyncProfile.appendIntOption(b, "num_auth_parms", _authParmsArray.length);
            for (int i = 0; i < _authParmsArray.length; i++) {
                JniSyncProfile.appendStringOption(b, "auth_parms." + Integer.toString(i + 1), _authParmsArray[i]);
            }
        } else {
            JniSyncProfile.appendIntOption(b, "num_auth_parms", 0);
        }
        return b.toString();
    }

    /**
     * transferUp is false for a download. No observer or progress object is passed, so no progress
     * is reported.
     */
    public boolean downloadFile() throws ULjException {
        byte[] buffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms p = (JniStreamHTTPSParms) _streamParms;
            // If trusted certificates are already set, buffer stays null. Otherwise an existing
            // buffer is kept through the assignment in the test, and only if none exists is the
            // trust store read to fill it. For HTTP and TCP/IP, buffer stays null.
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms p = (JniStreamTLSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        }
        boolean result = transferFile(false, parmString(), null, null, buffer);
        checkResult(result);
        return result;
    }

    public boolean downloadFile(final FileTransferProgressListener observer) throws ULjException {
        byte[] buffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms p = (JniStreamHTTPSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms p = (JniStreamTLSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        }

        // The listener is kept in _observer and the shared _data object goes to the native call.
        // The same _data instance is reused by every transfer on this object.
        _observer = observer;
        boolean result = transferFile(false, parmString(), observer, _data, buffer);
        checkResult(result);
        return result;
    }

    public int getAuthStatus() {
        return _authStatus;
    }

    public long getAuthValue() {
        return _authValue;
    }

    /**
     * Returns the raw string as given; the parsed array used in the option string is kept
     * separately.
     */
    public String getAuthenticationParms() {
        return _authParms;
    }

    public String getEncryptionKey() {
        return _encryptionKey;
    }

    public int getFileAuthCode() {
        return _fileAuthCode;
    }

    public int getLivenessTimeout() {
        return _livenessTimeout;
    }

    public String getLocalFileName() {
        return _localFileName;
    }

    public String getLocalPath() {
        return _localPath;
    }

    public String getPassword() {
        return _password;
    }

    public String getRemoteKey() {
        return _remoteKey;
    }

    public String getServerFileName() {
        return _serverFileName;
    }

    public int getStreamErrorCode() {
        return _streamErrorCode;
    }

    public String getStreamErrorMessage() {
        return _streamErrorMessage;
    }

    public StreamTCPIPParms getStreamParms() {
        return _streamParms;
    }

    public String getUserName() {
        return _userName;
    }

    public String getVersion() {
        return _version;
    }

    public boolean isResumePartialTransfer() {
        return _resume;
    }

    public boolean isTransferredFile() {
        return _transferredFile;
    }

    /**
     * Both fields are updated together so the raw string and the array written by parmString stay
     * in step.
     */
    public void setAuthenticationParms(String authParms) throws ULjException {
        _authParms = authParms;
        _authParmsArray = JniSyncParms.buildAuthParmsArray(authParms);
    }

    public void setEncryptionKey(String key) {
        _encryptionKey = key;
    }

    /**
     * Negative values throw. Zero is accepted and, being different from 240, is written out as
     * "timeout=0;".
     */
    public void setLivenessTimeout(int timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException();
        }
        this._livenessTimeout = timeout;
    }

    public void setLocalFileName(String name) {
        _localFileName = name;
    }

    public void setLocalPath(String path) {
        _localPath = path;
    }

    public void setPassword(String password) throws ULjException {
        if (password == null) {
            throw new IllegalArgumentException();
        }
        _password = password;
    }

    public void setRemoteKey(String key) {
        _remoteKey = key;
    }

    public void setResumePartialTransfer(boolean resume) {
        _resume = resume;
    }

    public void setServerFileName(String name) throws ULjException {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        _serverFileName = name;
    }

    public void setUserName(String name) throws ULjException {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        _userName = name;
    }

    public void setVersion(String version) throws ULjException {
        if (version == null) {
            throw new IllegalArgumentException();
        }
        _version = version;
    }

    /**
     * Same certificate steps as downloadFile, but with transferUp true, which sends the local file
     * to the server.
     */
    public boolean uploadFile() throws ULjException {
        byte[] buffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms p = (JniStreamHTTPSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms p = (JniStreamTLSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        }
        boolean result = transferFile(true, parmString(), null, null, buffer);
        checkResult(result);
        return result;
    }

    public boolean uploadFile(FileTransferProgressListener observer) throws ULjException {
        byte[] buffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms p = (JniStreamHTTPSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms p = (JniStreamTLSParms) _streamParms;
            if ((p.getTrustedCertificates()) == null) {
                if ((buffer = p.getTrustedCertificatesBuffer()) == null) {
                    p.readCertificatesFromTrustStore();
                    buffer = p.getTrustedCertificatesBuffer();
                }
            }
        }
        _observer = observer;
        boolean result = transferFile(true, parmString(), observer, _data, buffer);
        checkResult(result);
        return result;
    }

/**
 * The boolean result is what checkResult checks. trustedCertificates is null unless HTTPS or TLS
 * found no configured certificates and a buffer was present or read from the trust store.
 */
protected native boolean transferFile(boolean transferUp, String profile, FileTransferProgressListener observer, FileTransferProgressData data, byte[] trustedCertificates) throws ULjException;

    String _serverFileName;
    String _localFileName;
    String _localPath;
    String _remoteKey;
    String _userName;
    String _password;
    String _version;
    String _authParms;
    /**
     * Derived from _authParms by setAuthenticationParms; parmString reads only this array, not the
     * raw string.
     */
    String[] _authParmsArray;
    String _encryptionKey;
    boolean _resume;
    int _livenessTimeout;
    /**
     * Read by checkResult and the getters after a transfer; values above 2 mark an authentication
     * failure.
     */
    private int _authStatus;
    private long _authValue;
    private int _fileAuthCode;
    /**
     * Typed as StreamTCPIPParms so one field can hold any of the four kinds; the transfer methods
     * test for HTTPS and TLS with instanceof.
     */
    StreamTCPIPParms _streamParms;
    private int _streamErrorCode;
    private String _streamErrorMessage;
    private int _systemErrorCode;
    protected boolean _transferredFile;
    protected FileTransferProgressListener _observer;
    protected FileTransferProgressData _data;
    /**
     * Set true by both constructors; only a false value makes parmString write
     * reduce_observer_calls=0.
     */
    private boolean _reduceObserverCall;
    private String _stream_library_location;
}
