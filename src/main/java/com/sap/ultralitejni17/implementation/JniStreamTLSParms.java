package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamTLSParms;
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
 * The <code>StreamTLSParms</code> class allows the caller to configure
 * properties controlling TLS connection parameters for synchronization.
 *
 */
class JniStreamTLSParms extends JniStreamTCPIPParms implements StreamTLSParms {

	/**
	 * Default TLS port number.
	 */
	private static final int DEFAULT_TLS_PORT = 2439; // MobiLink TLS connection port

	/**
	 * Stream tls protocol options.
	 */
	private static String STREAM_TLS_CERTIFICATE_COMPANY = "certificate_company";
	/**
	 * These are option keys written by appendOptions.
	 */
	private static String STREAM_TLS_CERTIFICATE_NAME = "certificate_name";
	private static String STREAM_TLS_CERTIFICATE_UNIT = "certificate_unit";
	private static String STREAM_TLS_TRUSTED_CERTIFICATES = "trusted_certificates";

	private static String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";
	private static String END_CERTIFICATE = "\n-----END CERTIFICATE-----\n";

	/**
	 * Company that issued the client's certificate.
	 */
	private String _company;

	/**
	 * Certificate name of the client.
	 */
	private String _name;

	/**
	 * Unit name of the client.
	 */
	private String _unit;

	/**
	 * The trusted certificates.
	 */
	private String _trusted_certs_file;

	/**
	 * This is null until readCertificatesFromTrustStore finds at least one certificate. It is
	 * never part of toString.
	 */
	private byte[] _trusted_certs_buffer; // trusted certificates read from the trust store

	/**
	 * Create a <code>StreamTLSParms</code> object which allows the caller to
	 * configure properties controlling TLS connection parameters for
	 * synchronization.
	 */
	public JniStreamTLSParms() {
		// The TLS default is passed to the parent so that the port option is omitted while the
		// port equals it.
		super(DEFAULT_TLS_PORT);
		_company = null;
		_name = null;
		_unit = null;
		_trusted_certs_file = null;
		_trusted_certs_buffer = null;
	}

	/**
	 * Append stream properties to the provided buffer.
	 *
	 * @param buf
	 *            The buffer to append to.
	 */
	@Override
	protected void appendOptions(final StringBuffer buf) {
		// add the options of the StreamParms class
		super.appendOptions(buf);

		// handle Stream_TLS options

		JniSyncProfile.appendStringOption(buf, STREAM_TLS_CERTIFICATE_NAME,
				getCertificateName());
		// Each certificate field that is null is left out of the string.
		JniSyncProfile.appendStringOption(buf,
				STREAM_TLS_CERTIFICATE_COMPANY, getCertificateCompany());
		JniSyncProfile.appendStringOption(buf, STREAM_TLS_CERTIFICATE_UNIT,
				getCertificateUnit());

		// Only the file name is written. Certificates read from the trust store are not written
		// into this string.
		JniSyncProfile.appendStringOption(buf, STREAM_TLS_TRUSTED_CERTIFICATES,
				getTrustedCertificates());
	}

	/**
	 * Get the certificate company that issued the client's certificate.
	 *
	 * @return The certificate company.
	 */
	public final String getCertificateCompany() {
		return _company;
	}

	/**
	 * Get the client's certificate name.
	 *
	 * @return The client's certificate name.
	 */
	public final String getCertificateName() {
		return _name;
	}

	/**
	 * Get the certificate unit that issued the client's certificate.
	 *
	 * @return The certificate unit.
	 */
	public final String getCertificateUnit() {
		return _unit;
	}

	/**
	 * Get the trusted certificates file.
	 *
	 * @return The trusted certifiates file.
	 */
	public final String getTrustedCertificates() {
		return _trusted_certs_file;
	}

	protected byte[] getTrustedCertificatesBuffer() {
		return _trusted_certs_buffer;
	}
	
	/**
	 * Reads the "AndroidCAStore" key store and concatenates the DER encoding of every X.509
	 * certificate entry, with no separator between them. A CertificateException reports
	 * communication error 222. An IO, key store or algorithm failure reports 221. Both are raised
	 * under error -1305.
	 */
	protected void readCertificatesFromTrustStore() throws ULjException {
		/*
		 * The trusted certificate authorities are read from the Android
		 * keystore, and the encoded X509 certificates are collected.
		 * After this method is executed, the trusted certificates will be in
		 * _trusted_certs_buffer and ready for upload.
		 */
		int error_value = -1305; // client communication error
		int com_error = 221;
		
		try {
			ByteArrayOutputStream out_buf = new ByteArrayOutputStream();
			KeyStore jssets = KeyStore.getInstance("AndroidCAStore");
			// Passing null for both the stream and the password loads the store from its platform
			// source.
			jssets.load(null, null);
			if (jssets == null) {
				return;
			}
			Enumeration<String> aliases = jssets.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				// Key entries and certificates that are not X.509 are skipped.
				if (jssets.isCertificateEntry(alias) == true) {
					Certificate ck = jssets.getCertificate(alias);
					if (ck instanceof X509Certificate) {
						byte[] buffer = ck.getEncoded();
						out_buf.write(buffer, 0, buffer.length);
					}
				}
			}
			_trusted_certs_buffer = out_buf.toByteArray();
			// An empty store leaves the buffer null rather than a zero-length array.
			if (_trusted_certs_buffer.length == 0) {
				_trusted_certs_buffer = null;
			}
			return;
		} catch (CertificateException e) {
			com_error = 222;
		} catch (IOException | KeyStoreException | NoSuchAlgorithmException e) {
		}
		// This is reached only when one of the catches above has run. Success returns from inside
		// the try block.
		JniException.throwException(error_value, com_error);
	}

	/**
	 * Set the certificate company that issued the client's certificate.
	 *
	 * @param company
	 *            the certificate company.
	 */
	public final void setCertificateCompany(final String company) {
		_company = company;
	}

	/**
	 * Set the client's certificate name.
	 *
	 * @param name
	 *            The client's certificate name.
	 */
	public final void setCertificateName(final String name) {
		_name = name;
	}

	/**
	 * Set the certificate unit that issued the client's certificate.
	 *
	 * @param unit
	 *            the certificate unit.
	 */
	public final void setCertificateUnit(final String unit) {
		_unit = unit;
	}

	/**
	 * Set the trusted certificates file.
	 *
	 * @param file
	 *            The trusted certificates file.
	 */
	@Override
	public void setTrustedCertificates(final String file) throws ULjException {
		String file_copy = file;

		// Trim the file name & set to null if it is blank.
		if (file_copy != null) {
			file_copy = file_copy.trim();
			if (file_copy.length() == 0) {
				file_copy = null;
			}
		}
		_trusted_certs_file = file_copy;
		// If the trusted certs are being provided as a file, we do not need to prepare the buffer
		if (file_copy != null) {
			_trusted_certs_buffer = null;
		}
	}

	/**
	 * Return a string representation of the stream parameters.
	 *
	 * @return The stream parameters' string representation.
	 */
	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();

		// This uses the same layout as the TCP/IP form, for example
		// "stream=tls{host=h;certificate_name=n;}".
		buf.append("stream=tls{");
		appendOptions(buf);
		appendExtraOptions(buf);
		buf.append('}');
		return buf.toString();
	}

}
