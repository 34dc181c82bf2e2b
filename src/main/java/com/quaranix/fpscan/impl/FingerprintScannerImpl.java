package com.quaranix.fpscan.impl;

import android.app.Activity;
import android.content.Context;

import com.quaranix.fpscan.CalibrationListener;
import com.quaranix.fpscan.CaptureListener;
import com.quaranix.fpscan.FingerprintScanner;
import com.quaranix.fpscan.FpScanException;
import com.quaranix.fpscan.InitializeListener;
import com.quaranix.fpscan.PreviewImage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides methods to access MIVOVEX fingerprint
 * scanner device via USB.
 */
public final class FingerprintScannerImpl
    implements FingerprintScanner, UsbConnector.ConnectionListener {

  /**
   * Logging goes through the factory-supplied logger so tests can substitute their own.
   */
  private final Logger logger;
  
  /**
   * The device and connector are fixed at construction; initialize and shutdown reuse the same
   * instances across reconnects.
   */
  private final ScannerDevice device;
  private final UsbConnector connector;
  
  // USB device state
  private volatile boolean initialized;
  /**
   * Held only while a connection attempt is pending; onConnectionResult and shutdown both clear
   * it.
   */
  private InitializeListener initializeListener;
  
  /**
   * Guards captureThread and calibrationThread so the not-capturing and not-calibrating checks and
   * the thread assignment happen atomically.
   */
  private final Object lock = new Object();
  
  /**
   * Shared stop flag read by the capture loop; it is reset before each new capture thread starts,
   * so a stale true from a previous session cannot end the new one at once.
   */
  private final AtomicBoolean captureStopRequested = new AtomicBoolean(false);

  private CaptureThread captureThread;
  private Thread calibrationThread;
  
  /* ******************************
   * Constructors
   ******************************/

  /**
   * Initializes a new instance of the FingerprintScannerImpl.
   * @param context Activity context
   * @param factory An instance of the ComponentFactory
   * @throws FpScanException If failed to find USB scanner device.
   */
  public FingerprintScannerImpl(Context context, ComponentFactory factory)
      throws FpScanException {
    // The device is created after the logger, so a failure to find the device throws from the
    // constructor and no half-built instance escapes.
    this.logger = factory.getLogger();
    this.device = factory.createDevice(context);
    this.connector = factory.getConnector();
  }

  /* ******************************
   * Implementation Methods
   ******************************/
  
  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#deInitialize()
   */
  @Override
  public final void deInitialize() {
    // A pending connection (listener still held) is released too.
    if (isInitialized() || initializeListener != null) {
      shutdown();
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#getSerialNumber()
   */
  @Override
  public final String getSerialNumber() throws FpScanException {
    checkInitialized();
    return device.getSerialNumber();
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#initialize(
   *   android.app.Activity, com.quaranix.fpscan.InitializeListener)
   */
  @Override
  public final void initialize(Activity activity, InitializeListener listener) {

    if (activity == null) {
      throw new IllegalArgumentException("Activity can not be null.");
    }
    
    if (listener == null) {
      throw new IllegalArgumentException("InitializeListener can not be null.");
    }

    // A repeated initialize call does nothing and never replaces the listener of an already
    // initialized scanner.
    if (isInitialized()) {
      return;
    }

    try {
      initializeListener = listener;
      // The result arrives through onConnectionResult, possibly later and on another thread; the
      // listener must be stored before this call.
      connector.connect(activity,
          device.getVendorId2(), device.getProductId2(), this);
    } catch (FpScanException e) {
      notifyInitialized(false, e.getMessage());
      // On a synchronous connect failure the listener is told first, then any partial connection
      // is released.
      shutdown();
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#isCapturing()
   */
  @Override
  public final boolean isCapturing() {
    synchronized (lock) {
      // Non-null means a capture thread exists; the thread clears this field itself when run ends,
      // so this can turn false without stopCapture.
      return captureThread != null;
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#isConnected()
   */
  @Override
  public final boolean isConnected() {
    return device.isDeviceConnected();
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#isInitialized()
   */
  @Override
  public final boolean isInitialized() {
    return initialized;
  }
  
  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#calibrate
   *   (int, com.quaranix.fpscan.CalibrationListener)
   */
  @Override
  public final void calibrate(int type, CalibrationListener listener)
      throws FpScanException {
    synchronized (lock) {
      checkInitialized();
      checkNotCalibrating();
      checkNotCapturing();
      // A CalibrationThread constructor that rejects a null listener throws here while the lock is
      // held, before calibrationThread is assigned.
      calibrationThread = new Thread(new CalibrationThread(type, listener));
      calibrationThread.start();
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#captureImage()
   */
  @Override
  public final void captureImage() throws FpScanException {
    synchronized (lock) {
      checkInitialized();
      // check for active capture
      if (captureThread == null) {
        throw new FpScanException("Fingerprint capture has not been started. "
            + "Unable to preform operation.");
      }
      // check whether auto-capture is used
      if (captureThread.autoCapture) {
        throw new FpScanException(
            "Unable to perform manual capture when auto-capture is active.");
      }
    }
    // capture image
    device.captureFrame();
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#startCapture
   *   (boolean, com.quaranix.fpscan.CaptureListener)
   */
  @Override
  public final void startCapture(boolean autoCapture, CaptureListener listener)
      throws FpScanException {
    synchronized (lock) {
      checkInitialized();
      checkNotCalibrating();
      checkNotCapturing();
      captureThread = new CaptureThread(autoCapture, listener);
      // The flag is reset under the lock before start, so the new thread cannot observe a stop
      // request left over from the last session.
      captureStopRequested.set(false);
      captureThread.start();
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.FingerprintScanner#stopCapture()
   */
  @Override
  public final void stopCapture() {
    
    Thread thread;
    synchronized (lock) {
      // The reference is copied under the lock and the join happens outside it, because the
      // capture thread takes the same lock to clear the field and would deadlock otherwise.
      thread = captureThread;
    }
    
    if (thread != null) {

      captureStopRequested.set(true);

      // Wait for the thread to finish, but don't wait forever.
      try {
        // Waits at most 10 000 ms; the loop polls the flag roughly every 50 ms between device
        // calls.
        thread.join(10_000);
      } catch (InterruptedException e) {
        logger.logInfo(e, "Interrupted while waiting for capture thread to finish");
      }
      
      if (thread.isAlive()) {
        logger.logWarning("Capture thread still active!");
      } else {
        // If the thread is still alive the field is left set, so isCapturing stays true and no new
        // capture or calibration can start. A capture started since the join is kept.
        synchronized (lock) {
          if (captureThread == thread) {
            captureThread = null;
          }
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see com.quaranix.fpscan.impl.UsbConnector.ConnectionListener
   *   #onConnectionResult(int, java.lang.String, java.lang.String)
   */
  @Override
  public final void onConnectionResult(int fileDescriptor, String deviceName, String message) {

    // -1 is the connector's failure signal, as declared in ConnectionListener.
    if (fileDescriptor == -1) {
      logger.logError("Failed to establish connection with USB device. %s", message);
      notifyInitialized(false, String.format("Connection to USB device failed. %s", message));
    } else {
      logger.logInfo("Connection with the device established");
      try {
        device.open(fileDescriptor, deviceName);
        // Set only after open succeeds, so checkInitialized never passes for a device that failed
        // to open.
        initialized = true;
        notifyInitialized(true, null);
      } catch (FpScanException e) {
        logger.logError(e, "Failed to initialize fingerprint scanner provider.");
        notifyInitialized(false, String.format("Initialization failed. %s", e));
        // If open fails, the USB connection is released while initialized stays false.
        connector.disconnect();
      }
    }
    
    // Cleared after every result so a second callback from the connector cannot reach the old
    // listener.
    initializeListener = null;
  }
  
  /* ******************************
   * Helper Methods
   ******************************/
  
  /**
   * Shutdown the scanner and release all system resources.
   */
  private void shutdown() {
      
    // Capture is stopped before calibration is waited on, and both finish before the device is
    // closed.
    stopCapture();
    
    Thread thread;
    synchronized (lock) {
      thread = calibrationThread;
    }
    
    if (thread != null) {
      // Wait for the thread to finish, but don't wait forever.
      try {
        // Calibration gets up to 20 000 ms, twice the capture wait, because it cannot be cancelled
        // and can only be waited on.
        thread.join(20_000);
      } catch (InterruptedException e) {
        logger.logInfo(e, "Interrupted while waiting for calibration thread to finish");
      }
      
      if (thread.isAlive()) {
        logger.logWarning("Calibration thread still active!");
      } else {
        synchronized (lock) {
          if (calibrationThread == thread) {
            calibrationThread = null;
          }
        }
      }
    }
    
    // The device is closed only if it was opened; disconnect still runs either way to release a
    // pending connection.
    if (initialized) {
      device.close();
      initialized = false;
    }
    
    connector.disconnect();
    
    initializeListener = null;
  }
  
  /**
   * Notify interested party that initialization has completed.
   * @param initialized Initialization result
   * @param errorMessage Optional Error description.
   */
  private void notifyInitialized(boolean initialized, String errorMessage) {
    try {
      // Listener exceptions are swallowed so a faulty callback cannot abort the connect or
      // shutdown sequence.
      initializeListener.initializationCompleted(initialized, errorMessage);
    } catch (Throwable e) {
      logger.logError(e, "Error during initialization listener invocation.");
    }
  }

  /**
   * Checks for active calibration.
   * @throws FpScanException If active calibration is present
   */
  private void checkNotCalibrating() throws FpScanException {
    // Callers hold the lock; this check alone is not atomic.
    if (calibrationThread != null) {
      throw new FpScanException(
          "Fingerprint calibration is active. Unable to preform operation.");
    }
  }
  
  /**
   * Checks that the capture thread is not running.
   * @throws FpScanException If active capture thread is present
   */
  private void checkNotCapturing() throws FpScanException {
    if (captureThread != null) {
      throw new FpScanException(
          "Fingerprint capture is active. Unable to preform operation.");
    }
  }
  
  /**
   * Checks that the device is connected and initialized properly.
   * @throws FpScanException when device is not connected or initialized.
   */
  private void checkInitialized() throws FpScanException {
    if (!isInitialized()) {
      throw new FpScanException("Scanner has not been initialized.");
    }
  }

  /* ******************************
   * Calibration Thread
   ******************************/

  /**
   * Performs fingerprint calibration in the background.
   */
  private final class CalibrationThread implements Runnable {

    private final int calibrationId;
    private final CalibrationListener listener;

    /**
     * Constructor.
     * @param id Calibration id
     * @param listener Calibration listener that receives results
     */
    CalibrationThread(int id, CalibrationListener listener) {
      if (listener == null) {
        throw new IllegalArgumentException("Calibration listener can not be null.");
      }
      this.calibrationId = id;
      this.listener = listener;
    }

    /**
     * Notify listener about calibration completion.
     * @param status Calibration status
     * @param errorMessage Error message
     */
    private void notifyCalibrationCompleted(int status, String errorMessage) {
      try {
        listener.calibrationCompleted(status, errorMessage);
      } catch (Throwable e) {
        logger.logError(e, "Error during calibration listener invocation.");
      }
    }

    /**
     * Execute the calibration.
     */
    public final void run() {
      logger.logInfo("Begin calibration");
      try {
        // The call blocks this thread until the device finishes.
        int calStatus = device.calibrate(calibrationId);
        logger.logInfo("Calibration completed");
        notifyCalibrationCompleted(calStatus, null);
      } catch (FpScanException e) {
        logger.logError(e, "Error during calibration");
        // -1 reports a failure to the listener, alongside the exception message.
        notifyCalibrationCompleted(-1, e.getMessage());
      }
      // The field is cleared only after the listener is notified, so a new calibration started
      // from inside the callback is rejected.
      synchronized (lock) {
        calibrationThread = null;
      }
    }
  }

  /* ******************************
   * Capture Thread
   ******************************/

  /**
   * Performs fingerprint image capture in the background.
   */
  private final class CaptureThread extends Thread {

    private final boolean autoCapture;
    private final CaptureListener listener;

    /**
     * Constructor.
     * @param autoCapture Auto-capture mode indicator
     * @param listener Capture listener produces data for captured images
     */
    CaptureThread(boolean autoCapture, CaptureListener listener) {
      if (listener == null) {
        throw new IllegalArgumentException("Capture listener can not be null.");
      }
      this.autoCapture = autoCapture;
      this.listener = listener;
    }

    /**
     * Notify listener about capture error.
     * @param errorMessage Error message
     */
    private void notifyCaptureError(String errorMessage) {
      try {
        listener.onCaptureError(errorMessage);
      } catch (Throwable e) {
        logger.logInfo(e, "Error notifying for capture error");
      }
    }

    /**
     * Execute the capture session.
     */
    public final void run() {

      try {
        // Start capture session
        logger.logInfo("Starting fingerprint capture. Auto-capture: %c",
            autoCapture ? 'Y' : 'N');
        // Any exception from here through finishCapture skips finishCapture and is reported
        // through onCaptureError.
        device.startCapture(autoCapture);
        // Monitor stop request
        while (!captureStopRequested.get()) {

          // Get preview image and give it to the preview listener
          PreviewImage previewImage = device.getPreviewImage2();        
          if (previewImage != null) {
            try {
              listener.onPreviewImage(previewImage);
            } catch (Throwable e) {
              logger.logInfo(e, "Error previewing image.");
            }
          }

          // Try to read captured image data
          byte[] imageData = device.readImage();
          // A non-null image ends the session after one successful capture.
          if (imageData != null) {
            logger.logInfo("Image captured");
            try {
              listener.onImageCaptured(imageData, 
                  device.getImageWidth2(), device.getImageHeight2());
            } catch (Throwable e) {
              logger.logInfo(e, "Error notifying for captured image");
            }
            // abort capture session
            captureStopRequested.set(true);
            break;
          }

          // Wait if there is no preview image. 
          // Review unexpected conditions.
          else  if (previewImage == null) {
            // Check for unexpected cancellation of capture request   
            if (!device.isDeviceConnected() 
                || !device.isBusy()) {
              String errorMessage;
              if (device.isDeviceConnected()) {
                logger.logWarning("Capture aborted unexpectedly.");
                // stop capture
                captureStopRequested.set(true);
                errorMessage = "Capture aborted unexpectedly.";
              } else {
                logger.logWarning("Scanner disconnected. Aborting capture.");
                // stop capture
                captureStopRequested.set(true);
                errorMessage = "Scanner disconnected.";
              }
              // notify for the capture error
              notifyCaptureError(errorMessage);
              break;
            }
            // Sleep to limit preview rate.
            try {
              sleep(50);
            } catch (InterruptedException e) {
              // Ignore
            }
          }

        }

        logger.logInfo("Finalizing fingerprint capture");
        device.finishCapture();
        logger.logInfo("Fingerprint capture completed");
      } catch (Exception e) {
        // Forcing terminating capture session
        logger.logError(e, "Error in capture thread");
        captureStopRequested.set(true);
        // Notify for the error
        notifyCaptureError(e.getMessage());
      }
      // Runs on every exit path, including errors, so isCapturing turns false even without
      // stopCapture.
      synchronized (lock) {
        captureThread = null;
      }
    }
  }
}
