/*
 * Holds the constants the USB layer shares: the supported vendor and product IDs, the
 * bRequestType, bRequest, wValue, wIndex and wLength arguments of control transfers, a transfer
 * timeout, result codes, and frame and image sizes. USBCommandThread implements the interface so
 * it can use these names without qualification. It sends a control transfer built from these
 * values. After bRequest_START_CONT_IMAGE_DATA it picks a frame size and bulk read loop by product
 * ID, then reports CTL_ and BULK_ codes to a Handler.
 */
package com.mivovex.SDK.AndroidBSP;

public interface StaticVals {
	// Library가 대응하는 Product ID
	public static final int PRODUCT_ID_MIVOVEX_06			= 0x602;
	/**
	 * USBCommandThread compares only against the two 06 IDs, so this ID, like any other value,
	 * gets the 640 by 480 read of 20 chunks.
	 */
	public static final int PRODUCT_ID_MIVOVEX_08 			= 0x650;
	/**
	 * Treated the same as PRODUCT_ID_MIVOVEX_06 by the bulk-read path in USBCommandThread.
	 */
	public static final int PRODUCT_ID_MIVOVEX_06_2			= 0x100;
	
	// Library가 대응하는 Vendor ID
	public static final int VENDOR_ID_MIVOVEX				= 0xA86;
	
	// USB Command Value
	public static final int TRY_CONNECT_TIME 			= 10 * 1000;
	/**
	 * CTL_ codes go in Message.arg1 and BULK_ codes in arg2. CTL_FAIL is also sent as the message
	 * what when the transfer thread throws.
	 */
	public static final int CTL_FAIL					= 0;
	public static final int CTL_SUCCESS					= 1;
	/**
	 * BULK_FAIL replaces BULK_SUCCESS when a frame loop stops before its last chunk.
	 */
	public static final int BULK_FAIL					= 0;
	public static final int BULK_SUCCESS				= 1;
	
	// USB Special Command Value
	public static final int bRequest_GET_LIVE_IMAGE			= 0xF8;
	public static final int bRequest_GET_VISIBLE_IMAGE		= 0xFE;
	public static final int bRequest_GET_IMAGE_DATA			= 0xF4;
	public static final int bRequest_IR_START_CONT_IMAGE_DATA	= 0xF3;
	public static final int bRequest_GET_DUMP_IMAGE			= 0xF0;
	
	public static final int MAX_CAPTURE_COUNT 				= 30;		
	/**
	 * 512 times 782 is 400,384 bytes, filled by 782 bulk reads of 512 bytes, one per row.
	 */
	public static final int MIVOVEX_VGA_FRAME_SIZE 			= 512 * 782; // WxH
	/**
	 * 640 times 480 is 307,200 bytes, filled by 20 bulk reads of 15,360 bytes each, so the loop
	 * count and chunk size must change together with this value.
	 */
	public static final int MIVOVEX_VGA_FRAME_SIZE_08 		= 640 * 480; // WxH
	/**
	 * This is the row count of the 06 bulk loop. Times 512 it must not exceed
	 * MIVOVEX_VGA_FRAME_SIZE, or System.arraycopy runs past the frame buffer.
	 */
	public static final int MIVOVEX_VGA_FRAME_SIZE_HEGITH	= 782; 
	public static final int MIVOVEX_VGA_FRAME_SIZE_WIDTH		= 512; 
	/**
	 * This 600 does not match the 480 height of MIVOVEX_VGA_FRAME_SIZE_08.
	 */
	public static final int MIVOVEX_VGA_FRAME_SIZE_HEGITH_08	= 600; 
	
	public static final double  ZOOM_OUT_R_1_06_H			= 0.705557; 
	public static final double  ZOOM_OUT_C_1_06_H			= 0.4556722;
														
	public static final double  ZOOM_OUT_R_1_08_PIV			= 0.969706;
	public static final double  ZOOM_OUT_C_1_08_PIV			= 0.620979;
	public static final double  ZOOM_OUT_R_2_08_PIV			= 0.0000197095;
	public static final double  ZOOM_OUT_C_2_08_PIV			= 0.0000433866;

	public static final int ORIGINAL_IMAGE_HEIGHT_06_H		= 480; 
	public static final int ORIGINAL_IMAGE_WIDTH_06_H		= 640; 

	public static final int ORIGINAL_IMAGE_HEIGHT_08_PIV	= 480; // VGA
	public static final int ORIGINAL_IMAGE_WIDTH_08_PIV		= 640; 

	public static final int MODIFY_IMAGE_HEIGHT_06_H		= 292; 
	public static final int MODIFY_IMAGE_WIDTH_06_H			= 248; 

	public static final int MODIFY_IMAGE_HEIGHT_08_PIV		= 330; 
	public static final int MODIFY_IMAGE_WIDTH_08_PIV		= 260; 

	public static final int RESIZE_HEIGHT_06_H				= 336; 
	public static final int RESIZE_WIDTH_06_H				= 290; 

