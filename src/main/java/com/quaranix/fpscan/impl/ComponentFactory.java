package com.quaranix.fpscan.impl;

import android.content.Context;

import com.quaranix.fpscan.FpScanException;

/**
 * Defines Component Factory for creating internal objects.
 */
public interface ComponentFactory {

  /* ******************************
   * Package Methods
   ******************************/
  
  /**
   * Creates instance of a scanner device class.
   * @param context Activity context
   * @return Scanner device
   * @throws FpScanException If failed to detect/find device
   */
  ScannerDevice createDevice(Context context)
      throws FpScanException;
  
  /**
   * Gets an instance of the USB connector class.
   * @return USB connector
   */
  UsbConnector getConnector();
  
  /**
   * Gets an instance of the internal logger.
   * @return an instance of the internal logger.
   */
  Logger getLogger();
}
