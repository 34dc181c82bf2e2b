/*
 * Request type values for each transfer direction, plus a clear-feature type.
 */
package com.evbefen.driver;

public interface UsbRequestType 
{
	//Request Type Flag
	int USB_REQUEST_TYPE_DEVICE_TO_HOST = 0xC1;
	int USB_REQUEST_TYPE_HOST_TO_DEVICE = 0x41;
	int USB_REQUEST_TYPE_CLEAR_FEATURE  = 0x02;
}
