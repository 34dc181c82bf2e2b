/*
 * Covers the pensioner form opened after sign-in: loading master data from the cached file or the
 * backend, prefilling from the pensioner's PPO records, the cascading authority, agency and
 * treasury spinners, per-field colouring, and the order in which Scan validates the form. signIn
 * drives the OTP step and runs a prepare hook just before the OTP is submitted. This lets a test
 * delete, rename or rewrite the master-data files before the form reads them. Results are read
 * back through spinner items, view text, text colours, input hints and the backend's request log.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MasterDataFormTest {

    /**
     * Sign-in ids whose backend records carry zero, one and two PPOs; LifeCertificateTest reuses
     * them.
     */
    static final String NO_PPO = "234567890124";
    static final String ONE_PPO = "987654321096";
    static final String TWO_PPOS = "345678901238";

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // A registered device makes signIn take the pensioner path and land on the form.
        app.registerDevice();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** A pensioner signs in; before the form opens, prepare changes the phone's files. */
    private void signIn(String aadhaar, Runnable prepare) {
        app.start();
        // The email is left blank, as for a pensioner.
        app.requestOtp(aadhaar, "9876543210", "");
        app.type("editTextOTP", app.server.lastOtp);
        // Runs after the OTP is typed but before the etEmail click submits it, so any file changes
        // are in place when the form opens.
        prepare.run();
        app.click("etEmail");
        // Every sign-in here must reach the form, so a failed sign-in shows up at this point
        // rather than as a missing view later.
        assertTrue(app.activity instanceof CommonActivity);
    }

    private void signIn(String aadhaar) {
        signIn(aadhaar, () -> { });
    }

    private File file(String name) {
        // Master-data files are resolved in the app's files directory.
        return new File(app.filesDir(), name);
    }

    private String selected(String spinner) {
        // String.valueOf turns a null selection into the text null instead of throwing.
        return String.valueOf(((Spinner) app.view(spinner)).getSelectedItem());
    }

    private String hint(String id) {
        return ((TextInputLayout) app.view(id)).getHint().toString();
    }

    private int colour(String id) {
        return ((EditText) app.view(id)).getCurrentTextColor();
    }

    @Test
    public void cachedMasterDataFillsFormWithoutDownload() {
        // With onemaster.txt already cached, the categories come from it, and the request log
        // proves no category download was made.
        signIn(NO_PPO);
        assertEquals(List.of("--Select Category--", "Civil Pensioner", "Defence Pensioner", "Family Pensioner"),
                app.items("spinnerPensionCategory"));
        assertFalse(app.server.requests.contains("/Jp_fetch/categoryall"));
    }

    @Test
    public void missingMasterDataIsDownloadedAndCached() throws Exception {
        // Deleting the cache before the form opens forces a download.
        signIn(NO_PPO, () -> file("onemaster.txt").delete());
        assertTrue(app.items("spinnerPensionCategory").contains("Freedom Fighter"));
        assertTrue(app.read("onemaster.txt").contains("Freedom Fighter"));
        // master.txt records the download as a yyyy-MM-dd date and the word Downloaded, separated
        // by a dollar sign.
        assertTrue(app.read("master.txt").matches("\\d{4}-\\d\\d-\\d\\d\\$Downloaded"));
    }

    @Test
    public void brokenMasterDataIsDeletedAndDownloaded() throws Exception {
        signIn(NO_PPO, () -> {
            try {
                // A cache cut off mid-element cannot be parsed; the form is expected to delete it
                // and download a new copy.
                app.write("onemaster.txt", "<master><category><c>");
            } catch (Exception e) {
                // The hook is a Runnable, which cannot throw checked exceptions, so write's
                // failure is wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        assertTrue(app.items("spinnerPensionCategory").contains("Freedom Fighter"));
        assertTrue(app.read("onemaster.txt").contains("Freedom Fighter"));
    }

    @Test
    public void failedDownloadFallsBackToOldCopyOrOffersRestart() throws Exception {
        // With downloads failing and only onemaster_old.txt present, OK makes the form use the old
        // copy. The categories then come from it, and the old file no longer exists afterwards.
        app.server.masterDataAvailable = false;
        signIn(NO_PPO, () -> file("onemaster.txt").renameTo(file("onemaster_old.txt")));
        assertEquals("Failed to download master data: Click OK to proceed further", app.dialogText());
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Civil Pensioner", app.items("spinnerPensionCategory").get(1));
        assertFalse(file("onemaster_old.txt").exists());

        // In the second run there is no cache and no old copy. After the same first dialog the
        // form can only ask for a restart, and OK returns to sign-in.
        signIn(NO_PPO, () -> file("onemaster.txt").delete());
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error: Old master data file is not present. Please restart the app.", app.dialogText());
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity instanceof OTPAuthenticationActivity);
    }

    @Test
    public void unevenCachedMasterDataKeepsRowsAligned() {
        signIn(NO_PPO, () -> {
            try {
                // Rewrites the cache so its rows are uneven: two elements removed, an agency name
                // emptied, and newlines added before each d element. Parsing must keep each row's
                // fields together.
                app.write("onemaster.txt", app.read("onemaster.txt")
                        .replace("<valid_rule>16</valid_rule>", "")
                        .replace("<disbursing_code>STHR</disbursing_code>", "")
                        .replace("<d>", "\n  <d>")
                        .replace("<agency_name>Ambala Treasury</agency_name>", "<agency_name></agency_name>"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The uneven file is still accepted and not replaced by a download.
        assertFalse(app.server.requests.contains("/Jp_fetch/categoryall"));
        app.select("spinnerPension", "Central Government");
        // The cascades still pair each name with its own children despite the uneven rows.
        assertEquals(List.of("--Select Disbursing Agency--", "Public Sector Bank", "Defence Accounts", "Pension Office"),
                app.items("spinnerPensionDisbursingAgency"));
        app.select("spinnerPensionDisbursingAgency", "Public Sector Bank");
        assertEquals(List.of("--Select Agency--", "State Bank", "National Bank"), app.items("spinnerBankName"));
        app.select("spinnerPension", "Uttar Pradesh Government");
        app.select("spinnerPensionDisbursingAgency", "Treasury Uttar Pradesh");
        app.select("spinnerBankName", "Lucknow Treasury");
        app.type("editTextAccountNum", "1234567890");
        // The account rule for Lucknow Treasury still colours ten digits green, as it does with
        // the unaltered file.
        assertEquals(Color.parseColor("#0B610B"), colour("editTextAccountNum"));
    }

    /** A finger put down on the view at y = fromY and lifted at toY. */
    private void drag(View view, float fromY, float toY) {
        // All three events share one down time, so they form a single gesture; x stays at 20
        // throughout.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 20, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 20, toY, 0));
    }

    @Test
    public void consentTextTogglesConsentOnTapNotOnScroll() {
        signIn(NO_PPO);
        CheckBox consent = app.view("checkBoxConsent2");
        // A 280-pixel drag counts as a scroll and must not toggle consent.
        drag(app.view("webview1"), 20, 300);
        assertFalse(consent.isChecked());
        // A drag of zero distance counts as a tap and ticks the box.
        drag(app.view("webview1"), 20, 20);
        assertTrue(consent.isChecked());
    }

    @Test
    public void twoPposOfferPickerThatPrefillsOrClears() {
        signIn(TWO_PPOS);
        // With two PPOs the picker is shown with both numbers, in either order, and the fallback
        // entry last.
        assertEquals(View.VISIBLE, app.view("ppo_layout").getVisibility());
        List<String> ppos = app.items("spinnerPensionPPO");
        assertEquals(3, ppos.size());
        assertTrue(ppos.containsAll(List.of("UP123456789A", "CG7654321Y")));
        assertEquals("PPO Not in List", ppos.get(2));

        // Choosing a PPO fills the form from its record; a blank email in the record stays blank.
        app.select("spinnerPensionPPO", "UP123456789A");
        assertEquals("Ram Lal", app.text("editTextName"));
        assertEquals("UP123456789A", app.text("editTextPPO"));
        assertEquals("", app.text("editTextEmail"));
        assertTrue(((RadioButton) app.view("radioReEmployedNo")).isChecked());
        assertTrue(((RadioButton) app.view("radioReMarriageNo")).isChecked());
        assertEquals("Family Pensioner", selected("spinnerPensionCategory"));
        assertEquals("Uttar Pradesh Government", selected("spinnerPension"));
        assertEquals("Treasury Uttar Pradesh", selected("spinnerPensionDisbursingAgency"));
        assertEquals("Lucknow Treasury", selected("spinnerBankName"));

        // The fallback entry clears everything the previous choice filled in.
        app.select("spinnerPensionPPO", "PPO Not in List");
        assertEquals("", app.text("editTextName"));
        assertEquals("", app.text("editTextPPO"));
        assertEquals("--Select Category--", selected("spinnerPensionCategory"));
        assertEquals("--Select Authority--", selected("spinnerPension"));
    }

    @Test
    public void onePpoIsPrefilledWithoutPicker() {
        signIn(ONE_PPO);
        // With one PPO the picker stays hidden and the single record is applied directly.
        assertEquals(View.GONE, app.view("ppo_layout").getVisibility());
        assertEquals("Asha Devi", app.text("editTextName"));
        assertEquals("CG1234567X", app.text("editTextPPO"));
        assertEquals("asha@example.in", app.text("editTextEmail"));
        assertEquals("12345678901", app.text("editTextAccountNum"));
        assertEquals("Civil Pensioner", selected("spinnerPensionCategory"));
        assertEquals("Central Government", selected("spinnerPension"));
        assertEquals("Public Sector Bank", selected("spinnerPensionDisbursingAgency"));
        assertEquals("State Bank", selected("spinnerBankName"));
    }

    @Test
    public void noPpoGivesEmptyForm() {
        signIn(NO_PPO);
        assertEquals("", app.text("editTextName"));
        assertEquals("", app.text("editTextPPO"));
        assertEquals("--Select Category--", selected("spinnerPensionCategory"));
        assertEquals("--Select Authority--", selected("spinnerPension"));
    }

    @Test
    public void authorityAndDisbursingAgencyCascade() {
        signIn(NO_PPO);
        app.select("spinnerPension", "Central Government");
        // Choosing Central Government also shows a toast with the PPO length rule for that
        // authority.
        assertEquals("PPO length should be 10", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("--Select Disbursing Agency--", "Public Sector Bank", "Defence Accounts", "Pension Office"),
                app.items("spinnerPensionDisbursingAgency"));

        app.select("spinnerPensionDisbursingAgency", "Pension Office");
        // Pension Office has no agencies, so the bank spinner holds a single Not Applicable entry.
        assertEquals(List.of("Not Applicable"), app.items("spinnerBankName"));
        app.select("spinnerPensionDisbursingAgency", "Defence Accounts");
        // The account field's hint follows the chosen disbursing agency, as the agency label does
        // below.
        assertEquals("HO Number", hint("input_layout_account"));
        app.select("spinnerPensionDisbursingAgency", "Public Sector Bank");
        assertEquals(List.of("--Select Agency--", "State Bank", "National Bank"), app.items("spinnerBankName"));
        assertEquals("Agency", app.text("textViewPensionAgency"));
        assertEquals("Pension Account Number", hint("input_layout_account"));

        app.select("spinnerPension", "Haryana Government");
        app.select("spinnerPensionDisbursingAgency", "Treasury Haryana");
        assertEquals("Treasury", app.text("textViewPensionAgency"));
        assertEquals("UPC", hint("input_layout_account"));

        app.select("spinnerPension", "West Bengal Government");
        app.select("spinnerPensionDisbursingAgency", "Treasury West Bengal");
        // Under West Bengal's treasury the PPO field's hint changes as well.
        assertEquals("PPO ID", hint("input_layout_ppo"));
        app.select("spinnerPensionDisbursingAgency", "State Treasury Direct");
        assertEquals(List.of("Not Applicable"), app.items("spinnerBankName"));

        app.select("spinnerPension", "Uttar Pradesh Government");
        app.select("spinnerPensionDisbursingAgency", "Treasury Uttar Pradesh");
        app.select("spinnerBankName", "Lucknow Treasury");
        // Choosing Lucknow Treasury shows the IFSC field.
        assertEquals(View.VISIBLE, app.view("ifscLayout").getVisibility());
    }

    @Test
    public void typedValuesAreColouredByTheirRules() {
        signIn(NO_PPO);
        app.select("spinnerPension", "Uttar Pradesh Government");
        // The PPO stays red until it meets the authority's rule, then turns green: ten characters
        // fail and twelve pass.
        app.type("editTextPPO", "UP12345678");
        assertEquals(Color.parseColor("#ff0000"), colour("editTextPPO"));
        app.type("editTextPPO", "UP123456789A");
        assertEquals(Color.parseColor("#0B610B"), colour("editTextPPO"));

        app.select("spinnerPensionDisbursingAgency", "Treasury Uttar Pradesh");
        app.select("spinnerBankName", "Lucknow Treasury");
        // Nine digits are coloured red and ten green.
        app.type("editTextAccountNum", "123456789");
        assertEquals(Color.parseColor("#ff0000"), colour("editTextAccountNum"));
        app.type("editTextAccountNum", "1234567890");
        assertEquals(Color.parseColor("#0B610B"), colour("editTextAccountNum"));

        app.type("editTextIFSC", "ABCD0123456");
        assertEquals(Color.parseColor("#0B610B"), colour("editTextIFSC"));
        // A hyphen in the code turns the IFSC red.
        app.type("editTextIFSC", "AB-D0123456");
        assertEquals(Color.parseColor("#ff0000"), colour("editTextIFSC"));
    }

    @Test
    public void scanValidatesTheFormInOrder() throws Exception {
        signIn(NO_PPO);
        // Answers the form's first RD request so that Scan can be clicked.
        app.answerRd();
        List<String> messages = new ArrayList<>();
        // Each run clicks Scan, records the dialog text and dismisses it, so each message reflects
        // the form as it was just before that run.
        Runnable scan = () -> {
            app.click("buttonScan");
            messages.add(app.dialogText());
            app.press(DialogInterface.BUTTON_POSITIVE);
        };
        scan.run();
        app.type("editTextName", "Ram Lal");
        scan.run();
        app.select("spinnerPensionCategory", "Civil Pensioner");
        scan.run();
        app.select("spinnerPension", "Uttar Pradesh Government");
        scan.run();
        app.select("spinnerPensionDisbursingAgency", "Treasury Uttar Pradesh");
        scan.run();
        app.select("spinnerBankName", "Lucknow Treasury");
        scan.run();
        // A short PPO, then a lowercase one, then a valid one: the length rule is checked before
        // the pattern.
        app.type("editTextPPO", "UP12345");
        scan.run();
        app.type("editTextPPO", "up123456789a");
        scan.run();
        app.type("editTextPPO", "UP123456789A");
        scan.run();
        app.type("editTextAccountNum", "1234567890");
        scan.run();
        app.type("editTextIFSC", "ABCD0123456");
        scan.run();
        // Setting either radio to Yes refuses the form; switching back to No lets validation move
        // on to the next unset field.
        app.click("radioReEmployedYes");
        scan.run();
        app.click("radioReEmployedNo");
        scan.run();
        app.click("radioReMarriageYes");
        scan.run();
        app.click("radioReMarriageNo");
        scan.run();
        app.click("checkBoxConsent2");
        app.click("buttonScan");
        // Fifteen messages for fifteen runs, and their order is the order of the checks.
        assertEquals(List.of(
                "Missing Value: Please provide the name",
                "Missing Value: Please select the pension type",
                "Missing Value: Please select the sanctioning authority",
                "Missing Value: Please select the disbursing agency",
                "Missing Value: Please select the treasury",
                "Missing Value: Please provide the PPO number",
                "Invalid Value: Please provide a PPO number of the correct length12",
                "Invalid Value: Please provide a valid PPO number",
                "Invalid Value: Please provide an account number of valid length10",
                "Invalid Value: Please provide the IFSC code",
                "Missing Value: Please select re-employment",
                "Validation Message: Form refused: re-marriage or re-employment is Yes (neither may be Yes)",
                "Missing Value: Please select re-marriage",
                "Validation Message: Form refused: re-marriage or re-employment is Yes (neither may be Yes)",
                "Pensioner Consent Required: Please tick the pensioner consent checkbox"), messages);
        // With every field valid and consent ticked, Scan asks to proceed with the finger scan.
        assertEquals("Finger Scan: Proceed?", app.dialogText());
    }
}
