/*
 * Java side of the native scanner library. The constructor rejects CPUs other than armeabi-v7a,
 * loads the library (from the system path, else by unpacking a bundled zip resource), reads the
 * image size and allocates one direct buffer that the preview and capture reads reuse. Each
 * ScannerDevice method then forwards to a static native call, and several wrap any Exception in an
 * FpScanException. open turns the scanner's device path into a USB root directory for the native
 * init, and getPreviewImage2 expands grayscale bytes into an ARGB bitmap.
 */
package com.quaranix.fpscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import com.quaranix.fpscan.impl.Logger;
import com.quaranix.fpscan.impl.ScannerDevice;

class DefaultProvider implements ScannerDevice {

   private static final Logger logger = new AndroidLogger();

   private final ByteBuffer imageBuffer;
   private final int imageWidth;
   private final int imageHeight;

   DefaultProvider(Context context) throws FpScanException {
      // only armeabi-v7a platforms are supported
      String cpuAbi = Build.CPU_ABI.toLowerCase();
      // This is a prefix match, so "armeabi-v7a" passes while e.g. "arm64-v8a" or "x86" throws
      // before any library is loaded.
      if (!cpuAbi.startsWith("armeabi-v7a")) {
         throw new FpScanException("Unable to run on platform with CPU ABI '%s'.", cpuAbi);
      }

      // load native library
      NativeLibrary[] libraries = {new NativeLibrary("mmmfpscan", "so-libmmmfpscan.zip", "libmmmfpscan.so")};

      // The bound i <= 0 visits only libraries[0], the single entry of the array above.
      for (int i = 0; i <= 0; i++) {
         NativeLibrary library = libraries[i];
         try {
            // prefer a prepackaged native library, otherwise extract it from the bundled resource
            System.loadLibrary(library.libraryName);
         } catch (Throwable thrown) {
            // Catching Throwable is what catches UnsatisfiedLinkError, an Error rather than an
            // Exception, when System.loadLibrary cannot find the library.
            extractLibrary(context, library.resourceName, library.libraryFileName);
         }
      }

      // These native calls must come after loading, since a native method called before its
      // library is loaded throws UnsatisfiedLinkError.
      imageWidth = getImageWidth();
      imageHeight = getImageHeight();

      // The buffer is direct, so the native getPreviewImage and getCapturedImage receive memory
      // outside the Java heap; its capacity is the native image size in bytes.
      imageBuffer = ByteBuffer.allocateDirect(getImageSize());
      ((Buffer) imageBuffer).position(0);
   }

   private static void extractLibrary(Context context, String resourceName, String libraryFileName) throws FpScanException {
      InputStream input = context.getClassLoader().getResourceAsStream(resourceName);
      if (input == null) {
         throw new FpScanException("Unable to find resource '%s'.", resourceName);
      }

      ZipInputStream zipInput = null;
      FileOutputStream output = null;
      try {
         zipInput = new ZipInputStream(new BufferedInputStream(input));
         output = context.openFileOutput(libraryFileName, Context.MODE_PRIVATE);

         // Only the first entry of the archive is copied; if the archive has no entry, the output
         // file stays empty.
         ZipEntry ze = zipInput.getNextEntry();
         if (ze != null) {
            byte[] buffer = new byte[100000];
            while (true) {
               int read = zipInput.read(buffer);
               if (read <= 0) {
                  break;
               }
               output.write(buffer, 0, read);
            }
         }
      }catch(Exception e) {
         throw new FpScanException(e, "Error preparing native library '%s'.", resourceName);
	  }
	  finally {
         IOUtils.closeQuietly(output);
         IOUtils.closeQuietly(zipInput);
         IOUtils.closeQuietly(input);
      }

      // finally load the extracted library from the app's files directory
      File libraryFile = context.getFileStreamPath(libraryFileName);
      // This runs only after the streams are closed, so the file is complete when System.load
      // reads it; a load failure here is not wrapped.
      System.load(libraryFile.getAbsolutePath());
   }

   private static native int calibrateCore(int calibrationType);

   private static native void captureImageCore();

   private static native void deInitializeCore();

   private static native boolean getCapturedImage(ByteBuffer imgBuf);

   private static native int getImageHeight();

   private static native int getImageSize();

   private static native int getImageWidth();

   private static native boolean getPreviewImage(ByteBuffer imgBuf);

   private static native int getProductId();

   private static native String getSerialNumberCore();

   private static native int getVendorId();

   private static native void initializeCore(int fd, String scanner_path);

   private static native boolean isCapturingCore();

   private static native boolean isConnectedCore();

   private static native void startCaptureCore(boolean autoSnap);

   private static native void stopCaptureCore();

   @Override
   public final int calibrate(int calibrationImageNumber) throws FpScanException {
      try {
         return calibrateCore(calibrationImageNumber);
      } catch (Exception e) {
         throw new FpScanException(e, "Error during calibration.");
      }
   }

   @Override
   public final void captureFrame() throws FpScanException {
      try {
         captureImageCore();
      } catch (Exception e) {
         throw new FpScanException(e, "Error performing manual image capture.");
      }
   }

   @Override
   public final void close() {
      // Not wrapped: whatever the native call throws reaches the caller as is.
      deInitializeCore();
   }

   @Override
   public final int getImageHeight2() {
      return this.imageHeight;
   }

   @Override
   public final int getImageWidth2() {
      return this.imageWidth;
   }

