/*
 * Adapts a biometric client SDK to the capture-manager interface the calling app expects, and
 * accepts only iris records. initialize must run first, because it obtains the SDK instance and
 * stores the context that getDeviceInfo needs. startCapture hands the request to the SDK with a
 * listener that turns SDK statuses into the interface's integer codes and BioData, and that
 * forwards each preview frame with the latest quality. deInitialize and abortCapture pass straight
 * through to the same instance, returning 0 on SDK success and -1 otherwise.
 */
package com.selbemex;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrolio.bioclient.BiomData;
import com.lanrolio.bioclient.BiomFeedback;
import com.lanrolio.bioclient.BiometricFactor;
import com.lanrolio.bioclient.BiometricRecordType;
import com.lanrolio.bioclient.BiometricResult;
import com.lanrolio.bioclient.BiometricSDK;
import com.lanrolio.bioclient.IBioClientManager;
import com.lanrolio.bioclient.IBiometricCapture;
import com.lanrolio.bioclient.OpStatus;

import in.gov.valberio.bio.auth.androidcommonapi.BioData;
import in.gov.valberio.bio.auth.androidcommonapi.BioFactor;
import in.gov.valberio.bio.auth.androidcommonapi.BioIsoRecordType;
import in.gov.valberio.bio.auth.androidcommonapi.BioPos;
import in.gov.valberio.bio.auth.androidcommonapi.DeviceInfo;
import in.gov.valberio.bio.auth.androidcommonapi.IBioCaptureCallback;
import in.gov.valberio.bio.auth.androidcommonapi.IBioCaptureManager;

public class BioCaptureManager implements IBioCaptureManager {
    public static final String TAG = "BioCaptureManager";
    Context context;
    IBioClientManager clientManager;
    /**
     * Holds the last quality reported with a preview frame and persists between callbacks; it
     * starts at 0.
     */
    int irisQuality = 0;

    @Override
    public int initialize(Context context) {

        clientManager = BiometricSDK.instantiate(context);
        if (clientManager == null) return -1;
        this.context = context;
        // Returns 0 only when the SDK instance was created and its own initialize returned 0. The
        // context is kept whenever an instance exists, even if that initialize fails.
        if (clientManager.initialize(new BiometricFactor(1)) == 0) return 0;
        return -1;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Picks the serial number in order: the telephony device id, then the Wi-Fi MAC address if
        // that is null, then a fixed placeholder if both are null.
        String deviceSerialNumber = this.getImeiNumber();
        if (deviceSerialNumber == null) {
            deviceSerialNumber = this.getMacAddress();
        }
        if (deviceSerialNumber == null) {
            deviceSerialNumber = "00:00:00:00:00:00:00:00";
        }
        return new DeviceInfo(new BioFactor(1), "Intel SoFia 3GR", "ES175", "ES-K7-UID", deviceSerialNumber);
    }

    private String getImeiNumber() {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    private String getMacAddress() {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager == null) {
                return null;
            }
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int startCapture(int mask, final int timeoutMillis, final BioIsoRecordType recordType, final IBioCaptureCallback callback) {
        // only iris records (type 4) are supported
        if (mask < -1 || recordType.getRecordType() != 4) {
            // A rejected call returns -1 without reaching the SDK, so the callback never fires for
            // it.
            Log.e(TAG, "Invalid startCapture() parameters.");
            return -1;
        }

        // Without an SDK instance from initialize, this returns -1. Otherwise the SDK's own
        // startCapture result decides between 0 and -1, and the capture outcome arrives later
        // through the listener.
        if (clientManager != null) {
            //startCapture
            if (clientManager.startCapture(mask, timeoutMillis, new BiometricRecordType(4),
                    new IBiometricCapture() {
                        @Override
                        public void onCaptureCompleted(BiometricResult biometricResult, BiomFeedback biomFeedback) {
                            // Maps statuses case-insensitively: CAPTURE_FAILED gives -5,
                            // CAPTURE_TIMEOUT gives -6 and SUCCESS gives 0. Any other status, such
                            // as NOT_IDENTIFIED, keeps -1, with quality -1 and null data.
                            int errorCode = -1;
                            int quality = -1;
                            BioData bioData = null;
                            if (OpStatus.CAPTURE_FAILED.equalsIgnoreCase(biometricResult.getOpStatus().getStatus())) {
                                errorCode = -5;
                            } else if (OpStatus.CAPTURE_TIMEOUT.equalsIgnoreCase(biometricResult.getOpStatus().getStatus())) {
                                errorCode = -6;
                            } else if (OpStatus.SUCCESS.equalsIgnoreCase(biometricResult.getOpStatus().getStatus())) {
                                errorCode = 0;
                            }
                            if (errorCode == 0) {
                                // Only the first data entry is used. Its quality is passed
                                // separately and also stored in BioData, which is always tagged
                                // IIR with an unknown position.
                                BiomData biomData = (BiomData) biometricResult.getBiomData().get(0);
                                quality = biomData.getQuality();
                                bioData = new BioData(new BioPos(BioPos.UNKNOWN), biomData.getRawImage(),
                                        biomData.getHeight(), biomData.getWidth(),
                                        new BioIsoRecordType(BioIsoRecordType.IIR), biomData.getRecordData(), quality);
                            }
                            // The caller gets one notification per completion: non-null data with
                            // code 0 on success, or null data with a negative code otherwise.
                            callback.onCaptureCompleted(bioData, quality, errorCode);
                        }

                        @Override
                        public void onPreviewImageAvailable(byte[] bytes, int width, int height, BiomFeedback biomFeedback) {
                            // A null feedback leaves irisQuality unchanged, so that frame is
                            // reported with the previous value, or 0 before any feedback.
                            if (biomFeedback != null) {
                                irisQuality = biomFeedback.getIrisStats().getQuality();
                            }
                            callback.onPreviewImageAvailable(bytes, width, height, irisQuality);
                        }
                    }
            ) == 0) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int deInitialize() {
        if (clientManager != null) {
            // Returns -1 both when no SDK instance exists and when the SDK reports failure.
            // clientManager is not cleared, so later calls still reach the same instance.
            if (clientManager.deInitialize() == 0) return 0;
        }
        return -1;
    }

    @Override
    public int abortCapture() {
        if (clientManager != null) {
            // The result only shows whether the SDK accepted the abort, and it is -1 when no SDK
            // instance exists.
            if (clientManager.abortCapture() == 0) return 0;
        }
        return -1;
    }
}
