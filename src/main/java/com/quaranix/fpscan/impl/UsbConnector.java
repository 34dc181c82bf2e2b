package com.quaranix.fpscan.impl;

import android.app.Activity;

import com.quaranix.fpscan.FpScanException;

/**
 * Defines interactions with USB devices.
 */
public interface UsbConnector {

  /* ******************************
   * Operations
   ******************************/
  
  /**
   * Connects to USB device matching provided ids.
   * @param activity Activity context
   * @param vendorId Device vendor id
   * @param productId Device product id
   * @param listener Connection listener
   * @throws FpScanException when device is not detected.
   */
  void connect(Activity activity, int vendorId, int productId,
      ConnectionListener listener) throws FpScanException;

  /**
   * Releases all resources and closes connection with the USB device.
   */
  void disconnect();

  /* ******************************
   * Supporting Interfaces
   ******************************/

  /**
   * Connection listener receives connection result.
   */
  public interface ConnectionListener {
    /**
     * Receives connection result.
     * @param fileDescriptor File descriptor or -1 to indicate failure.
     * @param deviceName USB device name
     * @param errorMessage Error message
     */
    void onConnectionResult(int fileDescriptor, String deviceName, String errorMessage);
  }
}
