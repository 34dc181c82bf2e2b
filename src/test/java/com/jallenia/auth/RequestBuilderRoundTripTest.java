/*
 * Reverses each builder's encryption with the private key of the certificate the helper was given.
 * It unwraps the session key from skey, decrypts pid_data and hmac, compares the hash, and checks
 * ci against the certificate expiry. The key pair is loaded once per class from a keystore, and a
 * final test covers attribute lookup.
 */
package com.jallenia.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Examples;

/**
 * The request builders that encrypt the PID themselves, checked by a caller that holds the
 * private key of the certificate the helper was given.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderRoundTripTest {

    static PrivateKey privateKey;
    static X509Certificate certificate;

    @BeforeClass
    public static void makeKeyPair() throws Exception {
        KeyStore keyStore = Examples.serverKeys();
        privateKey = (PrivateKey) keyStore.getKey("server", "changeit".toCharArray());
        certificate = (X509Certificate) keyStore.getCertificate("server");
    }

    static String value(String xml, String name) throws Exception {
        // All request fields sit directly under the xml root, so names are prefixed with that
        // path.
        return UidaiAuthHelperTest.value(xml, "xml/" + name);
    }

    /** Unwraps skey with the private key and decrypts pid_data and hmac with it. */
    static String open(String xml) throws Exception {
        // The MIME decoder skips line breaks, so wrapped Base64 decodes too.
        Base64.Decoder decoder = Base64.getMimeDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] sessionKey = rsa.doFinal(decoder.decode(value(xml, "skey")));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // One Cipher decrypts both fields: doFinal returns it to its initialised state, ready for
        // the next message.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
        byte[] pid = aes.doFinal(decoder.decode(value(xml, "pid_data")));
        byte[] hmac = aes.doFinal(decoder.decode(value(xml, "hmac")));
        // hmac must be the SHA-256 of the plain PID, matching what HashGenerator computes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(pid), hmac);
        // ci names the certificate by its expiry as yyyyMMdd, the form
        // Encrypter.getCertificateIdentifier uses.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(certificate.getNotAfter()), value(xml, "ci"));
        return new String(pid, "UTF-8");
    }

    @Test
    public void inFocusBuildersEncryptWithOwnSessionKey() throws Exception {
        UidaiAuthHelper helper = new UidaiAuthHelper(certificate.getEncoded());
        // The helper is built from the certificate's encoded bytes, so every skey it writes can be
        // unwrapped with privateKey.
        String registration = helper.GenerateRegistrationXMLForInFocus("Ravi Kumar", "MI", true, false, "IRISDATA", "mac", "op@example.in");
        String pid = open(registration);
        assertTrue(pid, pid.contains("<Bio posh=\"UNKNOWN\" type=\"IIR\">IRISDATA</Bio>"));
        // The registration's idc field is expected to be NC for this builder and SAMSMT116 for the
        // other.
        assertEquals("NC", value(registration, "idc"));

        String alive = helper.createAliveXMLForInFocus_EKYC("Asha Devi", "MI", true, false, "IRIS2", "PPO1", "a@b.in",
                "SBI", "12345678901", false, true, "CGOV", "CP", "PB");
        assertTrue(open(alive).contains(">IRIS2</Bio>"));
        assertEquals("PPO1", value(alive, "ppo_number"));
        // The second of the two flags after the account number is true here and comes out as Y.
        assertEquals("Y", value(alive, "re_employed"));
    }

    @Test
    public void samsungBuildersEncryptThroughIrisManager() throws Exception {
        UidaiAuthHelper helper = new UidaiAuthHelper(certificate.getEncoded());
        String registration = helper.GenerateRegistrationXMLForIrisSAMSUNG("Ravi Kumar", "MI", true, false, "", "mac", "op@example.in");
        // An empty capture still yields a PID that closes with an empty Bios element.
        assertTrue(open(registration).contains("<Bios></Bios></ns2:Pid>"));
        assertEquals("SAMSMT116", value(registration, "idc"));

        String alive = helper.createAliveXMLForIris_EKYC_SAMSUNG("Asha Devi", "MI", true, false, "", "PPO2", "a@b.in",
                "SBI", "12345678901", true, false, "CGOV", "CP", "PB");
        // The decrypted PID is a whole XML document, declaration included.
        assertTrue(open(alive).startsWith("<?xml"));
        assertEquals("PPO2", value(alive, "ppo_number"));
    }

    @Test
    public void attributeReaderFindsFirstNamedAttribute() {
        UidaiAuthHelper helper = new UidaiAuthHelper();
        // The first attribute in document order wins: err is only on AuthRes, while ret is found
        // on the outer KycRes first, giving n, not y.
        assertEquals("300", helper.getXMLAttribute("<KycRes ret=\"n\"><AuthRes err=\"300\" ret=\"n\"/></KycRes>", "err"));
        assertEquals("n", helper.getXMLAttribute("<KycRes ret=\"n\"><AuthRes err=\"300\" ret=\"y\"/></KycRes>", "ret"));
        assertNull(helper.getXMLAttribute("<AuthRes ret=\"y\"/>", "err"));
        // A missing attribute and text that is not XML both give null.
        assertNull(helper.getXMLAttribute("not xml", "err"));
    }
}
