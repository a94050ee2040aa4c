package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamHTTPSParms;
import com.sap.ultralitejni17.ULjException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Provides the connection parameters for connecting a client database to a
 * remote database with the MobiLink HTTPS synchronization protocol.
 *
 * @see JniStreamTCPIPParms
 * @see JniStreamHTTPParms
 */
class JniStreamHTTPSParms extends JniStreamHTTPParms
    implements StreamHTTPSParms {

    /**
     * MobiLink HTTPS stream protocol parameter.
     */
    private static String STREAM_HTTPS_CERTIFICATE_COMPANY = "certificate_company";

    /**
     * MobiLink HTTPS stream protocol parameter.
     */
    private static String STREAM_HTTPS_CERTIFICATE_NAME = "certificate_name";

    /**
     * MobiLink HTTPS stream protocol parameter.
     */
    private static String STREAM_HTTPS_CERTIFICATE_UNIT = "certificate_unit";

    /**
     * MobiLink HTTPS stream protocol parameter.
     */
    private static String STREAM_HTTPS_TRUSTED_CERTIFICATES = "trusted_certificates";

    /**
     * Marker for start of each certificate in buffer.
     */
    private static String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";

    /**
     * Marker for end of each certificate in buffer.
     */
    private static String END_CERTIFICATE = "\n-----END CERTIFICATE-----\n";

    /**
     * The default HTTPS port.
     */
    private static final int DEFAULT_HTTPS_PORT = 443;

    /**
     * MobiLink HTTPS stream protocol parameter value.
     */
    private String _company = null;

    /**
     * MobiLink HTTPS stream protocol parameter value.
     */
    private String _name = null;

    /**
     * MobiLink HTTPS stream protocol parameter value.
     */
    private String _unit = null;

    /**
     * MobiLink HTTPS stream protocol parameter value.
     */
    private String _trusted_certs_file = null;

    /**
     * MobiLink HTTPS stream protocol parameter value.
     */
    private byte[] _trusted_certs_buffer = null;

    /**
     * Creates a <code>JniStreamHTTPSParms</code> object.
     * Passes the default HTTPS port to the parent class.
     */
    public JniStreamHTTPSParms() {
        // Passing 443 makes it the default port, so appendOptions writes the port only when it has
        // been changed from 443.
        super(JniStreamHTTPSParms.DEFAULT_HTTPS_PORT);
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    protected void appendOptions(StringBuffer sb) {

        // The HTTP options come first, then the certificate options, which go through
        // appendStringOption even when unset.
        super.appendOptions(sb);

        JniSyncProfile.appendStringOption(sb,
            JniStreamHTTPSParms.STREAM_HTTPS_CERTIFICATE_NAME,    getCertificateName());
        JniSyncProfile.appendStringOption(sb,
            JniStreamHTTPSParms.STREAM_HTTPS_CERTIFICATE_COMPANY, getCertificateCompany());
        JniSyncProfile.appendStringOption(sb,
            JniStreamHTTPSParms.STREAM_HTTPS_CERTIFICATE_UNIT,    getCertificateUnit());
        // Only the file path is written as an option; the byte buffer filled from the trust store
        // is not part of the options string.
        JniSyncProfile.appendStringOption(sb,
            JniStreamHTTPSParms.STREAM_HTTPS_TRUSTED_CERTIFICATES, getTrustedCertificates());
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final String getCertificateCompany() {
        return this._company;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final String getCertificateName() {
        return this._name;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final String getCertificateUnit() {
        return this._unit;
    }

    /**
     * {@inheritDoc}
     */
    public final String getTrustedCertificates() {
        return this._trusted_certs_file;
    }

     /**
      * Gets trusted certificate buffer.
      * @return trusted certificate buffer
      */
     protected byte[] getTrustedCertificatesBuffer() {
        return this._trusted_certs_buffer;
    }

    /**
     * <p>Reads all the TrustedCertificates from the KeyStore and writes them 
     * to trusted_certs buffer. 
     * @throws ULjException on error
     */
    protected void readCertificatesFromTrustStore() throws ULjException {
        ByteArrayOutputStream trusted_certs = new ByteArrayOutputStream();
        KeyStore ks;
        Enumeration<String> aliases;
        String alias;
        Certificate cert;
        byte[] cert_enc;
        try {
            // This key store type exists only on Android; elsewhere getInstance throws
            // KeyStoreException, reported as -1305 with 221.
            ks = KeyStore.getInstance("AndroidCAStore");
            // Loading with null arguments opens the key store without a stream or password.
            ks.load( null, null );
            if (ks != null) {
                aliases = ks.aliases();
                while (aliases.hasMoreElements()) {
                    alias = aliases.nextElement();
                    if (ks.isCertificateEntry(alias)) {
                        cert = ks.getCertificate(alias);
                        if (cert instanceof X509Certificate) {
                            cert_enc = cert.getEncoded();
                            // Certificates are written as raw DER encodings with no separators;
                            // the BEGIN/END markers are not used here.
                            trusted_certs.write(cert_enc, 0, cert_enc.length);
                        }
                    }
                }
            } else {
                return;
            }
            this._trusted_certs_buffer = trusted_certs.toByteArray();
            // An empty result is stored as null, so callers need to check for null only, not for
            // zero length.
            if (this._trusted_certs_buffer.length == 0) {
                this._trusted_certs_buffer = null;
            }
        } catch(IOException ioe) {
            // When an exception is thrown, the previous buffer is kept unchanged.
            JniException.throwException(-1305, 221);
        } catch(CertificateException ce) {
            // Only a certificate encoding failure gets detail code 222; all other failures use
            // 221.
            JniException.throwException(-1305, 222);
        } catch(KeyStoreException e) {
            JniException.throwException(-1305, 221);
        } catch(NoSuchAlgorithmException e) {
            JniException.throwException(-1305, 221);
        }
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final void setCertificateCompany(String company) {
        this._company = company;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final void setCertificateName(String name) {
        this._name = name;
    }

    /**
     * {@inheritDoc}
     * <p>no Java counterpart</p>
     */
    public final void setCertificateUnit(String unit) {
        this._unit = unit;
    }

    /**
     * {@inheritDoc}
     * <p><code>null</code> or empty clears the file; setting a file
     * discards the trusted certificate buffer.
     * <p>no Java counterpart</p>
     */
    public void setTrustedCertificates(String trusted)
        throws ULjException {
        if(trusted != null) {
            trusted = trusted.trim();
            // Trimming blank input to null clears the file, and in that case the buffer is kept.
            if(trusted.length() == 0) {
                trusted = null;
            }
        }
        this._trusted_certs_file = trusted;
        if (trusted != null) {
            // A non-null file replaces any trust store buffer, so only one source of trusted
            // certificates is active.
            this._trusted_certs_buffer = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        // This uses the same layout as the HTTP form, with the https stream name and the
        // certificate options added.
        sb.append("stream=https{");
        appendOptions(sb);
        appendExtraOptions(sb);

        return sb.append('}').toString();
    }
}
