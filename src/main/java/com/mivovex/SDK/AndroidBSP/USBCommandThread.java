package com.mivovex.SDK.AndroidBSP;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.os.Message;

public class USBCommandThread extends Thread implements StaticVals {
	
	private static final String TAG  = "USBCommandThread";

	UsbDeviceConnection connection;
	Handler handler;
	ControlCommandVo command;
	UsbEndpoint endpoint;

	/**
	 * Get image data 이외의 명령어 전송 생성자
	 * @param connection
	 * @param handler
	 * @param command
	 */
	public USBCommandThread(UsbDeviceConnection connection, Handler handler, ControlCommandVo command) {
		this.connection = connection;
		this.handler = handler;
		this.command = command;
	}

	/**
	 * Get image data Command 생성자
	 * @param connection
	 * @param handler
	 * @param command
	 * @param endpoint
	 */
	public USBCommandThread(UsbDeviceConnection connection, Handler handler, ControlCommandVo command, UsbEndpoint endpoint) {
		this.connection = connection;
		this.handler = handler;
		this.command = command;
		this.endpoint = endpoint;
	}

	public void run() {

		try {
			byte[] buff;
			// 명령어를 핸들러로 보낸다.
			Message msg = Message.obtain();
			msg.what = command.getRequest();

			// The timeout is TRY_CONNECT_TIME, 10 000 ms; a negative return means the control
			// transfer failed.
			if (connection.controlTransfer(command.getRequestType(), command.getRequest(), command.getValue(), command.getIndex(), command.getBuffer(),
					command.getLength(), TRY_CONNECT_TIME) >= 0) {

				if (command.getRequest() == bRequest_START_CONT_IMAGE_DATA) { // Get
																					// image

					if (NBioBSPJNI.CURRENT_PRODUCT_ID == StaticVals.PRODUCT_ID_MIVOVEX_06 || NBioBSPJNI.CURRENT_PRODUCT_ID == StaticVals.PRODUCT_ID_MIVOVEX_06_2) {
						// The buffer size must equal 782 reads * 512 bytes, or the arraycopy goes
						// out of bounds.
						buff = new byte[MIVOVEX_VGA_FRAME_SIZE];

						int readSize = 512;

						int i = 0;
						int off = 0;

						while (i < MIVOVEX_VGA_FRAME_SIZE_HEGITH) {

							byte[] buff2 = new byte[512];

							// a short read ends the frame as failed, like an aborted one
							if (connection.bulkTransfer(endpoint, buff2, buff2.length, TRY_CONNECT_TIME) < readSize) {

								break;

							}

							System.arraycopy(buff2, 0, buff, off, readSize);
							off += readSize;
							msg.arg2 = BULK_SUCCESS;
							i++;

						}

						// an aborted or short read marks the bulk transfer as failed
						if (i < MIVOVEX_VGA_FRAME_SIZE_HEGITH) {
							msg.arg2 = BULK_FAIL;
						}

					} else {
						// 20 reads of 15 360 bytes fill exactly 307 200 = 640 * 480 bytes.
						buff = new byte[MIVOVEX_VGA_FRAME_SIZE_08];

						int readSize = 15360;

						int i = 0;
						int off = 0;

						while (i < 20) {

							byte[] buff2 = new byte[15360];

							if (connection.bulkTransfer(endpoint, buff2, buff2.length, TRY_CONNECT_TIME) < readSize) {

								break;

							}

							System.arraycopy(buff2, 0, buff, off, readSize);
							off += readSize;
							msg.arg2 = BULK_SUCCESS;
							i++;

						}

						// an aborted or short read marks the bulk transfer as failed
						if (i < 20) {
							msg.arg2 = BULK_FAIL;
						}

					}

				} else {

					if (command.getRequest() == bRequest_SENSOR_LED) {
						// Short pause after an LED command before the handler sees the result.
						Thread.sleep(50);
					} 

					buff = command.getBuffer();
				}

				msg.obj = buff;
				msg.arg1 = CTL_SUCCESS;

			} else {

				msg.arg1 = CTL_FAIL;
			}

			handler.sendMessage(msg);

		} catch (Exception e) {

			e.printStackTrace();

			// On an exception the handler gets a message whose what is CTL_FAIL (0), not the
			// request code.
			handler.sendEmptyMessage(CTL_FAIL);

		}

	}

}
