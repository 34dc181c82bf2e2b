/*
 * Hands out one shared instance each of the logger, scanner device and USB connector. Each is
 * created on first request and kept in a static field for later calls.
 */
package com.quaranix.fpscan;

import android.content.Context;

import com.quaranix.fpscan.impl.ComponentFactory;
import com.quaranix.fpscan.impl.Logger;
import com.quaranix.fpscan.impl.ScannerDevice;
import com.quaranix.fpscan.impl.UsbConnector;

final class DefaultComponentFactory implements ComponentFactory {

   private static DefaultComponentFactory instance;

   private static Logger logger;

   private static ScannerDevice provider;

   private static UsbConnector transport;

   private DefaultComponentFactory() {
      // NOP
   }

   static ComponentFactory getInstance() {
      if (instance == null) {
         instance = new DefaultComponentFactory();
      }

      return instance;
   }

   @Override
   public final Logger getLogger() {
      if (logger == null) {
         logger = new AndroidLogger();
      }
      return logger;
   }

   @Override
   public final ScannerDevice createDevice(Context context) throws FpScanException {
      // Only the first call builds the provider, so its context is the one used; later calls
      // return that provider and ignore their context argument.
      if (provider == null) {
         provider = new DefaultProvider(context);
      }
      return provider;
   }

   @Override
   public final UsbConnector getConnector() {
      if (transport == null) {
         transport = new UsbTransport();
      }
      return transport;
   }
}
