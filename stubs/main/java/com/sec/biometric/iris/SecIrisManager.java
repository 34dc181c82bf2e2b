/*
 * Stand-in for the Samsung iris device SDK's SecIrisManager (vendor SDK, not available here).
 * getEncryptedPid does the encryption its name gives with the certificate handed in: a new AES
 * session key encrypts the PID, the PID's SHA-256 hash is encrypted with the same key, and the
 * key is wrapped with the certificate's RSA public key. getEncryptedHMAC and
 * getEncryptedSessionKey return the last call's values.
 */
package com.sec.biometric.iris;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SecIrisManager {

    private static SecIrisManager instance;

    private byte[] encryptedHmac;
    private byte[] encryptedSessionKey;

    private SecIrisManager() {
    }

    public static synchronized SecIrisManager getInstance() {
        if (instance == null) {
            instance = new SecIrisManager();
        }
        return instance;
    }

    public byte[] getEncryptedPid(byte[] pid, int offset, int mode, X509Certificate[] certificates) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            byte[] sessionKey = generator.generateKey().getEncoded();
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
            byte[] encryptedPid = aes.doFinal(pid, offset, pid.length - offset);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pid);
            encryptedHmac = aes.doFinal(hash);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, certificates[0].getPublicKey());
            encryptedSessionKey = rsa.doFinal(sessionKey);
            return encryptedPid;
        } catch (Exception e) {
            throw new IllegalStateException("iris PID encryption failed", e);
        }
    }

    public byte[] getEncryptedHMAC() {
        return encryptedHmac;
    }

    public byte[] getEncryptedSessionKey() {
        return encryptedSessionKey;
    }
}
