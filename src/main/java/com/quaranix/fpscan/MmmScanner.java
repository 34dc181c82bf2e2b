package com.quaranix.fpscan;

import android.app.Activity;
import android.content.Context;

import com.quaranix.fpscan.impl.FingerprintScannerImpl;

/**
 * Android fingerprint scanner
 * &nbsp;
 * <p>
 * The class provides methods for interfacing with attached fingerprint scanners.
 * <p>
 * An instance can be obtained by a call to {@link #getInstance(Context) getInstance()}.
 * <p>
 * Typical use case is:
 * <ol>
 * <li style="padding-bottom: 7px">A call to {@link #initialize(Activity, InitializeListener) initialize()} to connect to an attached
 * scanner</li>
 * <li style="padding-bottom: 7px">A call to {@link #calibrate(int, CalibrationListener) calibrate()} to calibrate the scanner</li>
 * <li style="padding-bottom: 7px">A call to {@link #startCapture(boolean, CaptureListener) startCapture()} in order to capture an image
 * automatically or manually</li>
 * <li style="padding-bottom: 7px">A call to {@link #stopCapture()} to stop an ongoing capture</li>
 * <li style="padding-bottom: 7px">A call to {@link #deInitialize()} to disconnect from the scanner</li>
 * </ol>
 */
public class MmmScanner implements FingerprintScanner {

   /**
    * Process-wide singleton; the context of the first successful call is the one used.
    */
   private static MmmScanner instance;
   private final FingerprintScannerImpl delegate;

   /**
    * Returns an instance of implementing the fingerprint scanner interface.
    *
    * @param context  a valid Android context
    * @return an instance of implementing the fingerprint scanner interface
    * @throws FpScanException
    *            an {@code FpScanException} if the scanner implementation cannot be created
    * @throws IllegalArgumentException
    *            an {@code IllegalArgumentException} if {@code context} is {@code null}
    */
   public static synchronized MmmScanner getInstance(Context context) throws FpScanException {
      if (context == null) {
         throw new IllegalArgumentException("Context can not be null.");
      }

      if (instance == null) {
         // If construction throws, instance stays null and the next call retries.
         instance = new MmmScanner(context);
      }

      return instance;
   }

   private MmmScanner(Context context) throws FpScanException {
      delegate = new FingerprintScannerImpl(context, DefaultComponentFactory.getInstance());
   }

   @Override
   public void calibrate(int numberOfCaptures, CalibrationListener listener) throws FpScanException {
      delegate.calibrate(numberOfCaptures, listener);
   }

   @Override
   public void captureImage() throws FpScanException {
      delegate.captureImage();
   }

   @Override
   public void deInitialize() {
      delegate.deInitialize();
   }

   /**
    * Returns the version of the SDK.
    *
    * @return the SDK version, or {@code UNKNOWN} if it cannot be determined
    */
   public String getSdkVersion() {
      return SdkVersion.getVersion();
   }

   @Override
   public String getSerialNumber() throws FpScanException {
      return delegate.getSerialNumber();
   }

   @Override
   public void initialize(Activity activity, InitializeListener listener) {
      delegate.initialize(activity, listener);
   }

   @Override
   public boolean isCapturing() {
      return delegate.isCapturing();
   }

   @Override
   public boolean isConnected() {
      return delegate.isConnected();
   }

   @Override
   public boolean isInitialized() {
      return delegate.isInitialized();
   }

   @Override
   public void startCapture(boolean autoSnap, CaptureListener listener) throws FpScanException {
      delegate.startCapture(autoSnap, listener);
   }

   @Override
   public void stopCapture() {
      delegate.stopCapture();
   }
}
