/*
 * Returns the SHA-256 digest of the given bytes, making a new MessageDigest for each call.
 */
package com.jallenia.auth;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests of request data.
 */
public class HashGenerator {

	public byte[] generateSha256Hash(byte[] message) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(message);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support SHA-256.
			throw new IllegalStateException(e);
		}
	}
}
