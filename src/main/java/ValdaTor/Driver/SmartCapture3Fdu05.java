/*
 * Captures fingerprint images from the sensor that the FakeDetect supplies. Each capture is
 * allowed or refused by the touch chip and by the fake-detection level. The smart path can reset
 * the brightness from the gray quality of a first image, and both paths capture again when an
 * image is judged lined. LED state, the last finger reading, the D-capture mode and the "reapply
 * initial brightness" flag persist between calls, and an optional detail record receives per-call
 * statistics. The call order is construct, Start, GetImage per frame, End, then close.
 */
package ValdaTor.Driver;

public class SmartCapture3Fdu05 {
   /**
    * Fake-detection levels: at 0 the touch chip is never read, at 1 or above it is read, and at 2
    * or above IsFake also runs and exposure or brightness is forced before a normal capture.
    */
   private static final int FAKE_DETECTION_LEVEL_0 = 0;
   private static final int FAKE_DETECTION_LEVEL_1 = 1;
   private static final int FAKE_DETECTION_LEVEL_2 = 2;
   public static final int SC3_DETAIL_MAX_BRIGHTNESS = 11;
   public static final int SC3_DETAIL_MAX_IMAGES = 3;
   public static final int SC3_DETAIL_VERSION = 2;
   private static final String TAG = "ValdaTor.Driver.SmartCapture3Fdu05";
   /**
    * Last finger-on reading from the touch chip, set by Start and IsLiveFinger. In non-serial mode
    * a capture happens only when this reading changes.
    */
   private boolean m_bIsLiveFinger;
   /**
    * Cached LED state, so SetLedOn sends a hardware command only when the requested state differs.
    */
   private boolean m_bLedOn;
   /**
    * When true, the next capture first applies the initial brightness or exposure. Start and
    * InitMembers set it; the smart path sets it again after applying its own brightness.
    */
   private boolean m_bSetInitBrightnessForCapture;
   /**
    * Set by Start. When true, no separate dumpFrame is sent before capture, and the flag is passed
    * to the sensor as its dump-frame argument.
    */
   private boolean m_bUseDCaptureCommand;
   private int m_iInitBrightness;
   private long m_nDeviceId;
   private ISensor m_pFDU;
   private FakeDetect m_pFakeDetector;
   /**
    * Optional statistics sink; may be null, and every write to it is guarded.
    */
   private SMART_CAPTURE3_DETAIL m_pSCDetail;

   /**
    * Per-call statistics. CaptureNormalImage and CaptureSmartImage reset the gray quality,
    * brightness, capture count, error and line fields at entry, and error_code always ends up
    * holding the returned status.
    */
   public static class SMART_CAPTURE3_DETAIL {
      public long capture_speed;
      public long error_code;
      public int gray_quality;
      public int image_height;
      public byte[] images;
      public int image_size;
      public int image_width;
      public int init_brightness;
      public int line_diff_max;
      public int[] brightnesses = new int[SC3_DETAIL_MAX_BRIGHTNESS];
      public int num_of_brightnesses;
      public int num_of_images;
      public int number_of_captures;
      /**
       * Indexed by number_of_captures. The smart path records at most three captures (first,
       * brightness-adjusted, lined retake), which matches SC3_DETAIL_MAX_IMAGES.
       */
      public long[] capture_times = new long[SC3_DETAIL_MAX_IMAGES];
      public int size;
      public int smart_brightness;
      public int version;

      public static int length() {
         // Serialized size: 12 int fields, the 11-int brightnesses array, 2 long fields and the
         // 3-long capture_times array, that is 23 int slots and 5 long slots. The images byte
         // array is not counted.
         return DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength*SC3_DETAIL_MAX_BRIGHTNESS + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.intLength + DataConversion.longLength + DataConversion.longLength + DataConversion.intLength + DataConversion.longLength*SC3_DETAIL_MAX_IMAGES;
      }
   }

   public SmartCapture3Fdu05(FakeDetect fakeDetector) {
      InitMembers(fakeDetector, null);
   }

   public SmartCapture3Fdu05(FakeDetect fakeDetector, SMART_CAPTURE3_DETAIL smart_capture3_detail) {
      InitMembers(fakeDetector, smart_capture3_detail);
   }

