/*
 * Plays the phone's part around the app under Robolectric, for the start runner and the tests:
 * starts the server stand-in and points Global.serverurl at it, opens activities the app starts
 * (as Android would), hands RD service requests to the RD service stand-in, types, clicks and
 * selects on the screen, runs the app's AsyncTasks and reads back dialogs and the screen.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.jallenia.life.Global;
import com.jallenia.life.SplashActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppDriver {

    public final BackendServer server;
    public final RdService rd = new RdService();
    public Activity activity;
    /** Which RD service apps the phone has: "fp", "iris" or both. */
    public String[] rdApps = {"fp"};
    private Intent pendingRequest;
    private int pendingRequestCode;
    private int dialogsSeen;

    public AppDriver() throws IOException {
        server = new BackendServer();
        // Global's statics outlive a test in Robolectric's sandbox: a new phone starts without them
        Global.serverurl = server.url();
        Global.authType = "";
        Global.hash = "";
        Global.deviceid = "";
        Global.deviceType = "";
        Global.map = null;
        Global.PPOValue = 0;
        Global.HINDI_LANGUAGE = false;
        Global.ENGLISH_LANGUAGE = false;
        Global.listCategory = null;
        Global.listAuthority = null;
        Global.listDisbursing = null;
        Global.listAgency = null;
        Global.scannerAttached = false;
        Global.PPO_WITH_PRAMAANID_TID.clear();
        // AsyncTask background work runs at once on the calling thread; onPostExecute still goes
        // through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    /** Writes the files a registration leaves, for a device the server knows; a second one adds to the list. */
    public void registerDevice() throws IOException {
        String[] device = server.registerDevice();
        write("hash.txt", device[1]);
        write("deviceid.txt", "VALBERIO.FP$" + device[0]);
        String registered = new File(filesDir(), "device_detail.xml").exists() ? read("device_detail.xml") : "";
        write("device_detail.xml", registered + "<device_list><deviceMake>" + rd.dpId + "</deviceMake><deviceModel>" + rd.mi
                + "</deviceModel><deviceVendor>" + rd.dpId + "</deviceVendor><dc>" + rd.dc.replace("-", "")
                + "</dc><devicehash>" + device[1] + "</devicehash><devicetype>VALBERIO.FP</devicetype><deviceid>"
                + device[0] + "</deviceid></device_list>");
    }

    public void write(String name, String text) throws IOException {
        try (FileWriter writer = new FileWriter(new File(filesDir(), name))) {
            writer.write(text);
        }
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(filesDir(), name).toPath()));
    }

    /** Launches the app at the splash and lets its 5 seconds pass. */
    public Activity start() {
        // the user allows what the app asks for at its first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE);
        // an intent that no installed app answers fails, as on a phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String kind : rdApps) {
            ComponentName service = new ComponentName("in.gov.valberio.rdservice." + kind, "RdService");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(service);
            for (String request : new String[] {"INFO", "CAPTURE"}) {
                IntentFilter filter = new IntentFilter("in.gov.valberio.rdservice." + kind + "." + request);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(service, filter);
            }
        }
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        return activity;
    }

    /** Runs what the main looper holds and opens the activities the app started. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            // a few frames, so that layout passes (and the spinners' selection callbacks) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return;
            }
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.jallenia.life.")) {
                open(next);
            } else if (next.getAction() != null && next.getAction().startsWith("in.gov.valberio.rdservice")) {
                pendingRequest = next;
                pendingRequestCode = next.getAction().endsWith("INFO") ? 1 : 2;
            }
        }
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The RD service request the app is waiting on, if any. */
    public Intent pendingRdRequest() {
        return pendingRequest;
    }

    /** Hands the waiting RD request to the RD service stand-in and delivers its answer. */
    public void answerRd() throws Exception {
        Intent request = pendingRequest;
        pendingRequest = null;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, rd.answer(request));
        settle();
    }

    /** The user backs out of the RD service. */
    public void cancelRd() {
        Intent request = pendingRequest;
        pendingRequest = null;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        settle();
    }

    public int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", "com.jallenia.life");
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    public <T extends View> T view(String name) {
        return activity.findViewById(id(name));
    }

    /** The text the view ID shows (a text view, field or button). */
    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public void type(String name, String text) {
        EditText edit = view(name);
        edit.setText(text);
        settle();
    }

    public void click(String name) {
        view(name).performClick();
        settle();
    }

    /** The items the spinner ID offers, as texts. */
    public List<String> items(String name) {
        Spinner spinner = view(name);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    public void select(String name, String item) {
        int position = items(name).indexOf(item);
        if (position < 0) {
            throw new IllegalArgumentException(item + " is not in " + name);
        }
        ((Spinner) view(name)).setSelection(position);
        settle();
    }

    /** From the OTP screen: types the sign-in details and asks for an OTP. */
    public void requestOtp(String aadhaar, String mobile, String email) {
        type("editTextAadhaar", aadhaar);
        type("editTextMobile", mobile);
        type("editTextEmail", email);
        click("etEmail");
    }

    /** From the OTP screen: asks for an OTP, types the one the server sent and submits it. */
    public void signIn(String aadhaar, String mobile, String email) {
        requestOtp(aadhaar, mobile, email);
        type("editTextOTP", server.lastOtp);
        click("etEmail");
    }

    /** The dialog shown last, if it is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Title and message (or texts) of the dialog shown last. */
    public String dialogText() {
        return text(dialog());
    }

    /** Taps the view ID of the dialog shown last. */
    public void clickInDialog(String name) {
        dialog().findViewById(id(name)).performClick();
        settle();
    }

    /** Presses a button (BUTTON_POSITIVE, BUTTON_NEGATIVE) of the alert dialog shown last. */
    public void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        settle();
    }

    /** Title and message of an alert dialog, or the texts of a custom one. */
    public static String text(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
            CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
            return title + ": " + message;
        }
        StringBuilder sb = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Dialogs shown since the last call, as texts. */
    public String newDialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        StringBuilder sb = new StringBuilder();
        for (int i = dialogsSeen; i < shown.size(); i++) {
            sb.append("  dialog: ").append(text(shown.get(i)).replace("\n", " ")).append('\n');
        }
        dialogsSeen = shown.size();
        return sb.toString();
    }

    /** What the screen shows: the activity, then each visible text, field, hint and button. */
    public String describe() {
        StringBuilder sb = new StringBuilder("screen: " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? activity.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextInputLayout) {
            TextInputLayout layout = (TextInputLayout) view;
            EditText edit = layout.getEditText();
            if (edit != null && edit.getVisibility() == View.VISIBLE) {
                sb.append("  field ").append(activity.getResources().getResourceEntryName(edit.getId()))
                        .append(" [").append(layout.getHint()).append("] = ").append(edit.getText()).append('\n');
            }
            return;
        }
        if (name != null) {
            if (view instanceof CompoundButton) {
                sb.append("  ").append(((CompoundButton) view).isChecked() ? "(x) " : "( ) ")
                        .append(((CompoundButton) view).getText()).append('\n');
            } else if (view instanceof Button) {
                sb.append("  button [").append(((Button) view).getText()).append("]\n");
            } else if (view instanceof EditText) {
                sb.append("  field ").append(name).append(" = ").append(((EditText) view).getText()).append('\n');
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append("  ").append(name).append(": ").append(((TextView) view).getText()).append('\n');
            } else if (view instanceof AdapterView && ((AdapterView<?>) view).getSelectedItem() != null) {
                sb.append("  ").append(name).append(" <").append(((AdapterView<?>) view).getSelectedItem()).append(">\n");
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public void close() {
        server.stop();
    }
}
