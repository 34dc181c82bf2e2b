/*
 * Constants giving the driver's version as major, minor and build numbers, plus its display name.
 */
package com.evbefen.driver;

public interface UsbDriverVersion {
	public static final int USB_DRIVER_MAJOR_VERSION = 1;
	public static final int USB_DRIVER_MINOR_VERSION = 0;
	public static final int USB_DRIVER_BUILD_VERSION = 0;
	public static final String USB_DRIVER_NAME = "EvbeFen Device Driver";
}
