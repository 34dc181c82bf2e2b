/*
 * Runs command exchanges with the device firmware over a UsbController. sendCommand wakes the
 * device when needed, resends the driver receive timeout and writes an 88-byte command block.
 * readStatus reads an 88-byte status block and checks that it echoes the command. The execute
 * methods build on these two calls: they can write input data between an acknowledging status and
 * the final one, and can read a payload whose length comes from the first four status-data bytes.
 * Callers fill command parameters with setCommandBlkData before executing and read results from
 * the status block afterwards.
 */
package com.evbefen.firmware;

import com.evbefen.driver.UsbController;
import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FirmwareProtocol {

	/**
	 * Static, so every instance talks through the controller given to the most recently
	 * constructed one.
	 */
	private static UsbController mUsbController = null;
    private int cmdRealSize = 0;
    /**
     * Byte passed to the driver as its receive timeout before every command; starts as the
     * controller's value and setRxTimeout replaces it.
     */
    private byte mReadTimeout = 0;
    
    
    public FirmwareProtocol(/* IN */ UsbController pUsb) {

        mUsbController = pUsb;

        cmdRealSize = FirmwareData.COMDBLK.SIZE;
        mReadTimeout = mUsbController.getReadTimeout();

        gCommandBuffer = new UsbDataObject();
        // Both buffers are 104 bytes but carry length 88, so each block transfer moves exactly one
        // 88-byte block.
        gCommandBuffer.data = new byte[FirmwareData.COMDBLK.SIZE + 16]; //16 spare bytes beyond the block size
        gCommandBuffer.length = cmdRealSize;
        gCmdBlkPtr = new FirmwareData.COMDBLK();

        gStatusBuffer = new UsbDataObject();
        gStatusBuffer.data = new byte [FirmwareData.COMDBLK.SIZE + 16]; //16 spare bytes beyond the block size
        gStatusBuffer.length= cmdRealSize;
        gStatusBlkPtr = new FirmwareData.COMDBLK();
    }
	    
    /**
     * Sends the one-byte timeout through driver ioctl 16 and reports whether the call returned a
     * non-negative count.
     */
    private boolean setRxTimeout_ex( byte timeout, int msWaitTimeout){
    	int dwBytesReturned;
    	UsbDataObject usb_data = new UsbDataObject();

        usb_data.data = new byte[1];
        usb_data.length = 1;
        usb_data.data[0] = timeout;

        //ioctl 16 sets the driver's receive timeout
        dwBytesReturned = mUsbController.ioclt( 16, usb_data, msWaitTimeout );
        return (dwBytesReturned >= 0);
    }
    		
    /**
     * Sends the command, then reads a status that must echo it and, when OK, carry at least
     * out_size data bytes, which the caller then reads from the status block. Any status other
     * than IDDK_OK is returned as it came.
     */
    public synchronized IddkResult executeSimple( short command, 
                                     int data_size,
                                     /* IN */ int out_size,
                                     /* IN */ int msWaitTimeout){

        UsbLog.writeToFile("-->executeSimple", UsbLog.LEVEL_FIRMWARE);
        
        IddkResult result = new IddkResult();

        //First send command header
        result = sendCommand(command, data_size, msWaitTimeout);
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        //Then read the status
        result = readStatus(command, out_size, msWaitTimeout);
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        UsbLog.writeToFile("<--executeSimple", UsbLog.LEVEL_FIRMWARE);
        return result;
    }
	    
    public synchronized IddkResult executeWithInput(short command, 
                                       /* IN */ int data_size,
                                       /* IN */ int out_size,
                                       /* IN */ UsbDataObject inBuffer,
                                       /* IN */ int msWaitTimeout){
        IddkResult result = new IddkResult();

        //First send command header
        result = sendCommand( command, data_size, msWaitTimeout) ;
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        //Then read the status
        result =  readStatus(command, 0, msWaitTimeout) ;
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        //Then write the input buffer followed by status
        if (mUsbController.write(inBuffer, msWaitTimeout) < 0 )
        {
            result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
            return result;
        }

        //Absorb the status packet
        result =  readStatus(command, out_size, msWaitTimeout);
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        return result;
    }
	    
    public synchronized IddkResult executeWithInputOutput(short command, 
                                             /* IN */ int data_size,
                                             /* IN */ int out_size,
                                             /* IN */ UsbDataObject inBuffer,
                                             /* OUT */ UsbDataObject outBuffer,
                                             /* IN */ int msWaitTimeout){
        IddkResult result = new IddkResult();

        //First send command header
        result = sendCommand( command, data_size, msWaitTimeout) ;
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        //Then write the input buffer if needed followed by get status
        if (inBuffer.length> 0)
        {
            result = readStatus(command, 0, msWaitTimeout);
            if (result.getValue() != IddkResult.IDDK_OK)
                return result;

            if (mUsbController.write(inBuffer, msWaitTimeout) < 0)
            {
                result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                return result;
            }
        }

        //Get the status
        result = readStatus(command, out_size, msWaitTimeout) ;
        
        // The two unqualified-frame statuses still go on to the payload read, and whichever of the
        // three codes came back is what the method returns after a successful read.
        if (result.getValue() != IddkResult.IDDK_OK &&
        	result.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED &&
        	result.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED)
            return result;

        //Then retrieve the returned data
        ByteBuffer buf = ByteBuffer.wrap(gStatusBlkPtr.data);
	    buf.order(ByteOrder.LITTLE_ENDIAN);
        // The first four status-data bytes, little-endian, give the payload size: bytes 00 10 00
        // 00 mean 4096. Zero or a negative value skips the read. A size beyond an existing
        // outBuffer.data array fails with length reset to 0, before anything is read.
        outBuffer.length = buf.getInt();
        if ( outBuffer.length > 0 )
        {
            if (outBuffer.data != null && outBuffer.length > outBuffer.data.length)
            {
                outBuffer.length = 0;
                result.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return result;
            }
            if (mUsbController.read(outBuffer , msWaitTimeout) < 0 )
            {
                result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                return result;
            }
        }

        return result;
    }
	    
    /**
     * Same sequence as executeWithInputOutput with an empty input: one status, then the announced
     * payload.
     */
    public synchronized IddkResult executeWithOutput(short command, 
                                        /* IN */ int data_size,
                                        /* IN */ int out_size,
                                        /* OUT */ UsbDataObject outBuffer,
                                        /* IN */ int msWaitTimeout){
        UsbLog.writeToFile("-->executeWithOutput", UsbLog.LEVEL_FIRMWARE);
        
        IddkResult result = new IddkResult();

        //First send command header
        result = sendCommand( command, data_size, msWaitTimeout) ;
        if (result.getValue() != IddkResult.IDDK_OK)
            return result;

        //Retrieve status
        result = readStatus(command, out_size, msWaitTimeout);
        if (result.getValue() != IddkResult.IDDK_OK &&
            result.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED &&
        	result.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED)
            return result;

        // Then retrieve the returned data
        ByteBuffer buf = ByteBuffer.wrap(gStatusBlkPtr.data);
	    buf.order(ByteOrder.LITTLE_ENDIAN);
        outBuffer.length = buf.getInt();
        if ( outBuffer.length > 0 )
        {
            if (outBuffer.data != null && outBuffer.length > outBuffer.data.length)
            {
                outBuffer.length = 0;
                result.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return result;
            }
            if (mUsbController.read(outBuffer , msWaitTimeout) < 0)
            {
                result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                return result;
            }
        }

        UsbLog.writeToFile("<--executeWithOutput", UsbLog.LEVEL_FIRMWARE);
        return result;
    }
	    
    /**
     * Returns the live 76-byte array that the next sendCommand serializes, so writes into it reach
     * the device.
     */
    public byte[] getCommandBlkData()	{	return gCmdBlkPtr.data;};
    		
    /**
     * Copies the first len bytes of status data into b. If len is above 76, or b is null or
     * shorter than len, b is left untouched and no error is reported.
     */
    public void getStatusBlkData(byte[] b, int len) {
            if( len > FirmwareData.COMMAND_BLK_SIZE )
                return;
            if( b == null || b.length < len )
                return;
            System.arraycopy(gStatusBlkPtr.data, 0, b, 0, len);
    }
    		
    public byte[] getStatusBlkData()	{	return gStatusBlkPtr.data; };
	    
    /**
     * header.length - 88 + 76 equals header.length - 12: the length field counts the 12 bytes of
     * signature, length, command and status plus the data, so a length of 88 leaves 76.
     */
    public int    getStatusBlkRemainLength()     {  return gStatusBlkPtr.header.length - FirmwareData.COMDBLK.SIZE + FirmwareData.COMMAND_BLK_SIZE; };
    		
    /**
     * Not synchronized itself; the execute methods hold the lock around it. The call ends early on
     * a failed read, on a command echo that differs, or on a status other than OK and the two
     * unqualified-frame codes. The device's status value becomes the result code.
     */
    public IddkResult readStatus(/* IN */ short command,
            /* IN */ int out_size,
            /* IN */ int msWaitTimeout){

        UsbLog.writeToFile("-->readStatus", UsbLog.LEVEL_FIRMWARE);
		
        IddkResult result = new IddkResult();

        //Get status first
        if( mUsbController.read(gStatusBuffer, msWaitTimeout) < 0 )
        {
            result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
            return result;
        }

        FirmwareData.fillDataFromUsbDataObject( gStatusBlkPtr, gStatusBuffer );

        //verify command header
        if (gStatusBlkPtr.command != command){
            result.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            return result;
        }

        result.setValue(gStatusBlkPtr.status);
        if (result.getValue() != IddkResult.IDDK_OK &&
            result.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED &&
            result.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED)
            return result;

        //the reply must carry at least out_size bytes of data
        if (out_size > gStatusBlkPtr.header.length - FirmwareData.COMDBLK.SIZE + FirmwareData.COMMAND_BLK_SIZE )
        {
            result.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            return result;
        }

        UsbLog.writeToFile("<--readStatus", UsbLog.LEVEL_FIRMWARE);

        return result;
	}
	    
    public IddkResult sendCommand(/* IN */ short command,
            						/* IN */ int data_size,  //Size of valid data in cmdData
            /* IN */ int msWaitTimeout){

        UsbLog.writeToFile("-->sendCommand", UsbLog.LEVEL_FIRMWARE);
        
        // The wakeup and the timeout ioctl go out before the block is written, and their outcomes
        // do not change the returned result.
        IddkResult result = new IddkResult();
		
        // Firmware with power management needs a wakeup signal before a command

        sendWakeupSignal(msWaitTimeout);

        //Make sure the driver's timeout is as large as the specified timeout
        setRxTimeout_ex(mReadTimeout, msWaitTimeout);

        //Fill the command header in little endian and send it
        gCmdBlkPtr.header.signature = SE_COMMAND_SIGNATURE;
        // The length field is data_size plus the 12 header bytes, so data_size 4 gives 16. All 76
        // data bytes are still sent, whatever data_size says.
        gCmdBlkPtr.header.length = data_size + FirmwareData.COMDBLK.SIZE - FirmwareData.COMMAND_BLK_SIZE;
        gCmdBlkPtr.command = command;
        gCmdBlkPtr.status = 0;

        FirmwareData.fillDataFromCommandBlk( gCmdBlkPtr, gCommandBuffer );

        int dwBytesWritten = 0;

        if( (dwBytesWritten = mUsbController.write( gCommandBuffer, msWaitTimeout )) < 0 ){
            result.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
            return result;
        }

        // A short write is reported as invalid data rather than as an I/O failure.
        if (gCommandBuffer.length != dwBytesWritten)
            result.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);

        UsbLog.writeToFile("<--sendCommand", UsbLog.LEVEL_FIRMWARE);

        return result;
	};
			 
    /**
     * Arrays longer than 76 bytes are ignored without error. len must not exceed b.length. Data
     * bytes past len keep whatever earlier calls left there.
     */
    public void setCommandBlkData(final byte[] b, final int len) {
            if( b.length > FirmwareData.COMMAND_BLK_SIZE )
                return;
    		
            System.arraycopy(b, 0, gCmdBlkPtr.data, 0, len);
    }
    		
    //---------------------------------------------------------------
    // Get and Set methods
    //---------------------------------------------------------------
    public void setFirmwareVersion(/* IN */ int version){
            // Until this is called gFirmwareVersion is 0; sendWakeupSignal compares it with the
            // power-management version threshold.
            gFirmwareVersion = version;
    };
    		
    public void setRxTimeout(/* IN */ byte msValue){
            mReadTimeout = msValue;
    };
            
    public IddkResult sendWakeupSignal(/* IN */ int msWaitTimeout){
    	        int dwBytesRead = 0;
    	        IddkResult result = new IddkResult(IddkResult.IDDK_OK);

    	        // Only firmware with power management needs the wakeup signal
    	        if( gFirmwareVersion < Iddk2000Apis.FW_VERSION_THAT_HAVE_PM)
    	                return result;

    	        UsbDataObject usb_data = new UsbDataObject();
    	        usb_data.data = new byte[1];
    	        usb_data.length = 1;
    	        usb_data.data[0] = 1; //waiting for wakeup

    	        // Polls driver ioctl 224 up to 5 times, 5 ms apart, until a call returns IDDK_OK
    	        // with the byte cleared to 0. The worst case is five calls and five sleeps, about
    	        // 25 ms.
    	        int maxRetry = 5;
    	        while (usb_data.data[0] == 1 && maxRetry >0 )
    	        {
    	        	dwBytesRead = mUsbController.ioclt(
    	                        224,
    	                        usb_data,
    	                        msWaitTimeout
    	                        );

    	        	// The ioctl's return count is stored as the result code, so the method returns
    	        	// whatever the last call gave.
    	        	result.setValue(dwBytesRead);
    	                if (result.getValue() == IddkResult.IDDK_OK && usb_data.data[0] == 0 )
    	                        break;

    	                try {
    						Thread.sleep(5);  //5 milliseconds yield
    						}
    					catch (InterruptedException e) {
    						e.printStackTrace();
    						// keeps the interrupt for the caller and stops waiting
    						Thread.currentThread().interrupt();
    						break;
    					}
    	                --maxRetry;
    	        }


    	        return result;
    }

    /**
     * gCmdBlkPtr and gCommandBuffer hold the outgoing block and its bytes; gStatusBlkPtr and
     * gStatusBuffer hold the reply. They are public and reused by every exchange, so their
     * contents belong to the last command run.
     */
    public FirmwareData.COMDBLK gCmdBlkPtr;
    public UsbDataObject gCommandBuffer;

    public UsbDataObject gStatusBuffer;
    public FirmwareData.COMDBLK gStatusBlkPtr;

    public int gFirmwareVersion;

    /**
     * sendCommand stamps SE_COMMAND_SIGNATURE into every command block header.
     */
    public static final int SE_COMMAND_SIGNATURE              =  0xADDE3201;	
	public static final int SE_FN_DATA_SIGNATURE               =  0x55555555;	
	public static final int SE_STRM_DATA_SIGNATURE            =  0xAAAAAAAA;	
	public static final int SE_STATUS_SIGNATURE                =  0x9B472E01;	

}
