package com.jallenia.auth;

/**
 * The encrypted session key that a request carries, with the identifier of the synchronized key
 * it belongs to.
 */
public class SessionKeyDetails {

	private final String keyIdentifier;
	private final byte[] skeyValue;

	private SessionKeyDetails(String keyIdentifier, byte[] skeyValue) {
		this.keyIdentifier = keyIdentifier;
		this.skeyValue = skeyValue;
	}

	/**
	 * The only way to build one. The key array is stored as given, not copied.
	 */
	public static SessionKeyDetails createSkeyToInitializeSynchronizedKey(String keyIdentifier, byte[] encryptedSkey) {
		return new SessionKeyDetails(keyIdentifier, encryptedSkey);
	}

	public String getKeyIdentifier() {
		return keyIdentifier;
	}

	/**
	 * Returns the stored array itself, so changes to it show in this object.
	 */
	public byte[] getSkeyValue() {
		return skeyValue;
	}
}
