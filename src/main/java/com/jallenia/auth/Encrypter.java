package com.jallenia.auth;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption for authentication requests, built on the server's X.509 certificate: AES-256
 * session keys, data encrypted with a session key, and session keys wrapped with the
 * certificate's RSA public key.
 */
public class Encrypter {

	private static final String SESSION_CIPHER = "AES/ECB/PKCS5Padding";
	private static final String PUBLIC_KEY_CIPHER = "RSA/ECB/PKCS1Padding";

	private final X509Certificate certificate;

	public Encrypter(byte[] certificateBytes) throws GeneralSecurityException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		// Bytes that are not an X.509 certificate throw a CertificateException here, which is a
		// GeneralSecurityException.
		certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certificateBytes));
	}

	/**
	 * Names the certificate by its expiry date, as yyyyMMdd.
	 */
	public String getCertificateIdentifier() {
		// Locale.US keeps the output to ASCII digits whatever the device locale. The date is
		// formatted in the default time zone: eight digits, year first.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(certificate.getNotAfter());
	}

	public X509Certificate getCertificateChain() {
		return certificate;
	}

	public byte[] generateSessionKey() throws GeneralSecurityException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		// A 256-bit key gives a 32-byte encoded key.
		generator.init(256);
		return generator.generateKey().getEncoded();
	}

	public byte[] encryptUsingPublicKey(byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(PUBLIC_KEY_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
		// PKCS#1 v1.5 padding limits data to the modulus size minus 11 bytes. A 2048-bit key takes
		// up to 245 bytes, so a 32-byte session key fits.
		return cipher.doFinal(data);
	}

	public byte[] encryptUsingSessionKey(byte[] skey, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(SESSION_CIPHER);
		// skey must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey, "AES"));
		return cipher.doFinal(data);
	}
}
