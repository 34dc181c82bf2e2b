/*
 * Wraps a fingerprint SDK object in an Activity subclass that opens the reader, captures one
 * finger and reports the image, template and quality through a HelperInterface callback.
 * InitDevice builds the SDK object and opens the device, and sets deviceState to 1 when the open
 * succeeds. BeginCapture then either waits 3 seconds in that state or runs at once. BeginCapture1
 * performs the capture and calls helper.handlerFunction on SDK capture failure and on success. The
 * static deviceConnected flag is written from SDK connect and disconnect events, and a capture
 * only starts while it is true. A broadcast receiver requests USB permission for a matching reader
 * and opens its connection.
 */
package com.jalvivo.andriodwrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.aadhar.commonapi.HelperInterface;
import com.mivovex.SDK.AndroidBSP.NBioBSPJNI;

import java.util.Iterator;

@TargetApi(12)
public class JalviVoWrapper extends Activity {
    /**
     * Action shared by the PendingIntent that requestPermission fires and by the receiver branch
     * that handles the answer.
     */
    public static final String ACTION_USB_PERMISSION = "com.jallenia.commonapitester.USB_PERMISSION";
    static Object sharedLock;
    /**
     * Written only by CaptureCallbackHandler and DisconnectDevice; BeginCapture does not capture
     * while it is false.
     */
    static boolean deviceConnected;
    public static PendingIntent mPermissionIntent;
    public static UsbManager mManager;
    public static UsbDevice mDevice;
    public static UsbInterface mInterface;
    public static UsbDeviceConnection mDeviceConnection;
    /**
     * Static; reset to 30 at each BeginCapture and then overwritten with the last captured image
     * quality in BeginCapture1.
     */
    static int captureQuality = 30;
    Activity activity;
    NBioBSPJNI objBioBSP;
    NBioBSPJNI.Export export;
    NBioBSPJNI.Export.DATA data;
    NBioBSPJNI.Export.AUDIT audit;
    NBioBSPJNI.DEVICE_INFO_EX deviceInfo;
    int securityLevel = 5;
    int thresholdQuality = 50;
    int defaultQuality = 50;
    int identifyQuality = 50;
    /**
     * Passed to Capture and to SetInitInfo; starts at 5000 and is changed by SetCaptureTimeout.
     */
    int captureTimeout = 5000;
    Activity parentActivity = null;

