package com.quaranix.fpscan.impl;

import com.quaranix.fpscan.FpScanException;
import com.quaranix.fpscan.PreviewImage;

/**
 * Defines interactions with MIVOVEX fingerprint scanner device.
 */
public interface ScannerDevice {

  /* ******************************
   * Operations
   ******************************/

  /**
   * Calibrates scanner device.
   * @param type Calibration type
   * @return Calibration result
   * @throws FpScanException Communication error
   */
  int calibrate(int type)
      throws FpScanException;

  /**
   * Captures Frame from device.
   * @throws FpScanException Communication error
   */
  void captureFrame()
      throws FpScanException;

  /**
   * Closes device.
   */
  void close();

  /**
   * Finish image capture.
   * @throws FpScanException Communication error
   */
  void finishCapture()
      throws FpScanException;

  /**
   * Get information about image being captured.
   * @return Preview image object
   * @throws FpScanException Communication error
   */
  PreviewImage getPreviewImage2()
      throws FpScanException;

  /**
   * Reads image data captured from device.
   * @return Captured Data
   * @throws FpScanException Communication error
   */
  byte[] readImage()
      throws FpScanException;

  /**
   * Opens Device.
   * @param fileDescriptor USB device file descriptor
   * @param deviceName Device name
   * @throws FpScanException Communication error
   */
  void open(int fileDescriptor, String deviceName)
      throws FpScanException;

  /**
   * Starts Capture from device.
   * @param isAutoCapture Auto-capture mode
   * @throws FpScanException Communication error
   */
  void startCapture(boolean isAutoCapture)
      throws FpScanException;

  /* ******************************
   * Properties
   ******************************/

  /**
   * Gets product id.
   * @return Product id
   */
  int getProductId2();
  
  /**
   * Gets image height of the captured image data.
   * @return Height of the captured image data
   */
  int getImageHeight2();

  /**
   * Gets image width of the captured image data.
   * @return Width of the captured image data
   */
  int getImageWidth2();

  /**
   * Gets device serial number.
   * @return Serial number
   */
  String getSerialNumber();

  /**
   * Gets vendor id of this device.
   * @return Vendor Id
   */
  int getVendorId2();

  /**
   * Gets a value indicating whether device is busy with some operation.
   * @return True if device is busy
   */
  boolean isBusy();

  /**
   * Gets a value indicating whether device is still connected.
   * @return True if device is still connected
   */
  boolean isDeviceConnected();
}
