/*
 * Exercises the OTP sign-in screen against the test backend: requesting, resending and verifying
 * an OTP, the checks on Aadhaar, VID, mobile, email and OTP input, and what the screen shows for
 * an unknown device, an unreachable server or a scroll message. setUp registers no device, so a
 * test signs in as an operator unless it calls registerDevice first. In these tests, clicking
 * etEmail submits the current stage. Results are read from views, dialogs and the static Global
 * fields the screen sets.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class OtpSignInTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Unlike the other suites, no device is registered here.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void operatorRequestsResendsAndVerifiesOtp() {
        app.start();
        app.requestOtp("234567890124", "9876543210", "op@example.in");
        // Requesting an OTP reveals the OTP field and the resend button.
        assertEquals(View.VISIBLE, app.view("editTextOTP").getVisibility());
        assertEquals(View.VISIBLE, app.view("buttonResendOTP").getVisibility());
        String first = app.server.lastOtp;

        app.click("buttonResendOTP");
        assertEquals("Information: OTP has been resent.", app.dialogText());
        assertNotSame(first, app.server.lastOtp);

        app.type("editTextOTP", app.server.lastOtp);
        app.click("etEmail");
        assertTrue(app.activity instanceof CommonActivity);
        // An operator sign-in is recorded as O and leaves a non-empty session token.
        assertEquals("O", Global.authType);
        assertFalse(Global.sessionToken.isEmpty());
        // The server's OTPs are six digits.
        assertTrue(first.matches("[0-9]{6}"));
    }

    @Test
    public void wrongOtpShowsServerMessage() {
        app.start();
        app.requestOtp("234567890124", "9876543210", "op@example.in");
        // Picks a six-digit value that is certain to differ from the issued OTP.
        String wrong = app.server.lastOtp.equals("000000") ? "111111" : "000000";
        app.type("editTextOTP", wrong);
        app.click("etEmail");
        // A failed verification keeps the user on the sign-in screen.
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
        assertEquals("Validation Message: OTP validation failed OTP does not match", app.dialogText());
    }

    @Test
    public void pensionerSignInFillsPpoRecords() throws Exception {
        app.registerDevice();
        app.start();
        app.requestOtp("345678901238", "9876543210", "");
        // The PPO records are loaded when the OTP is requested, before it is verified.
        assertEquals(2, Global.PPOValue);
        assertEquals(2, Global.map.size());
        assertTrue(Global.map.containsKey("UP123456789A"));
        assertTrue(Global.map.containsKey("CG7654321Y"));
        app.type("editTextOTP", app.server.lastOtp);
        app.click("etEmail");
        assertTrue(app.activity instanceof CommonActivity);
        // A registered device signs in as R.
        assertEquals("R", Global.authType);
    }

    @Test
    public void unknownDeviceIsToldItIsNotAuthorised() throws Exception {
        // The device files are written by hand rather than by registration, and the test expects
        // the backend to reject this device.
        app.write("hash.txt", "H1");
        app.write("deviceid.txt", "VALBERIO.FP$D1");
        app.start();
        app.requestOtp("987654321096", "9876543210", "");
        assertTrue(app.newDialogs().contains("Warning: Device is not authorised"));
        // The OTP field stays hidden, so sign-in cannot continue.
        assertEquals(View.GONE, app.view("editTextOTP").getVisibility());
    }

    @Test
    public void aadhaarAndVidButtonsSwitchLengthAndChecksum() {
        app.start();
        app.click("radioVID");
        assertEquals("Virtual ID", ((TextInputLayout) app.view("input_layout_aadhaar")).getHint().toString());
        EditText id = app.view("editTextAadhaar");
        // In VID mode input stops at 16 digits: the seventeenth is dropped and the value is
        // coloured green.
        app.type("editTextAadhaar", "91234567890123467");
        assertEquals("9123456789012346", id.getText().toString());
        assertEquals(0xFF0B610B, id.getCurrentTextColor());
        app.click("radioAadhar");
        // Back in Aadhaar mode the same digits are cut to 12 and coloured red.
        app.type("editTextAadhaar", "9123456789012346");
        assertEquals("912345678901", id.getText().toString());
        assertEquals(0xFFFF0000, id.getCurrentTextColor());
    }

    @Test
    public void badInputsShowTheirErrors() {
        app.start();
        // These two Aadhaar numbers differ only in the last digit; the first is rejected as soon
        // as it is typed.
        app.type("editTextAadhaar", "234567890125");
        assertEquals("Invalid Value: Please check the Aadhaar number", app.dialogText());

        app.type("editTextAadhaar", "234567890124");
        app.type("editTextMobile", "987654321");
        // Clicking etEmail submits, checking the mobile number and then the email.
        app.click("etEmail");
        assertEquals("Invalid Value: Please enter a 10-digit mobile number", app.dialogText());

        app.type("editTextMobile", "9876543210");
        app.type("editTextEmail", "op@example");
        app.click("etEmail");
        assertEquals("Invalid Value: Please provide a valid email", app.dialogText());

        app.type("editTextEmail", "op@example.in");
        // With valid inputs the click requests the OTP, so the OTP length check can be reached.
        app.click("etEmail");
        app.type("editTextOTP", "12345");
        app.click("etEmail");
        assertEquals("Invalid Value: Please enter the 6-digit OTP", app.dialogText());
    }

    @Test
    public void unreachableServerSaysUnableToConnect() {
        // close, the same call tearDown makes, runs before start, and the test expects the server
        // to be unreachable.
        app.close();
        app.start();
        app.requestOtp("234567890124", "9876543210", "op@example.in");
        assertEquals("Warning: Failed to create OTP - Unable to connect to the remote server", app.dialogText());
    }

    @Test
    public void scrollMessageShowsAndIsKept() {
        app.server.scrollMessage = "r Server maintenance tonight";
        app.start();
        app.requestOtp("234567890124", "9876543210", "op@example.in");
        TextView marquee = app.view("mylinenews");
        // Three dots are appended and the text shows red; a second start appends three more.
        assertEquals("r Server maintenance tonight...", marquee.getText().toString());
        assertEquals(0xFFFF0000, marquee.getCurrentTextColor());
        app.start();
        assertEquals("r Server maintenance tonight......", app.text("mylinenews"));
    }
}
