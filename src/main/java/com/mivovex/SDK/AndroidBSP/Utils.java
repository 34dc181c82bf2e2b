/*
 * Converts between bitmaps, bytes and hex text: it JPEG-encodes a Bitmap, encodes and decodes hex
 * at two characters per byte, and expands one-byte grayscale pixels into an ARGB_8888 Bitmap.
 */
package com.mivovex.SDK.AndroidBSP;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Utils {
	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		
		byte[] byteArray = null;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		
		byteArray = os.toByteArray();

		return byteArray;
	}

	public static String byteArrayToHex(byte[] buf) {

		if (buf == null || buf.length == 0) {
			return null;
		}
		
		StringBuffer strBuf = new StringBuffer(buf.length * 2);
	
		for (int idx = 0; idx < buf.length; idx++) {
			// Masking turns a byte of -1 into 255, which prints as ff, and a value under 0x10 gets
			// a leading 0, so every byte takes two characters.
			int intVal = buf[idx] & 0xff;
	
			if (intVal < 0x10) {
				strBuf.append("0");
			}
	
			strBuf.append(Integer.toHexString(intVal));
		}

		return strBuf.toString();
	}

	/**
	 * 
	 * @param imageData 이미지 Byte 배열
	 * @param width 이미지 너비
	 * @param height 이미지 높이
	 */
	public static Bitmap getBitmap(byte[] imageData, int width,int height) {

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
		byte[] array = buffer.array();
		
		// Each gray byte fills three channels and the fourth is set to 0xFF. imageData must be no
		// longer than width*height.
		for (int idx = 0; idx < imageData.length; idx++) {
			array[idx * 4] 			= imageData[idx];
			array[idx * 4 + 1] 		= imageData[idx];
			array[idx * 4 + 2]		= imageData[idx];
			array[idx * 4 + 3] 		= (byte) 0xFF;
		}
		
		((Buffer) buffer).position(0);
		
		bitmap.copyPixelsFromBuffer(buffer);

		return bitmap;
	}

	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}

		// With an odd length the last character is dropped.
		byte[] buf = new byte[hex.length() / 2];
		
		int j = 0;
		
		for (int idx = 0; idx < buf.length; idx++) {
			buf[idx] = (byte) Integer.parseInt(hex.substring(j, j + 2), 16);
			j += 2;
		}

		return buf;
	}
}
