package com.evbefen.driver;

/**
 * Codes and message types used by UsbController. Types 0x20 to 0x22 select the branch in
 * handleCommand; the rest are control codes.
 */
public interface UsbControlMessage
{
	/*
	 * Control codes passed to UsbController.ioclt
	 */
	public static final int USB_GET_DRIVER_VERSION = 0x00000011;
	public static final int USB_SOFT_RESET = 0x00000012;
	public static final int USB_HARD_RESET = 0x00000013;
	public static final int USB_GET_DEVICE_VERSION = 0x00000014;
	public static final int USB_CANCEL_IO = 0x00000015;
	public static final int USB_RESET_PIPE = 0x00000016;
	public static final int USB_RESET_PORT = 0x00000017;
	public static final int USB_CYCLE_PORT = 0x00000018;
	
	/*
	 * Message type used by ioclt for the control codes above
	 */
	public final static int USB_CONTROL_MESSAGE         		= 0x00000020;
	
	/*
	 * Message type used by read
	 */
	public final static int USB_READ_MESSAGE			= 0x00000021;
	
	/*
	 * Message type used by write
	 */
	public final static int USB_WRITE_MESSAGE			= 0x00000022;
	
	/**
	 * Control code rather than a message type: handled in the control switch, reading seconds from
	 * data[0].
	 */
	public final static int USB_SET_READ_TIMEOUT			= 0x00000010;
	
	/*
	 * Unsupported messages
	 */
	public static final int USB_UNSUPPORTED_MESSAGE = 0x000000ff;

	/**
	 * Has no case in handleCommand, so as a control code it falls to the default and returns
	 * USB_OK.
	 */
	public final static int USB_GET_SLEEPING_STATUS		= 0x000000e0;
	public final static int USB_GET_REAL_VERSION		= 0x000000e1;
}
