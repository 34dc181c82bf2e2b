/*
 * Numeric request codes for requests sent to the USB device.
 */
package com.evbefen.driver;

public interface UsbRequestCode 
{
	int USB_DEVICE_SOFT_RESET = 0x0001;
	int USB_DEVICE_CLEAR_FEATURE = 0x0001;
	int USB_DEVICE_GET_VERSION   = 0x0002;
	
	int USB_GET_REAL_VERSION     = 0xE1;
}
