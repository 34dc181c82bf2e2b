/*
 * Covers device registration by an operator. An OTP sign-in with an email on an unregistered
 * device opens CommonActivity, which queries the test's RD service and shows its status, then
 * checks the name and consent before a capture. On success it stores the device files and moves to
 * SplashActivity. scan types the name, ticks consent, confirms and answers the capture request, so
 * it must follow operatorSignIn, which has already answered the info request.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The operator signs in with an OTP; the registration screen asks the RD service for info. */
    private void operatorSignIn() throws Exception {
        app.start();
        app.signIn("234567890124", "9876543210", "op@example.in");
        assertTrue(app.activity instanceof CommonActivity);
        app.answerRd();
    }

    private void scan(String name) throws Exception {
        app.type("editTextName", name);
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.answerRd();
    }

    @Test
    public void readyServiceShowsGreenDeviceStatus() throws Exception {
        operatorSignIn();
        // The status line shows the RD service's device details, and the green icon is checked
        // through the Robolectric shadow's source resource id.
        assertEquals("VALBERIO.AND.001$FP300$a1b2c3d4e5f6", app.text("textViewStatus"));
        ImageView status = app.view("imageViewDeviceStatus");
        assertEquals(R.drawable.dgreen, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notReadyServiceShowsItsMessage() throws Exception {
        // With the RD service not ready, the info answer leads to the device-not-connected
        // message.
        app.rd.ready = false;
        operatorSignIn();
        assertTrue(app.dialogText().startsWith("Message: Device not connected Please connect biometric device"));
    }

    @Test
    public void scanChecksNameAndConsent() throws Exception {
        operatorSignIn();
        app.click("buttonScan");
        assertEquals("Missing Value: Please provide the name", app.dialogText());
        // A two-letter name is refused with the same message as an empty one.
        app.type("editTextName", "Ra");
        app.click("buttonScan");
        assertEquals("Missing Value: Please provide the name", app.dialogText());
        app.type("editTextName", "Ravi Kumar");
        app.click("buttonScan");
        // Consent is checked after the name passes.
        assertEquals("Operator Consent Required: Please tick the operator consent checkbox", app.dialogText());
    }

    @Test
    public void goodScanRegistersTheDeviceAndNextStartIsForPensioners() throws Exception {
        operatorSignIn();
        scan("Ravi Kumar");
        // Success moves to SplashActivity and writes hash.txt, deviceid.txt and device_detail.xml.
        // deviceid.txt is split on a literal dollar sign, escaped because split takes a regex, and
        // its second field must match the deviceid element in the XML.
        assertTrue(app.activity instanceof SplashActivity);
        String hash = app.read("hash.txt");
        String[] device = app.read("deviceid.txt").split("\\$");
        assertEquals("VALBERIO.FP", device[0]);
        assertTrue(app.read("device_detail.xml").contains("<deviceid>" + device[1] + "</deviceid>"));

        // A fresh start loads these files into Global and switches sign-in to the pensioner path.
        app.start();
        assertEquals("R", Global.authType);
        assertEquals(hash, Global.hash);
        assertEquals(device[1], Global.deviceid);
        app.type("editTextAadhaar", "987654321096");
        app.type("editTextMobile", "9876543210");
        // Here clicking etEmail requests the OTP, and the one-PPO id yields one record.
        app.click("etEmail");
        assertEquals(1, Global.PPOValue);
    }

    @Test
    public void irisServiceAloneRegistersByIris() throws Exception {
        app.rdApps = new String[] {"iris"};
        app.start();
        app.signIn("234567890124", "9876543210", "op@example.in");
        assertEquals("in.gov.valberio.rdservice.iris.INFO", app.pendingRdRequest().getAction());
        app.answerRd();
        app.type("editTextName", "Ravi Kumar");
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        // With only the iris service, the app asks to scan the eye instead of the finger.
        assertEquals("Eye Scan: Do you want to scan the eye?", app.dialogText());
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Biometric scanner is ready", app.text("textViewStatus"));
        assertEquals("in.gov.valberio.rdservice.iris.CAPTURE", app.pendingRdRequest().getAction());
        app.answerRd();
        assertTrue(app.activity instanceof SplashActivity);
        assertTrue(new File(app.filesDir(), "hash.txt").exists());
    }

    @Test
    public void refusedRegistrationShowsServerMessage() throws Exception {
        app.server.biometricMatches = false;
        operatorSignIn();
        scan("Ravi Kumar");
        // A refusal keeps the registration screen, shows the server's reason and writes no hash
        // file.
        assertTrue(app.activity instanceof CommonActivity);
        assertEquals("fail: Operator authentication failed - Biometric data did not match. 300", app.dialogText());
        assertTrue(!new File(app.filesDir(), "hash.txt").exists());
    }

    @Test
    public void failedCaptureShowsCaptureError() throws Exception {
        // The RD service answers the capture with error 700; the dialog quotes that code together
        // with its text.
        app.rd.captureError = 700;
        operatorSignIn();
        scan("Ravi Kumar");
        assertEquals("Message: Capture error :- 700 , Capture timed out", app.dialogText());
    }
}
