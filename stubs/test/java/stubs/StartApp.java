/*
 * The start command's runner: plays the host's part for the app under Robolectric. It starts the
 * server stand-in, points Global.serverurl at it, launches SplashActivity, lets the splash pass
 * and prints the screen. Arguments (or -Dsteps="A;B;...") are steps a user takes, run in order,
 * each followed by the screen and any dialog it brings up:
 *   registered          the device is registered (registration files, known to the server)
 *   type:ID=TEXT        type TEXT into the field ID (TEXT @otp: the OTP the server sent last)
 *   click:ID            tap the view ID
 *   dialog:ID           tap the view ID of the dialog shown last (such as buttonOk)
 *   select:ID=ITEM      pick ITEM in the spinner ID
 *   rd                  the RD service stand-in answers the app's waiting request
 *   rd:notready         ... as a service whose device is not connected
 *   rd:error            ... with a failed capture
 *   rd:cancel           the user backs out of the RD service
 *   yes / no / ok       press that button of the dialog shown last
 *   start               launch the app again
 */
package stubs;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("stubs.steps", String.join(";", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("run failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            AppDriver app = new AppDriver();
            System.out.println("server stand-in at " + app.server.url());
            try {
                String[] steps = System.getProperty("stubs.steps", "").split(";");
                boolean started = false;
                for (String step : steps) {
                    if (step.equals("registered")) {
                        app.registerDevice();
                        continue;
                    }
                    if (!started) {
                        start(app);
                        started = true;
                    }
                    if (!step.isEmpty()) {
                        step(app, step);
                    }
                }
                if (!started) {
                    start(app);
                }
            } finally {
                app.close();
            }
        }

        private static void start(AppDriver app) {
            app.start();
            System.out.println("> start\n" + app.describe() + app.newDialogs());
        }

        private static void step(AppDriver app, String step) throws Exception {
            String[] parts = step.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "type": {
                    String[] kv = arg.split("=", 2);
                    app.type(kv[0], kv[1].equals("@otp") ? app.server.lastOtp : kv[1]);
                    break;
                }
                case "click":
                    app.click(arg);
                    break;
                case "dialog":
                    app.clickInDialog(arg);
                    break;
                case "select": {
                    String[] kv = arg.split("=", 2);
                    app.select(kv[0], kv[1]);
                    break;
                }
                case "rd":
                    if (app.pendingRdRequest() == null) {
                        System.out.println("(no RD service request is waiting)");
                        return;
                    }
                    if (arg.equals("cancel")) {
                        app.cancelRd();
                        break;
                    }
                    app.rd.ready = !arg.equals("notready");
                    app.rd.captureError = arg.equals("error") ? 700 : 0;
                    System.out.println("  RD service asked: " + app.pendingRdRequest().getAction());
                    app.answerRd();
                    break;
                case "yes":
                case "ok":
                    app.press(DialogInterface.BUTTON_POSITIVE);
                    break;
                case "no":
                    app.press(DialogInterface.BUTTON_NEGATIVE);
                    break;
                case "start":
                    app.start();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("> " + step + "\n" + app.describe() + app.newDialogs()
                    + (app.pendingRdRequest() != null ? "  (RD service request waiting: "
                    + app.pendingRdRequest().getAction() + ")\n" : ""));
        }
    }
}