    int threshold = 60;
    /**
     * Handles attach, detach and permission broadcasts, and relies on the static mManager being
     * set before any broadcast arrives.
     */
    BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Iterator iterator = mManager.getDeviceList().values().iterator();
                while (true) {

                    if (!iterator.hasNext())
                        return;
                    UsbDevice device = (UsbDevice) iterator.next();
                    long productId = device.getProductId();
                    long vendorId = device.getVendorId();

                    // 1616 and 2694 are the values GetAttachedDeviceID and
                    // GetAttachedDeviceVendorID compute from "0650" and "0A86"; only the first
                    // matching device gets a permission request.
                    if ((productId == 1616L) && (vendorId == 2694L)) {

                        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        mManager.requestPermission(device, mPermissionIntent);

                        return;
                    }
                }
            }
            // Detach broadcasts are ignored here; the disconnected state comes from the SDK
            // callback instead.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                return;
            } else if (ACTION_USB_PERMISSION.equals(action)) {

                synchronized (this) {

                    UsbDevice permittedDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                        // Only the product ID is checked here, not the vendor ID; the opened
                        // connection and interface 0 go into static fields.
                        if ((permittedDevice != null) && (permittedDevice.getProductId() == 1616)) {

                            mDeviceConnection = mManager.openDevice(permittedDevice);
                            mInterface = permittedDevice.getInterface(0);
                        }

                    }

                }

            }

            return;
        }
    };
    /**
     * Created along with this wrapper, with the wrapper as owner, and handed both to the SDK
     * constructor and to every Capture call.
     */
    NBioBSPJNI.CAPTURE_CALLBACK captureCallback = new CaptureCallbackHandler(this);
    HelperInterface helper;
    byte[] grayImage = null;
    int imageHeight = 0;
    int imageWidth = 0;
    int errorCode = 0;
    String errorMessage = "";
    boolean success = true;
    byte[] template = null;
    byte[] rawData;
    int imageQuality = 0;
    int qualityLevel = 0;
    /**
     * 1 after a successful InitDevice until the next BeginCapture1 or disconnect, 0 otherwise; it
     * decides whether BeginCapture waits.
     */
    int deviceState = 0;
    int lastStatus;

    /**
     * Only stores the helper and resets state; objBioBSP stays null until InitDevice, so capture
     * and setter methods need InitDevice first.
     */
    public JalviVoWrapper(HelperInterface helper) {
        this.helper = helper;

        rawData = null;
        lastStatus = -1;

        NBioBSPJNI.CURRENT_PRODUCT_ID = 0;
    }

    /**
     * Converts each ARGB pixel to one luminance byte using weights 0.2989, 0.587 and 0.114,
     * ignoring alpha. A white pixel gives 0.9999 × 255 ≈ 254.97, which is truncated to 254 and
     * stored as the signed byte -2, so callers read the bytes as unsigned to get 0 to 254.
     */
    public static byte[] ARGB2Gray(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = height * width;
        int[] pixels = new int[pixelCount];
        byte[] grayBytes = new byte[pixelCount];
        // A stride equal to width packs the rows end to end, so pixel (x, y) lands at index y *
        // width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int countdown = pixelCount;
        int index = 0;
        int nextRemaining;
        // The counter runs down from pixelCount while index runs up from 0, so each pixel is
        // visited exactly once.
        for (int remaining = pixelCount; ; remaining = nextRemaining) {
            if (remaining <= 0)
                return grayBytes;

            int pixel = pixels[index];
            double red = ((0xFF0000 & pixel) >> 16);
            double green = ((0xFF00 & pixel) >> 8);
            double blue = (pixel & 0xFF);
            double luminance = 0.2989D * red + 0.587D * green + 0.114D * blue;
            grayBytes[index] = (byte) luminance;
            nextRemaining = countdown - 1;
            index++;
            countdown = nextRemaining;
        }


    }

    /**
     * Returns 0 once permission has been requested for the first device matching product ID
     * wantedProductId and vendor ID wantedVendorId. Returns -1 when no device matches or any
     * exception occurs. Needs activity to be set through SetApplicationContext first.
     */
    private int Finddevice(int wantedProductId, int wantedVendorId) {
        try {

            Iterator iterator = mManager.getDeviceList().values().iterator();

            while (true) {

                if (!iterator.hasNext())
                    return -1;
                UsbDevice device = (UsbDevice) iterator.next();

                long productId = device.getProductId();
                long vendorId = device.getVendorId();

                if ((productId == wantedProductId) && (vendorId == wantedVendorId)) {

                    // Same request flow as the attach branch of usbReceiver; the grant or refusal
                    // arrives later as an ACTION_USB_PERMISSION broadcast.
                    mPermissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    mManager.requestPermission(device, mPermissionIntent);

                    return 0;
                }

            }

        } catch (Exception ex) {

            return -1;
        }

    }

    /**
     * Always returns 0; the outcome reaches the caller only through helper.handlerFunction. When
     * the device is disconnected or an exception is caught, nothing is reported beyond the log.
     */
    public int BeginCapture() {
        try {


            Log.e("Jalvivo", "BeginCapture starts :");

            captureQuality = 30;
            if (this.deviceState == 1) {
                // right after initialization, give the device time to report its connection
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, otherwise the constructor throws and the catch below only logs it;
                // deviceConnected is read after 3000 ms, not now.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (deviceConnected) {
                            Log.e("Jalvivo", "deviceconnected");
                            BeginCapture1();
                        } else {
                            Log.e("Jalvivo", "device dis connected");
                        }
                    }
                }, 3000);


            } else {

                if (deviceConnected) {
                    Log.e("Jalvivo", "deviceconnected");
                    BeginCapture1();
                } else {
                    Log.e("Jalvivo", "device dis connected");
                }
            }
        } catch (Exception ex) {
            Log.e("Jalvivo", "Exception at capture :" + ex.getMessage());


        }
        return 0;


    }

    /**
     * Runs one capture and reports it to helper.handlerFunction; returns -1 after an SDK capture
     * error and 0 when the capture succeeded.
     */
    public int BeginCapture1() {

        // Clearing the post-init state means later BeginCapture calls run without the 3-second
        // wait.
        if (deviceState == 1) {
            this.deviceState = 0;
        }

        // Result fields are reset so that a failed capture reports null and zero values, not the
        // previous capture's image or template.
        grayImage = null;
        imageHeight = 0;
        imageWidth = 0;
        errorCode = 0;
        errorMessage = "";
        success = true;
        template = null;
        imageQuality = 0;
        qualityLevel = 0;

        NBioBSPJNI.FIR_HANDLE hEnrolFIR = objBioBSP.new FIR_HANDLE();
        NBioBSPJNI.FIR_HANDLE hCapturedFIR = objBioBSP.new FIR_HANDLE();

        NBioBSPJNI.CAPTURED_DATA capturedData = objBioBSP.new CAPTURED_DATA();
        // The code below reads the captured FIR from hCapturedFIR, the audit data from hEnrolFIR,
        // and the bitmap and quality from capturedData.
        objBioBSP.Capture(1, hCapturedFIR, captureTimeout, hEnrolFIR, capturedData, captureCallback, 0, null);

        if (objBioBSP.IsErrorOccured()) {
            Log.e("Jalvivo", "NBioBSP Capture Error: :" + objBioBSP.GetErrorCode());
            String errorStr = "NBioBSP Capture Error: " + objBioBSP.GetErrorCode();
            errorCode = objBioBSP.GetErrorCode();
            // On SDK error 271 the device is closed and reopened before this failure is reported.
            if (errorCode == 271) {
                Log.e("Jalvivo", "enters devce fail with 271 error .....");
                objBioBSP.CloseDevice();
                objBioBSP.OpenDevice();
            }
            success = false;
            // The helper receives the fixed code -2 and a message containing the SDK code, while
            // the errorCode field keeps the SDK code itself.
            helper.handlerFunction(grayImage, imageHeight, imageWidth, -2, errorStr, success, template, imageQuality, qualityLevel);

            return -1;

        } else {
            NBioBSPJNI.INPUT_FIR nbioBSPFir = objBioBSP.new INPUT_FIR();
            nbioBSPFir.SetFIRHandle(hEnrolFIR);

            NBioBSPJNI.Export.AUDIT nBioBSPAudit = export.new AUDIT();
            export.ExportAudit(nbioBSPFir, nBioBSPAudit);

            // An export error only records the code and clears success; processing continues and
            // the helper still receives the image and template.
            if (objBioBSP.IsErrorOccured()) {
                errorCode = objBioBSP.GetErrorCode();
                success = false;
            }
            grayImage = new byte[nBioBSPAudit.FingerData[0].Template[0].Data.length];
            grayImage = nBioBSPAudit.FingerData[0].Template[0].Data;


            Bitmap capturedBitmap = capturedData.getImage();
            // The image handed to the helper is the gray conversion of the captured bitmap, width
            // × height bytes.
            grayImage = ARGB2Gray(capturedBitmap);
            imageHeight = capturedBitmap.getHeight();
            imageWidth = capturedBitmap.getWidth();

            byte[] fmr;

            nbioBSPFir.SetFIRHandle(hCapturedFIR);

            NBioBSPJNI.Export.DATA nbioBSPData = export.new DATA();
            // Exports the captured FIR with format argument 36; the first template of the first
            // finger becomes the template reported to the helper.
            export.ExportFIR(nbioBSPFir, nbioBSPData, 36);

            if (objBioBSP.IsErrorOccured()) {
                errorCode = objBioBSP.GetErrorCode();
                success = false;

            }
            fmr = new byte[nbioBSPData.FingerData[0].Template[0].Data.length];
            fmr = nbioBSPData.FingerData[0].Template[0].Data;

            template = fmr;
            imageQuality = capturedData.getImageQuality();
            captureQuality = capturedData.getImageQuality();

            // Example: quality 45 falls in 41 to 60 and gives level 3. Scores from 0 to 20 give 5,
            // higher scores give lower levels, and anything above 80 or below 0 gives 1.
            if (imageQuality >= 0 && imageQuality <= 20) {
                qualityLevel = 5;
            } else if (imageQuality > 20 && imageQuality <= 40) {
                qualityLevel = 4;
            } else if (imageQuality > 40 && imageQuality <= 60) {
                qualityLevel = 3;
            } else if (imageQuality > 60 && imageQuality <= 80) {
                qualityLevel = 2;
            } else {
                qualityLevel = 1;
            }
            Log.e("Jalvivo", "NBioBSP Capture ");
            helper.handlerFunction(grayImage, imageHeight, imageWidth, errorCode, errorMessage, success, template, imageQuality, qualityLevel);
        }


        return 0;
    }

    /**
     * Returns the SDK's pending error code, or 0 when no error is flagged; needs InitDevice first.
     */
    public int CheckError() {
        int error;
        if (objBioBSP.IsErrorOccured()) {
            error = objBioBSP.GetErrorCode();
        } else
            error = 0;
        return error;
    }

    /**
     * Clears the same state as the SDK disconnect event and disposes the SDK object, so InitDevice
     * must run again before any capture; exceptions are only logged.
     */
    public void DisconnectDevice() {
        try {
            deviceConnected = false;
            deviceState = 0;
            objBioBSP.CloseDevice();
            objBioBSP.dispose();
            Log.e("Jalvivo", "Uninit device");
        } catch (Exception ex) {
            Log.e("Jalvivo", "Exception during UNINIT : " + ex.getMessage());
        }


    }

    /**
     * Parsing the hex string "0650" gives 1616, the product ID the USB receiver matches.
     */
    public int GetAttachedDeviceID() {

        return Integer.parseInt("0650", 16);
    }

    public int GetAttachedDeviceVendorID() {
        // "0A86" parses to 2694, the vendor ID the USB receiver matches.
        return Integer.parseInt("0A86", 16);
    }

    /**
     * Dereferences objBioBSP, so it needs InitDevice first; the returned make is a fixed string.
     */
    public String GetDeviceMake() {

        deviceInfo = objBioBSP.new DEVICE_INFO_EX();

        return "Mivovex";
    }

    public String GetDeviceModel() {
        return "HFDU08";
    }

    public String GetDeviceSerialNumber() {
        return "NOT YET PROGRAMMED";
    }

    public int GetDeviceType() {
        return 0;
    }

    public String GetVersion() {

        // Needs InitDevice first, since objBioBSP is null before it.
        return objBioBSP.GetVersion();
    }

    /**
     * Recreates the SDK object on every call and opens the device. Returns 0 on success or the SDK
     * error code on failure, and -1 when an exception is thrown, such as the cast failing for a
     * helper that is not an Activity.
     */
    public int InitDevice(int mode) {
        try {

            Log.e("Jalvivo", "INITDEVICE, starting initializing...");
            grayImage = null;
            imageHeight = 0;
            imageWidth = 0;
            errorCode = 0;
            errorMessage = "";
            success = true;
            template = null;
            imageQuality = 0;
            qualityLevel = 0;

            deviceState = 0;
            rawData = null;
            lastStatus = -1;

            NBioBSPJNI.CURRENT_PRODUCT_ID = 0;
            // helper must be an Activity here; the SDK object gets captureCallback so that connect
            // and disconnect events reach CaptureCallbackHandler.
            objBioBSP = new NBioBSPJNI("YOUR_NBIOBSP_LICENSE_KEY", (Activity) helper, captureCallback);

            Log.e("Jalvivo", "objBioBSP  in completed");
            // Export, AUDIT and DATA are inner objects bound to this SDK instance, so each call
            // rebuilds them along with it.
            export = objBioBSP.new Export();

            audit = export.new AUDIT();
            data = export.new DATA();
            objBioBSP.OpenDevice();
            Log.e("Jalvivo", "OpenDevice, waiting for device to get initialized...");

            int openErrorCode = 0;

            if (objBioBSP.IsErrorOccured()) {
                openErrorCode = objBioBSP.GetErrorCode();
                Log.e("Jalvivo", "try again, Error NBioBSP  in DeviceIoControl :" + objBioBSP.GetErrorCode());


            } else {

                // Marks a fresh open so that the first BeginCapture waits 3 seconds before
                // checking deviceConnected.
                deviceState = 1;
                Log.e("Jalvivo", "INIT FUnction ended ");


            }

            return openErrorCode;


        } catch (Exception e) {

            Log.e("Jalvivo", "eroorL :" + e.getMessage());
            Log.e("Jalvivo", "objBioBSP :" + (objBioBSP != null ? objBioBSP.GetErrorCode() : "not created"));

        }
        return -1;


    }

    /**
     * Returns false when context is not an Activity; the stored activity is used by Finddevice and
     * showInfoDialog.
     */
    public boolean SetApplicationContext(Context context) {
        try {

            activity = (Activity) context;
        } catch (Exception ex) {

            return false;
        }
        return true;
    }

    /**
     * Needs InitDevice first; the timeout is both pushed to the SDK defaults and kept for the
     * Capture call in BeginCapture1.
     */
    public void SetCaptureTimeout(int timeout) {

        NBioBSPJNI.INIT_INFO_0 initInfo_0 = objBioBSP.new INIT_INFO_0();
        initInfo_0.DefaultTimeout = timeout;
        captureTimeout = timeout;
        objBioBSP.SetInitInfo(initInfo_0);

    }

    public void SetFingerprintBiometricDataType(String storageString) {

    }

    /**
     * The argument is only stored in thresholdQuality and threshold. The SDK receives image
     * quality 30 for verify, enroll and identify, together with securityLevel and captureTimeout.
     */
    public void SetThresholdQuality(int quality) {
        thresholdQuality = quality;
        threshold = quality;
        NBioBSPJNI.INIT_INFO_0 initInfo_0 = objBioBSP.new INIT_INFO_0();
        initInfo_0.VerifyImageQuality = 30;
        initInfo_0.EnrollImageQuality = 30;
        initInfo_0.IdentifyImageQuality = 30;
        initInfo_0.SecurityLevel = securityLevel;
        initInfo_0.DefaultTimeout = captureTimeout;
        objBioBSP.SetInitInfo(initInfo_0);

    }

    /**
     * Replaces the helper that receives capture results; InitDevice still casts whichever helper
     * is set to Activity.
     */
    public void registerCallback(HelperInterface helperCallback) {
        helper = helperCallback;
    }

    /**
     * Needs activity set through SetApplicationContext; the dialog cannot be cancelled, so only OK
     * closes it, and the empty listener adds nothing to the button's own dismissal.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle("Information");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }


}
