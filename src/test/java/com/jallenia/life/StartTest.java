/*
 * Drives the app through AppDriver. Each test runs on a new driver with a fresh server, and the
 * driver's close stops that server. The tests check where the splash screen leads, depending on
 * the files in the app's files directory. They also check the one-time master-data copy and
 * switching the screen texts by language.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.android.material.textfield.TextInputLayout;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver resets Global's static fields, which otherwise carry over between tests.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void unregisteredDeviceStartsAtOperatorRegistration() {
        // With no hash.txt or deviceid.txt, the splash leads to the OTP screen in operator mode
        // "O".
        app.start();
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
        assertEquals("O", Global.authType);
        assertEquals("Device Registration", app.text("textViewHeader"));
    }

    @Test
    public void registeredDeviceStartsAtPensionerSignIn() throws Exception {
        // deviceid.txt holds the type and the id split at "$". "VALBERIO.FP$D77" gives deviceType
        // "VALBERIO.FP" and deviceid "D77".
        app.write("hash.txt", "H1");
        app.write("deviceid.txt", "VALBERIO.FP$D77");
        app.start();
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
        assertEquals("R", Global.authType);
        assertEquals("H1", Global.hash);
        assertEquals("D77", Global.deviceid);
        assertEquals("VALBERIO.FP", Global.deviceType);
        assertEquals("Pensioner Authentication", app.text("textViewHeader"));
    }

    @Test
    public void splashCopiesMasterAssetOnce() throws Exception {
        app.start();
        assertTrue(app.read("onemaster.txt").contains("<category_code>CP</category_code>"));
        // A second start leaves the overwritten file as it is, so the asset is not copied over an
        // existing file.
        app.write("onemaster.txt", "changed");
        app.start();
        assertEquals("changed", app.read("onemaster.txt"));
    }

    @Test
    public void languageSpinnerSwitchesTexts() {
        app.start();
        // The submit button has the ID etEmail. Its text and both hints follow the selected
        // language.
        app.select("lang_spinner", "हिंदी");
        assertEquals("आधार संख्या", ((TextInputLayout) app.view("input_layout_aadhaar")).getHint().toString());
        assertEquals("मोबाइल नंबर", ((TextInputLayout) app.view("input_layout_mobile")).getHint().toString());
        assertEquals("जमा करें", app.text("etEmail"));
        app.select("lang_spinner", "English");
        assertEquals("Aadhaar Number", ((TextInputLayout) app.view("input_layout_aadhaar")).getHint().toString());
        assertEquals("Submit", app.text("etEmail"));
    }
}