   /**
    * Decides whether a live finger is present and whether to capture, returning liveness and
    * writing the capture decision, IsFake quality and status through optional one-element out
    * arrays. Level 0 reports live without touching hardware and captures only in serial mode. A
    * negative level reports not live with status 0.
    */
   private boolean IsLiveFinger(int fakeDetectionLevel, int fakeBrightness, boolean isSerialMode, boolean[] isCapture, int[] piQuality, long[] pdwStatus) {
      int[] regCount = new int[1];
      int[] registerValues = new int[1];
      int[] quality = new int[1];
      long dwStatus = 0;
      boolean isLive;
      boolean shouldCapture;
      regCount[0] = 0;
      registerValues[0] = 0;
      quality[0] = -1;
      if (fakeDetectionLevel == FAKE_DETECTION_LEVEL_0) {
         isLive = true;
         shouldCapture = isSerialMode;
      } else if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_1) {
         boolean[] fingerOn = new boolean[1];
         // A nonzero status here leaves shouldCapture false, but isLive still follows fingerOn.
         dwStatus = this.m_pFDU.getStatusOfTouchChip(fingerOn);
         isLive = fingerOn[0];
         if (dwStatus == 0) {
            if (isLive) {
               // Capture when forced or when the finger state has just changed
               shouldCapture = isSerialMode || isLive != this.m_bIsLiveFinger;
            } else {
               shouldCapture = false;
               // Status 57 marks "no finger on the touch chip"; CaptureImage uses the same code.
               dwStatus = 57;
            }
         } else {
            shouldCapture = false;
         }
         // Stored even on failure, so the next call compares against this reading.
         this.m_bIsLiveFinger = isLive;
         if (dwStatus == 0) {
            // The LED is turned on before IsFake runs, and turned off again only if a fake is
            // reported.
            SetLedOn(true);
            if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_2) {
               // A fake forces status 62 and no capture; a genuine finger always captures at this
               // level, even when the finger state has not changed.
               isLive = !this.m_pFakeDetector.IsFake(fakeDetectionLevel, fakeBrightness, regCount, registerValues, quality);
               if (isLive) {
                  shouldCapture = true;
               } else {
                  dwStatus = 62;
                  SetLedOn(false);
               }
            }
         }
      } else {
         isLive = false;
         shouldCapture = false;
      }
      if (isCapture != null) {
         isCapture[0] = shouldCapture;
      }
      if (piQuality != null) {
         piQuality[0] = quality[0];
      }
      if (pdwStatus != null) {
         pdwStatus[0] = dwStatus;
      }
      return isLive;
   }

   /**
    * Clears the previous frame, captures, and then confirms a finger is still on the touch chip.
    * Any status is replaced with 57 if the chip reports no finger.
    */
   public long CaptureImage(int fakeDetectionLevel, byte[] image, boolean shouldSetRegister, boolean shouldSendCmdToDumpFrame, int[] pdwRegCount, int[] pdwRegisterValues, boolean[] fingerDetected) {
      SGLog.d(TAG, "Enter CaptureImage()");
      long dwStatus = 0;

      // Dump Frame
      dwStatus = this.m_pFDU.dumpFrame();
      // A failed dump resets the CMOS imager, but the capture still proceeds and its status
      // replaces the dump status.
      if (dwStatus != 0)
      {
    	  this.m_pFDU.resetCMOSImager();
      }

      // Send Capture Command
      dwStatus = this.m_pFDU.captureImage(image, shouldSetRegister, shouldSendCmdToDumpFrame, pdwRegCount, pdwRegisterValues, fingerDetected);
      if (dwStatus == 0) {
         boolean fingerOn = true;
         // Mode 2 of HowToDetectFinger skips the touch-chip check, so fingerOn stays true.
         if (this.m_pFDU.HowToDetectFinger() != 2) {
            boolean[] touchChipFinger = new boolean[1];
            dwStatus = GetStatusOfTouchChip(fakeDetectionLevel, touchChipFinger);
            fingerOn = touchChipFinger[0];
         }
         if (!fingerOn) {
            dwStatus = 57;
         }
      }
      SGLog.d(TAG, "Exit CaptureImage() dwStatus=" + dwStatus);
      return dwStatus;
   }

   /**
    * Fixed-exposure capture. It optionally applies the fake brightness or exposure, captures once,
    * and captures a second time if the image looks lined.
    */
   public long CaptureNormalImage(int fakeDetectionLevel, byte[] image, int fakeBrightness, long exposure, boolean shouldDumpFrame, boolean shouldSetRegister) {
      int[] regCount = new int[1];
      int[] registerValues = new int[1];
      boolean[] fingerDetected = new boolean[1];
      regCount[0] = 0;
      registerValues[0] = 0;
      fingerDetected[0] = true;
      if (this.m_pSCDetail != null) {
         this.m_pSCDetail.gray_quality = 0;
         this.m_pSCDetail.init_brightness = 0;
         this.m_pSCDetail.smart_brightness = 0;
         this.m_pSCDetail.number_of_captures = 0;
         this.m_pSCDetail.error_code = 0;
         this.m_pSCDetail.line_diff_max = 0;
      }
      // Device 6 is driven by brightness and every other device by exposure. Changing either one
      // forces a frame dump so that stale data is discarded.
      if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_2) {
         if (this.m_nDeviceId == 6) {
            this.m_pFDU.setBrightnessEx(fakeBrightness, false);
         } else {
            this.m_pFDU.setExposureEx(exposure, 0);
         }
         shouldDumpFrame = true;
      } else if (this.m_bSetInitBrightnessForCapture || this.m_nDeviceId == 4) {
         if (this.m_nDeviceId == 6) {
            this.m_pFDU.setBrightnessEx(fakeBrightness, false);
         } else {
            this.m_pFDU.setExposureEx(exposure, 0);
         }
         this.m_bSetInitBrightnessForCapture = false;
         shouldDumpFrame = true;
      }
      this.m_pFDU.updateLedState();
      boolean useDCaptureCommand = this.m_bUseDCaptureCommand;
      // DumpFrame rechecks the D-capture flag; this outer test only adds the shouldDumpFrame
      // condition.
      if (!useDCaptureCommand && shouldDumpFrame) {
         DumpFrame();
      }
      long startTime = System.currentTimeMillis();
      long dwStatus = CaptureImage(fakeDetectionLevel, image, shouldSetRegister, useDCaptureCommand, regCount, registerValues, fingerDetected);
      long captureTime = System.currentTimeMillis() - startTime;
      if (dwStatus == 0) {
         int[] lineDiffMax = {0};
         // Threshold 20 is passed to IsLinedImage, and the measured maximum line difference is
         // stored even when the image is accepted.
         boolean isLinedImage = this.m_pFakeDetector.IsLinedImage(regCount[0], registerValues[0], image, 20, lineDiffMax);
         if (this.m_pSCDetail != null) {
            this.m_pSCDetail.line_diff_max = lineDiffMax[0];
         }
         if (isLinedImage) {
            dwStatus = CaptureImage(fakeDetectionLevel, image, shouldSetRegister, useDCaptureCommand, regCount, registerValues, fingerDetected);
            if (dwStatus == 0 && this.m_pSCDetail != null) {
               this.m_pSCDetail.capture_times[this.m_pSCDetail.number_of_captures] = captureTime;
               this.m_pSCDetail.number_of_captures++;
            }
         }
      }
      if (this.m_pSCDetail != null) {
         this.m_pSCDetail.error_code = dwStatus;
      }
      return dwStatus;
   }

   /**
    * Adaptive-brightness capture. At level 0 or 1 it captures once at the initial brightness and
    * derives the gray quality from that image. At level 2 or above it uses the gray_quality
    * argument, which GetImage supplies from IsFake.
    */
   public long CaptureSmartImage(int fakeDetectionLevel, byte[] image, int fakeBrightness, int gray_quality, boolean shouldSetRegister) {
      int[] pdwRegCount = new int[1];
      int[] pdwRegisterValues = new int[1];
      // The local copy shadows the field with the same value; GetSmartBrightness receives it
      // twice.
      int m_iInitBrightness = this.m_iInitBrightness;
      boolean[] fingerDetected = new boolean[1];
      boolean[] irLedOn = new boolean[]{true};
      long dwStatus = 0;
      pdwRegCount[0] = 0;
      pdwRegisterValues[0] = 0;
      fingerDetected[0] = true;
      if (this.m_pSCDetail != null) {
         this.m_pSCDetail.gray_quality = 0;
         this.m_pSCDetail.init_brightness = m_iInitBrightness;
         this.m_pSCDetail.smart_brightness = 0;
         this.m_pSCDetail.number_of_captures = 0;
         this.m_pSCDetail.error_code = 0;
         this.m_pSCDetail.line_diff_max = 0;
      }
      if (fakeDetectionLevel <= FAKE_DETECTION_LEVEL_1) {
         // Unlike the normal path, the flag is not cleared here; the smart-brightness result below
         // decides its next value.
         if (this.m_bSetInitBrightnessForCapture || this.m_nDeviceId == 4) {
            dwStatus = this.m_pFDU.setBrightnessEx(this.m_iInitBrightness, false);
            if (dwStatus == 0) {
               DumpFrame();
            }
         }
         long captureTime = 0;
         if (dwStatus == 0) {
            boolean useDCaptureCommand = this.m_bUseDCaptureCommand;
            // The IR LED state is read before capture and later passed to GetSmartBrightness; if
            // the read fails, the initial value true remains.
            this.m_pFDU.getStatusOfIRLed(irLedOn);
            long startTime = System.currentTimeMillis();
            dwStatus = CaptureImage(fakeDetectionLevel, image, shouldSetRegister, useDCaptureCommand, pdwRegCount, pdwRegisterValues, fingerDetected);
            captureTime = System.currentTimeMillis() - startTime;
         }
         if (dwStatus == 0) {
            // Replaces the gray_quality argument, which at these levels is the -1 from
            // IsLiveFinger.
            gray_quality = this.m_pFakeDetector.GetGrayQuality(pdwRegCount[0], pdwRegisterValues[0], image, fingerDetected[0]);
            if (this.m_pSCDetail != null) {
               this.m_pSCDetail.gray_quality = gray_quality;
               this.m_pSCDetail.capture_times[this.m_pSCDetail.number_of_captures] = captureTime;
               this.m_pSCDetail.number_of_captures++;
            }
         }
      }
      if (dwStatus == 0) {
         // A result of 0 or more is a brightness to apply. A negative result keeps the current
         // setting.
         int smartBrightness = this.m_pFakeDetector.GetSmartBrightness(gray_quality, m_iInitBrightness, this.m_iInitBrightness, irLedOn[0]);
         this.m_pFDU.updateLedState();
         if (this.m_pSCDetail != null) {
            this.m_pSCDetail.smart_brightness = smartBrightness;
         }
         boolean shouldRecapture;
         // After a brightness change the flag is set, so the next low-level smart call first
         // restores the initial brightness.
         if (smartBrightness >= 0) {
            this.m_bSetInitBrightnessForCapture = true;
            dwStatus = this.m_pFDU.setBrightnessEx(smartBrightness, false);
            shouldRecapture = true;
         } else {
            this.m_bSetInitBrightnessForCapture = false;
            // At level 2 or above no image has been captured yet, so a capture is still required.
            // At level 1, for example, with a result of -1 the first image is kept and only the
            // lined check follows.
            shouldRecapture = fakeDetectionLevel > FAKE_DETECTION_LEVEL_1;
         }
         if (shouldRecapture && dwStatus == 0) {
            boolean useDCaptureCommand = this.m_bUseDCaptureCommand;
            DumpFrame();
            long startTime = System.currentTimeMillis();
            dwStatus = CaptureImage(fakeDetectionLevel, image, shouldSetRegister, useDCaptureCommand, pdwRegCount, pdwRegisterValues, fingerDetected);
            long captureTime = System.currentTimeMillis() - startTime;
            if (dwStatus == 0 && this.m_pSCDetail != null) {
               this.m_pSCDetail.capture_times[this.m_pSCDetail.number_of_captures] = captureTime;
               this.m_pSCDetail.number_of_captures++;
            }
         }
         if (dwStatus == 0) {
            int[] lineDiffMax = new int[]{0};
            // A lined image triggers one extra capture whose result is kept without being checked
            // again.
            boolean isLinedImage = this.m_pFakeDetector.IsLinedImage(pdwRegCount[0], pdwRegisterValues[0], image, 20, lineDiffMax);
            if (this.m_pSCDetail != null) {
               this.m_pSCDetail.line_diff_max = lineDiffMax[0];
            }
            if (isLinedImage) {
               boolean useDCaptureCommand = this.m_bUseDCaptureCommand;
               long startTime = System.currentTimeMillis();
               dwStatus = CaptureImage(fakeDetectionLevel, image, shouldSetRegister, useDCaptureCommand, pdwRegCount, pdwRegisterValues, fingerDetected);
               long captureTime = System.currentTimeMillis() - startTime;
               if (dwStatus == 0 && this.m_pSCDetail != null) {
                  this.m_pSCDetail.capture_times[this.m_pSCDetail.number_of_captures] = captureTime;
                  this.m_pSCDetail.number_of_captures++;
               }
            }
         }
      }
      if (this.m_pSCDetail != null) {
         this.m_pSCDetail.error_code = dwStatus;
      }
      return dwStatus;
   }

   /**
    * Sends a frame dump to the sensor only when D-capture mode is off.
    */
   public void DumpFrame() {
      if (!this.m_bUseDCaptureCommand) {
         this.m_pFDU.dumpFrame();
      }
   }

   /**
    * Turns the LED off and always returns 0.
    */
   public long End() {
      SetLedOn(false);
      return 0;
   }

   /**
    * Runs the liveness check and, only if it passes, the smart or normal capture. The LED is
    * turned off afterwards when the level is 1 or above. If the finger is not live, the liveness
    * status is returned instead.
    */
   public long GetImage(byte[] image, int fakeDetectionLevel, int fakeBrightness, long exposure, boolean shouldDumpFrame, boolean shouldSetRegister, boolean isSmartCapture) {
      int[] quality = new int[1];
      long[] status = new long[1];
      boolean[] shouldCapture = new boolean[]{false};
      status[0] = 0;
      quality[0] = -1;
      // shouldDumpFrame acts as the serial-mode flag, and the resulting capture decision becomes
      // the normal path's dump-frame flag.
      if (IsLiveFinger(fakeDetectionLevel, fakeBrightness, shouldDumpFrame, shouldCapture, quality, status)) {
         if (isSmartCapture) {
            status[0] = CaptureSmartImage(fakeDetectionLevel, image, fakeBrightness, quality[0], shouldSetRegister);
         } else {
            status[0] = CaptureNormalImage(fakeDetectionLevel, image, fakeBrightness, exposure, shouldCapture[0], shouldSetRegister);
         }
         if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_1) {
            SetLedOn(false);
         }
      }
      return status[0];
   }

   /**
    * Reports finger presence through the optional out array. Below level 1 it reports a finger
    * without reading hardware and returns 0.
    */
   public long GetStatusOfTouchChip(int fakeDetectionLevel, boolean[] isFingerok) {
      boolean[] fingerOn = new boolean[]{false};
      long dwStatus = 0;
      if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_1) {
         dwStatus = this.m_pFDU.getStatusOfTouchChip(fingerOn);
      } else {
         fingerOn[0] = true;
      }
      if (isFingerok != null) {
         isFingerok[0] = fingerOn[0];
      }
      return dwStatus;
   }

   /**
    * fakeDetector must be non-null, because the sensor, fake brightness and device id are all read
    * from it. The fake brightness becomes the initial brightness for smart capture.
    */
   public void InitMembers(FakeDetect fakeDetector, SMART_CAPTURE3_DETAIL smart_capture3_detail) {
      this.m_pFakeDetector = fakeDetector;
      this.m_pSCDetail = smart_capture3_detail;
      this.m_iInitBrightness = 0;
      this.m_bLedOn = false;
      this.m_bIsLiveFinger = false;
      this.m_bUseDCaptureCommand = false;
      this.m_pFDU = this.m_pFakeDetector.GetFDU();
      this.m_iInitBrightness = this.m_pFakeDetector.GetFakeBrightness();
      this.m_bSetInitBrightnessForCapture = true;
      this.m_nDeviceId = this.m_pFakeDetector.GetDeviceId();
   }

   /**
    * Returns 0 without a hardware call when the state is unchanged. The cached state is updated
    * even if setLedControl returns an error.
    */
   public long SetLedOn(boolean isOn) {
      long dwStatus = 0;
      if (isOn != this.m_bLedOn) {
         dwStatus = this.m_pFDU.setLedControl(isOn);
         this.m_bLedOn = isOn;
      }
      return dwStatus;
   }

   /**
    * Resets per-session state and records the current finger reading, ignoring the touch-chip
    * status. The LED is left on only at level 0, where IsLiveFinger never turns it on itself.
    */
   public long Start(int fakeDetectionLevel, boolean shouldUseDCaptureCommand) {
      this.m_bUseDCaptureCommand = shouldUseDCaptureCommand;
      this.m_bSetInitBrightnessForCapture = true;
      boolean[] fingerOn = new boolean[1];
      this.m_pFDU.getStatusOfTouchChip(fingerOn);
      this.m_bIsLiveFinger = fingerOn[0];
      if (fakeDetectionLevel == FAKE_DETECTION_LEVEL_0) {
         SetLedOn(true);
      } else {
         SetLedOn(false);
      }
      return 0;
   }

   /**
    * Only the detail reference is dropped; later captures still run but record no statistics.
    */
   public void close() {
      this.m_pSCDetail = null;
   }
}
