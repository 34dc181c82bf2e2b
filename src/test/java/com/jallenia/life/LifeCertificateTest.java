/*
 * Drives the life-certificate flow end to end under Robolectric: a registered device, a pensioner
 * sign-in, a consented scan answered by the test's RD service, and then checks on what the test
 * backend stored and what the result dialog says. setUp registers a device before every test, so
 * each sign-in takes the pensioner path. Some tests change the RD service's device value or the
 * backend's flags before or during the flow to reach the refusal, cancellation and
 * device-registration branches. The helpers must run in order: signIn answers the form's first RD
 * request, so scan can assume the form is open and idle.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LifeCertificateTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own driver, and registering here makes every test run as a
        // registered device; OtpSignInTest shows that this is what switches sign-in to the
        // pensioner path.
        app = new AppDriver();
        app.registerDevice();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** A pensioner signs in; the form asks the RD service for info, which answers. */
    private void signIn(String aadhaar) throws Exception {
        app.start();
        // The email is left blank, as for a pensioner; the operator sign-ins in RegistrationTest
        // pass one.
        app.signIn(aadhaar, "9876543210", "");
        app.answerRd();
    }

    /** Consent, Scan, confirm; the RD service answers the info and the capture requests. */
    private void scan() throws Exception {
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.answerRd();
        app.answerRd();
    }

    @Test
    public void onePpoGetsCertificateAndTrace() throws Exception {
        signIn(MasterDataFormTest.ONE_PPO);
        scan();
        // Exactly one certificate is stored, for the sign-in's single PPO.
        assertEquals(1, app.server.certificates.size());
        BackendServer.Certificate certificate = app.server.certificates.get(0);
        assertEquals("CG1234567X", certificate.ppo);
        String shown = app.dialogText();
        // The dialog is pipe-separated: status, pensioner name, then the certificate line. The
        // (?s) flag lets . span newlines, so the regex only requires a yyyy-MM-dd date between two
        // pipes somewhere in the text.
        assertTrue(shown, shown.startsWith("success | Asha Devi | "));
        assertTrue(shown, shown.contains("Certificate ID " + certificate.id + " for PPO CG1234567X Time "));
        assertTrue(shown, shown.matches("(?s).*\\| \\d{4}-\\d\\d-\\d\\d \\|.*"));
        // The backend also keeps an authentication trace for each attempt; a success is recorded
        // as status Y with code 1.
        Map<String, String> trace = app.server.traces.get(0);
        assertEquals("Y", trace.get("auth_status"));
        assertEquals("1", trace.get("auth_code"));

        // Dismissing the result dialog returns to the OTP sign-in screen.
        app.clickInDialog("buttonOk");
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
    }

    @Test
    public void secondPpoFollowsWhenPensionerProceeds() throws Exception {
        signIn(MasterDataFormTest.TWO_PPOS);
        // Choosing one PPO of the two leaves the other for the follow-up offer.
        app.select("spinnerPensionPPO", "CG7654321Y");
        scan();
        // After the first certificate the app asks whether to continue with the PPO that remains.
        assertEquals("Do you want to proceed?: There are remaining PPOs for this pensioner.", app.dialogText());
        app.press(DialogInterface.BUTTON_POSITIVE);
        // Proceeding reopens the form with only the PPO not yet certified, plus the fallback
        // entry.
        assertEquals(List.of("UP123456789A", "PPO Not in List"), app.items("spinnerPensionPPO"));

        // Answers the next RD request, as signIn does after the form first opens.
        app.answerRd();
        app.select("spinnerPensionPPO", "UP123456789A");
        // IFSC is typed because, as MasterDataFormTest's validation order shows, Scan refuses this
        // treasury's form without it.
        app.type("editTextIFSC", "ABCD0123456");
        scan();
        assertEquals(2, app.server.certificates.size());
        String shown = app.dialogText();
        // The final dialog numbers the certificates, so the first PPO's ID still appears as item 1
        // next to the second's.
        assertTrue(shown, shown.contains("1) Certificate ID " + app.server.certificates.get(0).id + " for PPO CG7654321Y"));
        assertTrue(shown, shown.contains("Certificate ID " + app.server.certificates.get(1).id + " for PPO UP123456789A"));
    }

    @Test
    public void registerDateWithoutTimeStillLeadsToNextPpo() throws Exception {
        // The backend sends the register date with no time part; the test expects the second PPO
        // to be offered all the same.
        app.server.registerDateFormat = "yyyy-MM-dd";
        signIn(MasterDataFormTest.TWO_PPOS);
        app.select("spinnerPensionPPO", "CG7654321Y");
        scan();
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("UP123456789A", "PPO Not in List"), app.items("spinnerPensionPPO"));
    }

    @Test
    public void pensionerStoppingAfterFirstPpoSeesItsId() throws Exception {
        signIn(MasterDataFormTest.TWO_PPOS);
        app.select("spinnerPensionPPO", "CG7654321Y");
        scan();
        // Declining the follow-up still shows the certificate that was already issued.
        app.press(DialogInterface.BUTTON_NEGATIVE);
        String shown = app.dialogText();
        assertTrue(shown, shown.contains("1) Certificate ID " + app.server.certificates.get(0).id + " for PPO CG7654321Y"));
    }

    @Test
    public void refusalsShowTheirReasons() throws Exception {
        signIn(MasterDataFormTest.ONE_PPO);
        // Sessions are expired after sign-in, so the server rejects the capture's verification.
        app.server.expireSessions();
        scan();
        // The refusal starts with fail and the server's reason, and the trace records N.
        assertTrue(app.dialogText(), app.dialogText().startsWith("fail | Session is not verified\n\nResident authentication failed. K-100"));
        assertEquals("N", app.server.traces.get(0).get("auth_status"));
        // OK goes back to sign-in, which is why the second attempt signs in again.
        app.clickInDialog("buttonOk");

        // The second attempt fails on a biometric mismatch instead.
        app.server.biometricMatches = false;
        signIn(MasterDataFormTest.ONE_PPO);
        scan();
        assertTrue(app.dialogText(), app.dialogText().startsWith("fail | Biometric data did not match. 300\n\nResident authentication failed. K-100"));
        // Neither refusal stored a certificate.
        assertTrue(app.server.certificates.isEmpty());
    }

    @Test
    public void unregisteredDeviceAtCaptureLeadsToRegistration() throws Exception {
        signIn(MasterDataFormTest.ONE_PPO);
        // The device value changes after sign-in to one that was never registered.
        app.rd.dc = "ffff-0000-1111";
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        app.press(DialogInterface.BUTTON_POSITIVE);
        // Only the info request is answered: the registration prompt appears before any capture
        // request is sent.
        app.answerRd();
        assertEquals("Registered Biometric Device Not Found: Please register this device firstly.", app.dialogText());
        // Accepting the prompt leads back to the OTP sign-in screen.
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
    }

    @Test
    public void otherRegisteredDeviceAtCaptureIssuesCertificate() throws Exception {
        // Registers a second device value, signs in under a1b2-c3d4-e5f6 and captures under
        // ffff-0000-1111. A capture from a registered device other than the one used at sign-in is
        // expected to yield a certificate.
        app.rd.dc = "ffff-0000-1111";
        app.registerDevice();
        app.rd.dc = "a1b2-c3d4-e5f6";
        signIn(MasterDataFormTest.ONE_PPO);
        app.rd.dc = "ffff-0000-1111";
        scan();
        assertEquals(1, app.server.certificates.size());
        assertTrue(app.dialogText().startsWith("success | Asha Devi | "));
    }

    @Test
    public void cancelledCaptureSaysSo() throws Exception {
        signIn(MasterDataFormTest.ONE_PPO);
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.answerRd();
        // The capture request is cancelled instead of answered.
        app.cancelRd();
        assertEquals("Message: Scan Failed/Aborted!", app.dialogText());
    }

    @Test
    public void irisServiceAloneIssuesCertificateByIris() throws Exception {
        // With only an iris RD app present, both requests must be addressed to the iris service;
        // each pending request's action names the service and the step.
        app.rdApps = new String[] {"iris"};
        signIn(MasterDataFormTest.ONE_PPO);
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("in.gov.valberio.rdservice.iris.INFO", app.pendingRdRequest().getAction());
        app.answerRd();
        assertEquals("in.gov.valberio.rdservice.iris.CAPTURE", app.pendingRdRequest().getAction());
        app.answerRd();
        assertEquals(1, app.server.certificates.size());
        assertTrue(app.dialogText().startsWith("success | Asha Devi | "));
    }
}