   @Override
   public final String getSerialNumber() {
      try {
         return getSerialNumberCore();
      } catch (Exception e) {
         logger.logError(e, "Error retrieving serial number");
         // Errors are logged and turned into an empty string rather than thrown.
         return "";
      }
   }

   @Override
   public final int getVendorId2() {
      return getVendorId();
   }

   @Override
   public final int getProductId2() {
      return getProductId();
   }

   @Override
   public final boolean isBusy() {
      return isCapturingCore();
   }

   @Override
   public final boolean isDeviceConnected() {
      return isConnectedCore();
   }

   @Override
   public final void open(int fd, String scanner_path) throws FpScanException {
      try {
    	  // The default USB root, kept when scanner_path is null, blank or too short to yield a
    	  // parent.
    	  String usbroot = "/dev/bus/usb";
    	  if (scanner_path != null) {
    		  scanner_path = scanner_path.trim();
    		  
    		  if (!scanner_path.isEmpty()) {
    			  // drop the last two path segments to get the USB root directory
    			  String[] pathParts = scanner_path.split("/");
    			  StringBuilder pathBuilder = new StringBuilder();

    			  // E.g. "/dev/bus/usb/001/002" splits into "", dev, bus, usb, 001, 002; the loop
    			  // joins the first four as "/dev/bus/usb".
    			  for (int i = 0; i < (pathParts.length-2); i++) {
    				  pathBuilder.append((i==0) ? pathParts[i] : "/"+pathParts[i]);
    			  }

    			  usbroot = pathBuilder.toString().trim();
    			  // A path of two segments or fewer, e.g. "001/002", leaves the builder empty and
    			  // falls back to the default.
    			  if (usbroot.isEmpty()) {
    				  usbroot = "/dev/bus/usb";
    			  }
    		  }
    	  }

    	  initializeCore(fd, usbroot);
      } catch (Exception e) {
         throw new FpScanException(e, "Error during initialization.");
      }
   }

   @Override
   public final PreviewImage getPreviewImage2() throws FpScanException {
      ((Buffer) imageBuffer).position(0);
      try {
         // Position is reset to 0 before the native fill and again after it, so the loop below
         // reads from the first byte.
         if (getPreviewImage(imageBuffer)) {
            ((Buffer) imageBuffer).position(0);
            Bitmap imgBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Bitmap.Config.ARGB_8888);

            // expand each grayscale byte into an opaque RGBA pixel
            byte[] colorBytes = new byte[this.imageWidth * 4 * this.imageHeight];
            int offset = 0;
            // Runs once per byte of buffer capacity and writes 4 bytes each time, e.g. a gray byte
            // 0x80 becomes 80 80 80 FF in R, G, B, A order, with (byte) -1 giving the opaque 0xFF
            // alpha.
            for (int pixel = 0; pixel < imageBuffer.capacity(); pixel++) {
               byte chunk = imageBuffer.get();
               int greenOffset = offset + 1;
               colorBytes[offset] = chunk;
               int blueOffset = greenOffset + 1;
               colorBytes[greenOffset] = chunk;
               int alphaOffset = blueOffset + 1;
               colorBytes[blueOffset] = chunk;
               offset = alphaOffset + 1;
               colorBytes[alphaOffset] = (byte) -1;
            }

            imgBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(colorBytes));
            return new PreviewImage() {
               @Override
               public final Bitmap getImage() {
                  return imgBitmap;
               }
            };
         }
         // null means the native side reported no preview frame, so callers must check for it.
         return null;
      } catch (Exception e) {
         throw new FpScanException(e, "Error retrieving preview image.");
      }
   }

   @Override
   public final byte[] readImage() throws FpScanException {
      ((Buffer) imageBuffer).position(0);
      try {
         if (getCapturedImage(imageBuffer)) {
            ((Buffer) imageBuffer).position(0);

            // Copies width * height bytes into a new array, so the result survives later reuse of
            // imageBuffer; e.g. 256 by 360 gives 92160 bytes.
            byte[] img = new byte[this.imageWidth * this.imageHeight];
            imageBuffer.get(img);
            return img;
         }
         return null;
      } catch (Exception e) {
         throw new FpScanException(e, "Error retrieving captured image.");
      }
   }

   @Override
   public final void startCapture(boolean autoSnap) throws FpScanException {
      try {
         startCaptureCore(autoSnap);
      } catch (Exception e) {
         throw new FpScanException(e, "Error starting fingerprint capture.");
      }
   }

   @Override
   public final void finishCapture() throws FpScanException {
      try {
         stopCaptureCore();
      } catch (Exception e) {
         throw new FpScanException(e, "Error stopping fingerprint capture.");
      }
   }

   /**
    * Bundles the three names of one native library: the name for System.loadLibrary, the zip
    * resource to unpack, and the file name to write it to.
    */
   private static final class NativeLibrary {
      private final String libraryName;
      private final String libraryFileName;
      private final String resourceName;

      /**
       * Argument order differs from field order: in the call above, "so-libmmmfpscan.zip" becomes
       * resourceName and "libmmmfpscan.so" becomes libraryFileName.
       */
      NativeLibrary(String libraryName, String libraryResourceName, String libraryFileName) {
         this.libraryName = libraryName;
         this.resourceName = libraryResourceName;
         this.libraryFileName = libraryFileName;
      }
   }
}
