/*
 * Checks the Verhoeff test and the field layout of the fingerprint life-certificate and
 * registration requests. Those builders read device and session values from Global statics, so
 * each test sets the statics before building the XML.
 */
package com.jallenia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallenia.life.Global;

import java.io.StringReader;

import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class UidaiAuthHelperTest {

    static String value(String xml, String path) throws Exception {
        // The XPath string of a missing node is empty, so an absent field shows up as a failed
        // comparison with empty text.
        return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(new StringReader(xml)));
    }

    @Test
    public void verhoeffAcceptsValidAadhaarAndRefusesChangedDigit() {
        assertTrue(Verhoeff.validateVerhoeff("234567890124"));
        // Changing the last digit or an inner digit must fail; the 16-digit case shows the length
        // is not fixed.
        assertFalse(Verhoeff.validateVerhoeff("234567890125"));
        assertFalse(Verhoeff.validateVerhoeff("234567899124"));
        assertTrue(Verhoeff.validateVerhoeff("9123456789012346"));
    }

    @Test
    public void lifeCertificateXmlCarriesFormAndCapture() throws Exception {
        Global.deviceid = "DEV9";
        Global.hash = "HASH9";
        // ci comes straight from Global.CI here, unlike the builders that derive it from the
        // certificate.
        Global.CI = "20301231";
        String xml = new UidaiAuthHelper().createAliveXMLForFP_EKYC("Asha", "MI", true, false, "", "PPO123",
                "a@b.in", "SBI", "12345678901", true, false, "P1", "CP", "PB", "SKEY", "", "HMAC", "PIDDATA");
        assertEquals("DEV9", value(xml, "xml/device_id"));
        assertEquals("HASH9", value(xml, "xml/hash_key"));
        assertEquals("PPO123", value(xml, "xml/ppo_number"));
        assertEquals("SBI", value(xml, "xml/bank_code"));
        assertEquals("12345678901", value(xml, "xml/bank_account"));
        assertEquals("P1", value(xml, "xml/pension_code"));
        assertEquals("CP", value(xml, "xml/category_code"));
        assertEquals("PB", value(xml, "xml/disbursing_code"));
        // The flags after the bank account, true then false, come out as Y and N.
        assertEquals("Y", value(xml, "xml/re_marriage"));
        assertEquals("N", value(xml, "xml/re_employed"));
        assertEquals("SKEY", value(xml, "xml/skey"));
        assertEquals("20301231", value(xml, "xml/ci"));
        assertEquals("HMAC", value(xml, "xml/hmac"));
        assertEquals("PIDDATA", value(xml, "xml/pid_data"));
        // The fingerprint life-certificate request is expected to tag bt as FMR, while
        // registration uses bio_type F.
        assertEquals("FMR", value(xml, "xml/bt"));
    }

    @Test
    public void registrationXmlCarriesOperatorAndCapture() throws Exception {
        // Registration reads the session token and active code from Global rather than from its
        // arguments.
        Global.sessionToken = "TOKEN";
        Global.activeCode = "ACT";
        Global.CI = "20301231";
        Global.deviceMake = "MK";
        Global.deviceModel = "MD";
        Global.DC = "ab-cd";
        String xml = new UidaiAuthHelper().GenerateRegistrationXMLForFingerPrint("Ravi Kumar", "MI", true, false,
                "SKEY", "", "HMAC", "PIDDATA", "00:11", "op@b.in");
        assertEquals("TOKEN", value(xml, "xml/session_token"));
        assertEquals("ACT", value(xml, "xml/active_code"));
        assertEquals("Ravi Kumar", value(xml, "xml/name"));
        assertEquals("op@b.in", value(xml, "xml/email"));
        // bio_id joins deviceMake, deviceModel and DC with $, dropping the hyphen: MK, MD and
        // ab-cd give MK$MD$abcd.
        assertEquals("MK$MD$abcd", value(xml, "xml/bio_id"));
        assertEquals("F", value(xml, "xml/bio_type"));
        assertEquals("SKEY", value(xml, "xml/skey"));
        assertEquals("PIDDATA", value(xml, "xml/pid_data"));
        assertEquals("HMAC", value(xml, "xml/hmac"));
        assertEquals("20301231", value(xml, "xml/ci"));
    }
}
