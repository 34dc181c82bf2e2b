/*
 * Connects to a USB scanner through Android's UsbManager in two steps. First, connect finds the
 * first attached device whose vendor and product ids match, registers a receiver and asks for
 * permission. Then the receiver, on the permission broadcast, opens the device and passes the
 * ConnectionListener either its file descriptor and name or -1 and an error message. The fields
 * set in connect are shared with the receiver and are all released by disconnect, which both steps
 * call on failure.
 */
package com.quaranix.fpscan;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.quaranix.fpscan.impl.Logger;
import com.quaranix.fpscan.impl.UsbConnector;

final class UsbTransport implements UsbConnector {

   private static final String USB_PERMISSION = "com.quaranix.fpscan.USB_PERMISSION";

   private static final Logger logger = new AndroidLogger();

   private final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         String action = intent.getAction();

         if (USB_PERMISSION.equals(action)) {
            synchronized (UsbTransport.this) {
               usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

               try {
                  if (usbDevice == null) {
                     throw new FpScanException("Unable to retrieve USB device from permission request");
                  }

                  if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                     logger.logInfo("Permission for USB device '%s' granted", usbDevice.getDeviceName());

                     // openDevice returns null when the device cannot be opened, and that is
                     // reported the same way as a denied permission.
                     connection = usbManager.openDevice(usbDevice);
                     if (connection == null) {
                        throw new FpScanException(String.format("Connection to USB device '%s' failed.", usbDevice.getDeviceName()));
                     }

                     logger.logInfo("Connection with the device established");
                     // On success the receiver stays registered and the connection stays open
                     // until disconnect is called.
                     callback.onConnectionResult(connection.getFileDescriptor(), usbDevice.getDeviceName(), null);
                  } else {
                     throw new FpScanException(String.format("Permission denied for USB device '%s'.", usbDevice.getDeviceName()));
                  }
               } catch (Exception e) {
                  logger.logInfo(e, "Initialization failed");
                  // The listener must be told before disconnect runs, because disconnect sets
                  // callback to null.
                  callback.onConnectionResult(-1, null, e.getMessage());
                  disconnect();
               }
            }
         } else {
            logger.logWarning("Unknown event '%s'", action);
         }
      }
   };

   private Activity activity;
   private UsbManager usbManager;
   private boolean receiverRegistered;
   private UsbDevice usbDevice;
   private UsbDeviceConnection connection;
   private ConnectionListener callback;

   @Override
   public final void disconnect() {
      // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that is
      // not registered, e.g. when connect failed before registering.
      if (receiverRegistered) {
         activity.unregisterReceiver(receiver);
         receiverRegistered = false;
      }

      activity = null;

      if (connection != null) {
         connection.close();
         connection = null;
      }

      usbDevice = null;
      usbManager = null;
      callback = null;
   }

   @Override
   public final void connect(Activity activity, int vendorId, int productId, ConnectionListener listener) throws FpScanException {
      this.activity = activity;
      usbManager = (UsbManager) this.activity.getSystemService(Context.USB_SERVICE);
      callback = listener;
      try {
         logger.logInfo("Looking for scanner 0x%X/0x%X", vendorId, productId);
         UsbDevice usbDeviceFound = null;
         // The first matching device wins; with two identical scanners attached, the one picked
         // depends on the map's iteration order.
         for (UsbDevice value : usbManager.getDeviceList().values()) {
            if (value.getVendorId() == vendorId && value.getProductId() == productId) {
               usbDeviceFound = value;
               break;
            }
         }

         if (usbDeviceFound == null) {
            throw new FpScanException("Unable to find attached fingerprint scanner.");
         }

         logger.logInfo("Using device %s/%d", usbDeviceFound.getDeviceName(), usbDeviceFound.getDeviceId());

         // everything looks good, request permission
         this.activity.registerReceiver(receiver, new IntentFilter(USB_PERMISSION));
         receiverRegistered = true;
         PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this.activity, 0, new Intent(USB_PERMISSION), 0);
         // Returns at once; the answer arrives later as the USB_PERMISSION broadcast handled by
         // receiver.
         usbManager.requestPermission(usbDeviceFound, mPermissionIntent);
      } catch (FpScanException | RuntimeException e) {
         // On a search, lookup or permission request failure all state is released before
         // rethrowing.
         disconnect();
         throw e;
      }
   }
}
