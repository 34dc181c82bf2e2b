/*
 * Runs the README's library examples here, under Robolectric (the Android host):
 *   rootcheck   ServiceCheck's checks on this machine
 *   builders    the InFocus and Samsung request builders with a certificate made by keytool
 *   iris        the iris camera library against the USB camera stand-in (IrisCamera)
 * Run with: mvn -q test-compile exec:exec@example -Dexample=NAME
 */
package stubs;

import android.app.ActivityManager;
import android.content.Context;

import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkCaptureMode;
import com.evbefen.iddk.android.IddkCaptureOperationMode;
import com.evbefen.iddk.android.IddkCaptureStatus;
import com.evbefen.iddk.android.IddkDeviceInfo;
import com.evbefen.iddk.android.IddkEyeSubType;
import com.evbefen.iddk.android.IddkImage;
import com.evbefen.iddk.android.IddkImageFormat;
import com.evbefen.iddk.android.IddkImageKind;
import com.evbefen.iddk.android.IddkInteger;
import com.evbefen.iddk.android.IddkQualityMode;
import com.jallenia.auth.UidaiAuthHelper;
import com.jallenia.life.ServiceCheck;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class Examples {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("stubs.example", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A key pair and self-signed certificate, as the server would hold them, made by the JDK's
     * keytool: alias "server", password "changeit".
     */
    public static KeyStore serverKeys() throws Exception {
        File store = new File(Files.createTempDirectory("keys").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "400",
                "-dname", "CN=server", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return keyStore;
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = IrisCamera.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            switch (System.getProperty("stubs.example")) {
                case "rootcheck":
                    rootCheck();
                    break;
                case "builders":
                    builders();
                    break;
                case "iris":
                    iris();
                    break;
                default:
                    System.out.println("name an example: rootcheck, builders, iris");
            }
        }

        private void rootCheck() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            ServiceCheck check = new ServiceCheck(context.getPackageManager(),
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            for (Method method : ServiceCheck.class.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers()) && method.getReturnType() == boolean.class
                        && method.getParameterCount() == 0) {
                    System.out.println(method.getName() + " = " + method.invoke(check));
                }
            }
        }

        private void iris() {
            Context context = RuntimeEnvironment.getApplication();
            IrisCamera.attach(context);
            Iddk2000Apis apis = Iddk2000Apis.getInstance(context);
            ArrayList<String> names = new ArrayList<>();
            System.out.println("scan: " + apis.scanDevices(names).getValue() + " " + names);
            HIRICAMM camera = new HIRICAMM();
            System.out.println("open: " + apis.openDevice(names.get(0), camera).getValue() + ", handle " + camera.getHandle());
            IddkDeviceInfo info = new IddkDeviceInfo();
            System.out.println("device info: " + apis.getDeviceInfo(camera, info).getValue() + ", serial "
                    + info.getSerialNumber().trim() + ", type " + info.getDeviceTypeID());
            IddkInteger width = new IddkInteger();
            IddkInteger height = new IddkInteger();
            System.out.println("init: " + apis.initCamera(camera, width, height).getValue() + ", " + width.getValue()
                    + "x" + height.getValue());
            System.out.println("start: " + apis.startCapture(camera, new IddkCaptureMode(IddkCaptureMode.IDDK_FRAMEBASED), 3,
                    new IddkQualityMode(IddkQualityMode.IDDK_QUALITY_NORMAL),
                    new IddkCaptureOperationMode(IddkCaptureOperationMode.IDDK_AUTO_CAPTURE),
                    new IddkEyeSubType(IddkEyeSubType.IDDK_UNKNOWN_EYE), false, null).getValue());
            IddkCaptureStatus status = new IddkCaptureStatus();
            while (status.getValue() != IddkCaptureStatus.IDDK_COMPLETE
                    && apis.getCaptureStatus(camera, status).getValue() == 0) {
                System.out.println("capture status: " + status.getValue());
            }
            ArrayList<IddkImage> images = new ArrayList<>();
            System.out.println("result image: " + apis.getResultImage(camera, new IddkImageKind(IddkImageKind.IDDK_IKIND_K2),
                    new IddkImageFormat(IddkImageFormat.IDDK_IFORMAT_MONO_RAW), (byte) 100, images, new IddkInteger()).getValue()
                    + ", " + images.get(0).getImageWidth() + "x" + images.get(0).getImageHeight());
            System.out.println("stop: " + apis.stopCapture(camera).getValue() + ", deinit: " + apis.deinitCamera(camera).getValue()
                    + ", close: " + apis.closeDevice(camera).getValue());
        }

        private void builders() throws Exception {
            byte[] certificate = serverKeys().getCertificate("server").getEncoded();

            UidaiAuthHelper helper = new UidaiAuthHelper(certificate);
            System.out.println("InFocus registration:\n" + helper.GenerateRegistrationXMLForInFocus(
                    "Ravi Kumar", "MI", true, false, "IRISDATA", "00:11:22:33:44:55", "op@example.in"));
            System.out.println("Samsung life certificate:\n" + helper.createAliveXMLForIris_EKYC_SAMSUNG(
                    "Asha Devi", "MI", true, false, "", "CG1234567X", "asha@example.in", "SBI", "12345678901",
                    false, false, "CGOV", "CP", "PB"));
            System.out.println("err attribute: " + helper.getXMLAttribute("<AuthRes ret=\"n\" err=\"300\"/>", "err"));
        }
    }
}