	public static final int RESIZE_HEIGHT_08_PIV			= 480; 
	public static final int RESIZE_WIDTH_08_PIV				= 400; 
	
	public static final int MIN_IMAGE_QUALITY_06			= 50;
	public static final int MIN_IMAGE_QUALITY_08			= 50;
	public static final int MIN_IMAGE_QUALITY2_06			= 60;
	public static final int MIN_IMAGE_QUALITY2_08			= 60;
	
	// Request Type
	public static final int bRequestType_IN					= -64;
	/**
	 * 0x40 is the setup byte for a host-to-device vendor request, and bRequestType_IN is -64
	 * because its low byte 0xC0, the device-to-host form, is stored as a signed int.
	 */
	public static final int bRequestType_OUT				= 0x40;

	public static final int bRequest_GET_TOUCH_STATUS 		= 0x21;
	public static final int wIndex_DEFAULT_VALUE			= 0x00;
	public static final int bRequest_GET_VALUE 				= 4;
	public static final int bRequest_SET_VALUE 				= 8;

	// Request
	public static final int bRequest_GET_DEVICE_DESC			= 6;
	public static final int bRequest_GET_E2PROM_DATA			= 84;
	public static final int bRequest_GET_ID					= 116;
	public static final int bRequest_GET_SENSOR_INFORMATION	= 32;
	public static final int bRequest_GET_SENSOR_OPTION		= 156;
	public static final int bRequest_GET_SENSOR_SETTING		= 34;
	public static final int bRequest_INIT_DEVICE				= 255;
	/**
	 * After a successful control transfer with this request, USBCommandThread waits 50 ms before
	 * returning the command buffer.
	 */
	public static final int bRequest_SENSOR_LED				= 144;
	public static final int bRequest_SET_E2PROM_DATA			= 88;
	public static final int bRequest_SET_ID					= 120;
	public static final int bRequest_SET_SENSOR_OPTION		= 152;
	public static final int bRequest_SET_SENSOR_SETTING		= 35;
	/**
	 * This is the only request after which USBCommandThread bulk-reads a whole frame; after any
	 * other request it returns the command's own buffer.
	 */
	public static final int bRequest_START_CONT_IMAGE_DATA	= 241;
	public static final int bRequest_STOP_CONT_IMAGE_DATA	= 242;

	// Index
	public static final int wIndex_PCB_LED_1					= 256;
	public static final int wIndex_PCB_LED_2					= 260;
	public static final int wIndex_PCB_LED_3					= 264;
	public static final int wIndex_SENSOR_LED				= 4352;
	public static final int wIndex_SENSOR_LED_EXTINCTION		= 8;
	public static final int wIndex_SENSOR_LED_INFRARED		= 4;
	public static final int wIndex_SENSOR_LED_SCATTERING		= 0;

	// Length
	public static final int wLength_CHECK_AUTOON_STATUS		= 4;
	public static final int wLength_DEFAULT_VALUE			= 0;
	public static final int wLength_GET_DEVICE_DESC			= 18;
	public static final int wLength_GET_ID					= 8;
	public static final int wLength_GET_SENSOR_INFORMATION	= 25;
	public static final int wLength_GET_SENSOR_OPTION		= 8;
	public static final int wLength_GET_SENSOR_SETTING		= 64;
	public static final int wLength_GET_TOUCH_STATUS			= 64;
	public static final int wLength_GET_VALUE				= 64;
	public static final int wLength_INIT_DEVICE				= 8;
	public static final int wLength_SENSOR_LED				= 64;
	public static final int wLength_SET_ID					= 8;
	public static final int wLength_SET_SENSOR_OPTION		= 8;
	public static final int wLength_SET_SENSOR_SETTING		= 64;
	public static final int wLength_SET_VALUE				= 64;

	// Value
	public static final int wValue_DEFAULT_VALUE						= 0;
	public static final int wValue_GET_IMAGE_DATA_LATENT				= 81;
	public static final int wValue_GET_IMAGE_DATA_NORMAL				= 80;
	public static final int wValue_GET_VISIBLE_IMAGE_LATENT			= 81;
	public static final int wValue_GET_VISIBLE_IMAGE_NORMAL			= 80;
	public static final int wValue_INIT_DEVICE_FDU14_ABSOLUTENESS	= 84;
	public static final int wValue_INIT_DEVICE_FDU14_BOTH			= 83;
	public static final int wValue_INIT_DEVICE_FDU14_CHECK			= 80;
	public static final int wValue_INIT_DEVICE_MOUSE					= 81;
	public static final int wValue_INIT_DEVICE_SENSOR				= 82;
	public static final int wValue_SENSOR_LED_OFF					= 80;
	public static final int wValue_SENSOR_LED_ON						= 81;
	
	public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	
	// Return Data Field
	public static final int POS_NONE		= 0;							// To Calculate Read/Write position.
	public static final int POS_HEADER		= 1;							// Oppsite of "POS_TAIL"
	public static final int POS_TAIL		= 2;							// Oppsite of "POS_HEADER"
}
