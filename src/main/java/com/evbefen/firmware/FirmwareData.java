/*
 * Sizes, constants and byte layouts for the blocks exchanged with the device firmware. COMDBLK is
 * the 88-byte command/status block: an 8-byte header of signature and length, a 16-bit command, a
 * 16-bit status and 76 data bytes. fillDataFromCommandBlk serializes one into a UsbDataObject and
 * fillDataFromUsbDataObject parses one back, both little-endian. FWResultImageInput and
 * FWResultIsoImageInput pack request parameters into a caller's byte array and return how many
 * bytes they wrote.
 */
package com.evbefen.firmware;

import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FirmwareData {
	
	public static final int DEFAULT_DATA_BUFFER_SIZE = 700416;  //16*43776; 
	public static final int COMMAND_BLK_SIZE =  76; //0x4C

	public static final byte IDDK_COMPRESS_RATIO = 1;
	public static final byte IDDK_COMPRESS_QUALITY = 2;
	public static final byte IDDK_COMPRESS_SIZE = 3;
	
	public static final float MATCHING_MAX_THRESHOLD = (float)1.1;
	public static final float MATCHING_MIN_THRESHOLD = (float)0.8;
	
	public static final int DEFAULT_IO_TIMEOUT = 10;
	
	
	public static final int IRIC_ID_SIZE = 32;
	public static final int IDDK_TEMPL_MAX_SIZE = 32256;
	public static final int IDDK_GAL_MAX_SIZE = 5000;
	
	public static class FWStreamHeader{
		public static final int SIZE = 10;
	}

	public static class FWMatchingMatrx{
		public static final int SIZE = 32+4;
		byte[] matrix; //[32];
		
		public FWMatchingMatrx(){
			matrix = new byte[32];			
		}
	}
	
	public static class FWCaptureInput{
		public static final int SIZE = 7;
	}
	
	public static class FWSdkInitParams{
		public static final int SIZE = 3;
	}
	
	public static class FWResultImageInput{
		public FWResultImageInput(){			
		}

		public void setCompressOption(byte data){
			compressOption = (int)data;
		}
		
		public void setCompressValue(byte data){
			compressValue = (int)data;
		}
		
		public void setImageFormat(byte data){
			imageFormat = (int)data;
		}
		
		public void setImageKind(byte data){
			imageKind = (int)data;
		}
		
		public void setWhichEye(byte data){
			whichEye = (int)data;
		}
		
		/**
		 * Writes kind, format, then either a compression option byte plus a 4-byte little-endian
		 * value, or just a one-byte value, then the eye byte if asked. With an option set and
		 * whichEyeNeeded the result is 1+1+1+4+1 = 8 bytes; with neither it is 3. The return is
		 * the buffer position, which is the count written. imageKind, imageFormat and
		 * compressValue must be set first, since unboxing a null Integer throws.
		 */
		public int toByteArray(byte[] data, boolean whichEyeNeeded){
			int offset = 0;
			ByteBuffer buf = ByteBuffer.wrap(data);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			
			buf.put(imageKind.byteValue());
			buf.put(imageFormat.byteValue());
			if (compressOption!=null){
				buf.put(compressOption.byteValue());
				buf.putInt(compressValue);
			}
			else
				buf.put(compressValue.byteValue());
			if (whichEyeNeeded)
				buf.put(whichEye.byteValue());
			offset = buf.position();
			return offset;
		}
		
		/**
		 * Boxed so an unset field stays null; compressOption being null selects the one-byte
		 * compression encoding instead of the five-byte one.
		 */
		Integer compressOption;
		Integer compressValue;
		Integer imageFormat;
		Integer imageKind;
		Integer whichEye;
	}
	
	public static class FWResultIsoImageInput{
		public FWResultIsoImageInput(){
		}

		public void setCaptureDateTime(byte[] captureDateTime) {
			this.captureDateTime = captureDateTime;
		}

		public void setCompressOption(byte data){
			compressOption = (int)data;
		}
		
		public void setCompressValue(int data){
			compressValue = data;
		}		

		public void setEyeSubtypeValue(byte eyeSubtypeValue) {
			this.eyeSubtypeValue = (int)eyeSubtypeValue;
		}

		public void setImageFormat(byte imageFormat) {
			this.imageFormat = (int)imageFormat;
		}

		public void setImageKind(byte imageKind) {
			this.imageKind = (int)imageKind;
		}

		public void setIsoRevision(byte isoRevision) {
			this.isoRevision = (int)isoRevision;
		}

		/**
		 * Same compression encoding as FWResultImageInput, preceded by the ISO revision byte. The
		 * eye subtype byte and the capture date/time bytes are appended only when set. Example:
		 * option and subtype set and no date gives 1+1+1+1+4+1 = 9 bytes.
		 */
		public int toByteArray(byte[] data){
			int offset = 0;
			ByteBuffer buf = ByteBuffer.wrap(data);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.put(isoRevision.byteValue());
			buf.put(imageKind.byteValue());
			buf.put(imageFormat.byteValue());
			if (compressOption!=null){
				buf.put(compressOption.byteValue());
				buf.putInt(compressValue);
			}
			else
				buf.put(compressValue.byteValue());
			if (eyeSubtypeValue!=null)
				buf.put(eyeSubtypeValue.byteValue());
			if (captureDateTime!=null)
				buf.put(captureDateTime);
			
			offset = buf.position();
			return offset;
		}

		Integer isoRevision;
		Integer imageKind;
		Integer imageFormat;
		Integer compressOption;
		Integer compressValue;
		Integer eyeSubtypeValue;
		byte[] captureDateTime;
	}
	
	
	
	
	// Block header: signature and total length
	public static class BLOCK{
		public static final int SIZE = 8;
		int signature;
		int length;
	}
	
	// Header, command, status and 76 bytes of data
	public static class COMDBLK{
		/**
		 * 8 + 4 + 76 = 88 bytes: header, the two shorts for command and status, then data.
		 */
		public static final int SIZE = BLOCK.SIZE + 4 + COMMAND_BLK_SIZE;
	    BLOCK header;
	    short command;
	    short status;
	    byte[] data;   //[76];
	    
        /**
         * Starts with all header fields zero and a data area of exactly the 76 bytes that both
         * serializers copy.
         */
        public COMDBLK () {
        	data = new byte[COMMAND_BLK_SIZE];
        	header = new BLOCK();
            header.length = 0;
            header.signature = 0;
            command = 0;
            status = 0;
        }	
	}
	
	public static class DATABLK {
		public static final int SIZE = 4 + 4 + 4;
	}
	
	/**
	* Helper method used to write a COMDBLK structure into the byte array of a UsbDataObject
	* @param srcCmdBlk
	* @param dstUsbDataObj
	* Direction	In	COMDBLK srcCmdBlk
	* Direction	InOut	UsbDataObject dstUsbDataObj
	*/
	public static void fillDataFromCommandBlk(COMDBLK srcCmdBlk, UsbDataObject dstUsbDataObj){
        UsbLog.writeToFile("-->fillDataFromCommandBlk", UsbLog.LEVEL_FIRMWARE);
		
		// Writes 88 bytes from the start of dstUsbDataObj.data in the order signature, length,
		// command, status, data. The array must hold at least 88 bytes or ByteBuffer throws.
		// dstUsbDataObj.length is not changed here.
		ByteBuffer buf = ByteBuffer.wrap(dstUsbDataObj.data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		
		buf.putInt      ( srcCmdBlk.header.signature );
		buf.putInt      ( srcCmdBlk.header.length    );
		buf.putShort    ( srcCmdBlk.command      );
		buf.putShort    ( srcCmdBlk.status       );
		buf.put         ( srcCmdBlk.data,0,FirmwareData.COMMAND_BLK_SIZE);

        UsbLog.writeToFile("<--fillDataFromCommandBlk", UsbLog.LEVEL_FIRMWARE);
	}
	
	/**
	* Helper method used to parse the byte array of a UsbDataObject into a COMDBLK structure
	* @param srcUsbDataObj
	* @param dstCmdBlk
	* Direction In	UsbDataObject  srcUsbDataObj
	* Direction InOut COMDBLK dstCmdBlk
	*/
	public static void fillDataFromUsbDataObject(COMDBLK dstCmdBlk, UsbDataObject srcUsbDataObj){
        UsbLog.writeToFile("-->fillDataFromUsbDataObject", UsbLog.LEVEL_FIRMWARE);
		
		// Mirror of fillDataFromCommandBlk: reads the four header fields in the same order, then
		// the 76 data bytes that start at offset 12. The source array must hold at least 88 bytes.
		ByteBuffer buf = ByteBuffer.wrap(srcUsbDataObj.data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		
        dstCmdBlk.header.signature = buf.getInt();
        dstCmdBlk.header.length = buf.getInt();
        dstCmdBlk.command = buf.getShort();
        dstCmdBlk.status = buf.getShort();
		// buf.array() is the wrapped array itself, so buf.position() is a direct offset into
		// srcUsbDataObj.data.
		System.arraycopy( buf.array(), buf.position(), dstCmdBlk.data, 0, FirmwareData.COMMAND_BLK_SIZE );		

        UsbLog.writeToFile("<--fillDataFromUsbDataObject", UsbLog.LEVEL_FIRMWARE);
	}
}
