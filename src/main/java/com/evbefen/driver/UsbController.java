/*
 * Drives USB devices through Android's host API. scanDevice lists the attached supported devices
 * and records a readable label, a system path and a product id for each. openDevice(label) finds
 * the matching device, checks permission, claims its first interface and stores the connection and
 * bulk endpoints in the slot whose index is the label's position in the scan list. Callers then
 * get the connection's file descriptor from getDeviceDescriptor and pass it as the handle to read,
 * write, ioclt and closeDevice, which map it back to a slot. Bulk data moves in chunks through one
 * shared staging buffer, and control codes from UsbControlMessage become control transfers or
 * local answers.
 */
package com.evbefen.driver;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evbefen.iddk.android.IddkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class UsbController {
	/** Maximal number of simultaneously opened devices */
	private static final int USB_MAX_DEVICES = 16;
	/**
	 * Timeouts are in milliseconds: reads default to 10 s and can be changed with
	 * USB_SET_READ_TIMEOUT, writes always use 10 s, and control transfers use 5 s.
	 */
	private static final int USB_DEFAULT_READ_TIMEOUT = 10000;
	private static final int USB_DEFAULT_WRITE_TIMEOUT = 10000;
	private static final int USB_CONTROL_GET_TIMEOUT = 5000;
	/**
	 * Action of the broadcast the system sends back after a permission request; the same string
	 * builds the PendingIntent and the receiver's filter, so the two match.
	 */
	private static final String ACTION_USB_PERMISSION = "com.evbefen.driver.USB_PERMISSION";
	
	/// <summary>
	/// Indicate the maximal IO transfer length
	/// </summary>
	private static final int USB_MAX_TRANSFER_SIZE = 16 * 1024;

	private Context mApplicationContext = null;
	
	private UsbManager mUsbManager = null;
	private UsbNotification mNotification = null;
	/**
	 * Per-slot state indexed by slot number 0..15; a slot can do I/O only when its connection and
	 * both endpoints are non-null.
	 */
	private UsbEndpoint[] mEpIN = null;
	private UsbEndpoint[] mEpOUT = null;
	
	/**
	 * Open connection per slot; getDeviceIndex(int) searches this array for a file descriptor to
	 * find the slot.
	 */
	private UsbDeviceConnection[] conn = null;
	
	
	/**
	 * Parallel lists filled by the last scan: entry i of each list describes the same device, and
	 * i is also the slot openDevice uses for that device.
	 */
	private ArrayList<String> devicePaths = null;
	private ArrayList<String> deviceNames = null;
	private ArrayList<Integer> deviceProductIds = null;
	
	/** timeout variable in 'ms' */
	private int mReadTimeout = USB_DEFAULT_READ_TIMEOUT;
	
	/**
	 * One staging buffer shared by all slots in both directions; write chunks are capped at the
	 * OUT endpoint's packet size and read chunks at 16 KB, so each chunk fits.
	 */
	private byte[] mIOData = new byte[USB_MAX_TRANSFER_SIZE];
	/**
	 * When false, a missing permission only fails the open; when true, the system permission
	 * dialog is also requested.
	 */
	private boolean requestPermission = true;


	public UsbController(Context context, boolean requestPermission) 
	{			
		mApplicationContext = context;
		
		mUsbManager = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
		//Clear log file 
		UsbLog.clearFile();
		
		devicePaths = new ArrayList<String>();
		deviceNames = new ArrayList<String>();
		deviceProductIds = new ArrayList<Integer>();
		this.requestPermission = requestPermission;
		
		
		// Shared notification helper, used after a successful open to post a connected message.
		mNotification = UsbNotification.getInstance(context);
		
		conn = new UsbDeviceConnection[USB_MAX_DEVICES];
		mEpIN = new UsbEndpoint[USB_MAX_DEVICES];
		mEpOUT = new UsbEndpoint[USB_MAX_DEVICES];
		
		for(int i = 0; i < USB_MAX_DEVICES; i++)
		{
			conn[i] = null;
			mEpIN[i] = null;
			mEpOUT[i] = null;
		}
	}
	
	/**
	 * Opens the device into slot deviceId, force-claims interface 0 and records its bulk IN and
	 * OUT endpoints. It returns USB_OK or USB_ACCESS_ERROR, never a slot number. If the interface
	 * has several bulk endpoints in one direction, the last one found wins.
	 */
	private int analyzeDevice(UsbDevice usbDevice, int deviceId)
	{
		UsbLog.writeToFile("-->analyzeDevice", UsbLog.LEVEL_DRIVER);
		// Only the first interface, index 0, is ever used.
		int devicePosition = 0;
		//Open device
		conn[deviceId] = mUsbManager.openDevice(usbDevice);
		//Get count of interface in usb connection
		if(usbDevice.getInterfaceCount() <= 0)
		{
			UsbLog.writeToFile("There is no interface in usb !", UsbLog.LEVEL_DRIVER);
			return UsbErrorCode.USB_ACCESS_ERROR;
		}
		//Try to claim an interface in this usb connection
		if(!conn[deviceId].claimInterface(usbDevice.getInterface(devicePosition), true))
		{
			UsbLog.writeToFile("Claim interface failed !", UsbLog.LEVEL_DRIVER);
			return UsbErrorCode.USB_ACCESS_ERROR;
		}
		//Claim ok, get found interface into 'intf'
		UsbInterface intf = usbDevice.getInterface(devicePosition);
		//Loop through all endpoints
		for (int i = 0; i < intf.getEndpointCount(); i++) 
		{
			//Only BULK endpoints are accepted, IN or OUT by their direction
			if(intf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
			{
				// Any bulk endpoint that is not IN is treated as OUT.
				if(intf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
				{
					UsbLog.writeToFile("Endpoint IN found !", UsbLog.LEVEL_DRIVER);
					mEpIN[deviceId] = intf.getEndpoint(i);
				}
				else
				{
					UsbLog.writeToFile("Endpoint OUT found!", UsbLog.LEVEL_DRIVER);
					mEpOUT[deviceId] = intf.getEndpoint(i);
				}
			}
		}
		
		int result = UsbErrorCode.USB_OK;
		// Both directions are required because handleCommand refuses a slot that lacks either
		// endpoint.
		if(mEpIN[deviceId] == null || mEpOUT[deviceId] == null)
		{
			result = UsbErrorCode.USB_ACCESS_ERROR;
			UsbLog.writeToFile("No endpoint found !", UsbLog.LEVEL_DRIVER);
		}
		UsbLog.writeToFile("<--analyzeDevice: " + result, UsbLog.LEVEL_DRIVER);
		return result;
	}
	
	/**
	 * Finds the slot whose open connection has this file descriptor; returns -1 when none matches,
	 * including after the device was closed.
	 */
	private int getDeviceIndex(int deviceFileDescriptor) {
		for(int i = 0; i < conn.length; i++) {
			if(conn[i] == null) {
				continue;
			}
			
			if(conn[i].getFileDescriptor() == deviceFileDescriptor) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the label's position in the scan list, which is also its slot; returns -1 when the
	 * last scan did not produce that label.
	 */
	private int getDeviceIndex(String deviceName)
	{
		for(int i = 0; i < deviceNames.size(); i++)
		{
			String d = deviceNames.get(i);
			if(deviceName.equals(d))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Maps a label to the system device path recorded beside it. It returns "" when the label is
	 * unknown or the two lists differ in size, so the lookup never reads past the end of either
	 * list.
	 */
	private String getDevicePath(String deviceName)
	{
		if(deviceNames.size() != devicePaths.size())
			return "";
		
		for(int i = 0; i < deviceNames.size(); i++)
		{
			String name = deviceNames.get(i);
			if(deviceName.equals(name))
				return devicePaths.get(i);
		}
		
		return "";
	}
	

	/**
	 * Handles the permission broadcast. It unregisters itself on the first broadcast it gets, so
	 * each request must register it again. A grant does not open the device, so the caller must
	 * call openDevice again.
	 */
	private class PermissionReceiver extends BroadcastReceiver
	{
		private final IPermissionListener mPermissionListener;
		
		public PermissionReceiver(IPermissionListener permissionListener) {
			this.mPermissionListener = permissionListener;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbLog.writeToFile("-->onReceive", UsbLog.LEVEL_DRIVER);
			
			mApplicationContext.unregisterReceiver(this);
			if(intent.getAction().equals(ACTION_USB_PERMISSION))
			{
				if(!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
				{
					// A denial goes to the listener given at construction, which for
					// mPermissionReceiver only logs it.
					mPermissionListener.onPermissionDenied((UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));
				}
				else
				{
					UsbLog.writeToFile("Permission granted", UsbLog.LEVEL_DRIVER);
					UsbDevice dev = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (dev != null){
						UsbProductId.isDeviceSupported(dev.getVendorId(), dev.getProductId());
					} else {
						UsbLog.writeToFile("device not present!", UsbLog.LEVEL_DRIVER);
					}
				}
			}
			UsbLog.writeToFile("<--onReceive", UsbLog.LEVEL_DRIVER);
		}
	
	};
	
	/**
	 * Single receiver instance, registered on each permission request and unregistered by
	 * onReceive or by the close methods.
	 */
	private BroadcastReceiver mPermissionReceiver = new PermissionReceiver(new IPermissionListener() {
		@Override
		public void onPermissionDenied(UsbDevice usbDevice) {
			UsbLog.writeToFile("Permission denied on " + usbDevice.getDeviceId(), UsbLog.LEVEL_DRIVER);
		}
	});
	
	/**
	 * Opens the device whose system path the last scan recorded for deviceName, so scanDevice must
	 * run first. It returns the analyzeDevice result, USB_ACCESS_ERROR when permission is missing,
	 * or USB_DEV_NOT_FOUND when no attached supported device has that path.
	 */
	private int enumerate(IPermissionListener permissionListener, String deviceName)
	{
		if(mUsbManager == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while(deviceIterator.hasNext())
		{
			UsbDevice device = deviceIterator.next();
			UsbLog.writeToFile("Found device: " + String.format("%04X:%04X", device.getVendorId(), device.getProductId()), UsbLog.LEVEL_DRIVER);
			if(UsbProductId.isDeviceSupported(device.getVendorId(), device.getProductId()))
			{
				UsbLog.writeToFile("Device under: " + device.getDeviceName(), UsbLog.LEVEL_DRIVER);
				//Check if this specified device is match ?
				
				if(getDevicePath(deviceName).equals(device.getDeviceName()))
				{
					//Found this device matched 
					UsbLog.writeToFile("Specified device matched with: " + deviceName, UsbLog.LEVEL_DRIVER);
					// Without permission the open fails at once. When requesting is enabled, the
					// listener also starts the system dialog, and the answer arrives later in
					// PermissionReceiver.
					if(!mUsbManager.hasPermission(device))
					{
						UsbLog.writeToFile("Permission denied!", UsbLog.LEVEL_DRIVER);
						
						if(requestPermission) {
							permissionListener.onPermissionDenied(device);
						}
						return UsbErrorCode.USB_ACCESS_ERROR;
					}
					UsbLog.writeToFile("Have permission to access to device!", UsbLog.LEVEL_DRIVER);
					// The slot is the label's position in the scan list, so the second supported
					// device found goes in slot 1. The variable holds a result code, not an id.
					int deviceId = analyzeDevice(device, this.getDeviceIndex(deviceName));
					if(deviceId == UsbErrorCode.USB_OK)
					{
						this.mNotification.createNotification("Connected to IriShield.");
					}
					UsbLog.writeToFile("<--enumerate: " + deviceId, UsbLog.LEVEL_DRIVER);
					
					return deviceId;
				}
			}
		}
		
		return UsbErrorCode.USB_DEV_NOT_FOUND;
	}
	
	/**
	 * Rescans the attached devices and rebuilds the three parallel lists from scratch, so labels
	 * and slots from an earlier scan no longer apply. The caller's list receives the same labels.
	 */
	private int enumerate(ArrayList<String> deviceNames)
	{
		UsbLog.writeToLogCat("enumerating");
		if(mUsbManager == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		
		devicePaths.clear();
		this.deviceNames.clear();
		deviceProductIds.clear();
		
		if(deviceList == null)
		{
			return UsbErrorCode.USB_OK;
		}
		
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		// count rises for every attached device, supported or not, so labels follow the position
		// in the system's device map. If an unsupported device comes first, the next supported one
		// is labelled "<name> #2".
		int count = 0;
		while(deviceIterator.hasNext())
		{
			count++;
			UsbDevice device = deviceIterator.next();
			
			UsbLog.writeToFile("Found device: " + String.format("%04X:%04X", device.getVendorId(), device.getProductId()), UsbLog.LEVEL_DRIVER);
			UsbLog.writeToLogCat("Found device: " + String.format("%04X:%04X", device.getVendorId(), device.getProductId()));
			
			if(UsbProductId.isDeviceSupported(device.getVendorId(), device.getProductId()))
			{
				UsbLog.writeToFile("Device under: " + device.getDeviceName(), UsbLog.LEVEL_DRIVER);

				//Store device path into array
				devicePaths.add(device.getDeviceName());
				//Store user readable device name into array
				deviceNames.add(UsbProductId.nameOfDevice(device.getProductId()) + " #" + count);
				// The controller's own copy of the label, which getDeviceIndex(String) and
				// getDevicePath search.
				this.deviceNames.add(UsbProductId.nameOfDevice(device.getProductId()) + " #" + count);
				deviceProductIds.add(device.getProductId());
			}
		}
		
		return UsbErrorCode.USB_OK;
	}
	
	/**
	 * Called when a matched device lacks permission.
	 */
	private static interface IPermissionListener {
		public void onPermissionDenied(UsbDevice usbDevice);
	}
	

	/// <summary>
	/// Opens the device with the given name from the scanned device list.
	/// Requests the USB permission when it is missing and requesting is enabled.
	/// </summary>
	public int openDevice(String deviceName)
	{
		if(deviceName == null)
		{
			UsbLog.writeToFile(String.format("OpenDevice: invalid parameter. '%s'",deviceName), UsbLog.LEVEL_DRIVER);
			return UsbErrorCode.USB_INVALID_PARAM;
		}
		
		// The listener given here registers mPermissionReceiver and asks the system for permission
		// through a broadcast PendingIntent that carries ACTION_USB_PERMISSION.
		return enumerate(new IPermissionListener() {
			
			@Override
			public void onPermissionDenied(UsbDevice usbDevice) {
				UsbLog.writeToFile("-->onPermissionDenied", UsbLog.LEVEL_DRIVER);
				UsbManager usbManager = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
				PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mApplicationContext, 0, new Intent(ACTION_USB_PERMISSION), 0) ;
				mApplicationContext.registerReceiver(mPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
				usbManager.requestPermission(usbDevice, mPermissionIntent);
				UsbLog.writeToFile("<--onPermissionDenied", UsbLog.LEVEL_DRIVER);
			}
		}, deviceName);
	}
	
	/// <summary>
	/// Closes the connection to the device
	/// </summary>
	/// <param name="handle">[in] The file descriptor of the device to close</param>
	public int closeDevice(int handle)
	{
		// The handle is the file descriptor from getDeviceDescriptor, not a slot number.
		int deviceIndex = getDeviceIndex(handle);
		if(deviceIndex < 0)
		{
			return UsbErrorCode.USB_INVALID_PARAM;
		}
		try
		{
			if(mApplicationContext != null)
				mApplicationContext.unregisterReceiver(mPermissionReceiver);
			if(conn != null && conn[deviceIndex] != null)
			{
				// Clearing the slot makes later I/O with this descriptor return USB_INVALID_PARAM,
				// because getDeviceIndex no longer finds it.
				conn[deviceIndex].close();
				conn[deviceIndex] = null;
				mEpOUT[deviceIndex] = null;
				mEpIN[deviceIndex] = null;
			}
		}
		catch(IllegalArgumentException ex)
		{
			return UsbErrorCode.USB_INVALID_PARAM;
		}
			
		return UsbErrorCode.USB_OK;
	}
	
	/**
	 * Closes every open slot and clears its endpoints.
	 */
	public int closeDevices()
	{
		
		try
		{
			if(mApplicationContext != null)
				mApplicationContext.unregisterReceiver(mPermissionReceiver);
			if(conn != null)
			{
				for(int i = 0; i < conn.length; i++)
				{
					if(conn[i] != null)
					{
						conn[i].close();
						conn[i] = null;
						mEpOUT[i] = null;
						mEpIN[i] = null;
					}
				}
			}
		}
		catch(IllegalArgumentException ex)
		{
			return UsbErrorCode.USB_INVALID_PARAM;
		}
			
		return UsbErrorCode.USB_OK;
	}
	
	/// <summary>
	/// Reads data.length bytes from the device into data
	/// </summary>
	/// <param name="data">_INOUT_ Data buffer</param>
	/// <param name="deviceFileDescriptor">_IN_ The file descriptor of the device</param>
	/// <returns>The number of bytes read, or a negative error code.</returns>
	public int read(UsbDataObject data, int deviceFileDescriptor)
	{
		if(data == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		if(getDeviceIndex(deviceFileDescriptor) < 0)
			return UsbErrorCode.USB_INVALID_PARAM;
		// data.data must hold at least data.length bytes, because received chunks are copied into
		// it at increasing offsets.
		return handleCommand(data, UsbControlMessage.USB_READ_MESSAGE, -1, getDeviceIndex(deviceFileDescriptor));
	}
	
	/// <summary>
	/// Writes data.length bytes of data to the device
	/// </summary>
	/// <param name="data">_IN_ Data buffer</param>
	/// <param name="deviceFileDescriptor">_IN_ The file descriptor of the device</param>
	/// <returns>The number of bytes written, or a negative error code.</returns>
	public int write(UsbDataObject data, int deviceFileDescriptor)
	{
		if(data == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		if(data.data == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		if(getDeviceIndex(deviceFileDescriptor) < 0)
			return UsbErrorCode.USB_INVALID_PARAM;
		// The write sends exactly data.length bytes taken from the start of data.data.
		return handleCommand(data, UsbControlMessage.USB_WRITE_MESSAGE, -1, getDeviceIndex(deviceFileDescriptor));

	}
	
	/// <summary>
	/// Delivers a driver specific control message
	/// </summary>
	/// <param name="code">_IN_ control message, see UsbControlMessage</param>
	/// <param name="data">_INOUT_ The data for message</param>
	/// <param name="deviceId">_IN_ The file descriptor of the device</param>
	/// <returns>Result of the control message, see UsbErrorCode for the error codes.</returns>
	@SuppressLint("DefaultLocale") 
	public int ioclt(int code, UsbDataObject data, int deviceId)
	{
		if(data == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		if(getDeviceIndex(deviceId) < 0)
			return UsbErrorCode.USB_INVALID_PARAM;
		// The descriptor is turned into a slot before dispatch; any result other than USB_OK is
		// logged with its IddkResult text.
		int returnCode = handleCommand(data, UsbControlMessage.USB_CONTROL_MESSAGE, code, getDeviceIndex(deviceId));
		if(returnCode != UsbErrorCode.USB_OK)
		{
			IddkResult errorStatus = new IddkResult(returnCode);
			UsbLog.writeToFile(String.format("ioctl(code = %d) failed. %s",code,errorStatus.toString()), UsbLog.LEVEL_DRIVER);
		}
		return returnCode;
	}
	/**
	 * Runs one request on slot deviceId. Write and read loop over chunks and return cmd.length
	 * once all bytes have moved; a negative bulkTransfer result stops the loop with
	 * USB_WRITE_FAILED or USB_READ_FAILED. A control code returns either a local answer, the
	 * control transfer's return value, or the starting value USB_CONTROL_FAILED when a transfer
	 * fails.
	 */
	private int handleCommand(UsbDataObject cmd,int msg,int code , int deviceId)
	{
		if(conn[deviceId] == null || mEpOUT[deviceId] == null || mEpIN[deviceId] == null)
			return UsbErrorCode.USB_INVALID_PARAM;
		
		int result = UsbErrorCode.USB_CONTROL_FAILED;
		
		if(msg == UsbControlMessage.USB_WRITE_MESSAGE)
		{
			int toRead = cmd.length;
			int pos = 0;
			// Chunk size starts at the endpoint's maximum packet size and only shrinks for the
			// tail: with 64-byte packets and 150 bytes, the chunks are 64, 64, then 22.
			int payloadSize = mEpOUT[deviceId].getMaxPacketSize();
			
			while (toRead > 0) {
				if (payloadSize > toRead)
					payloadSize = toRead;

				// write Packet
				System.arraycopy(cmd.data, pos, mIOData,0, payloadSize);
				int r = conn[deviceId].bulkTransfer(mEpOUT[deviceId], mIOData, payloadSize, USB_DEFAULT_WRITE_TIMEOUT);
				if (r < 0) {
					return UsbErrorCode.USB_WRITE_FAILED;
				}
 
				// Advancing by r, the number of bytes actually sent, makes a short transfer resend
				// the remainder.
				toRead -= r;
				pos += r;
			}
			return cmd.length;
		}
		else if(msg == UsbControlMessage.USB_READ_MESSAGE)
		{
			int toRead = cmd.length;
			int pos = 0;
			while (toRead > 0) {
				// Each request is capped at the staging buffer size: a 40000-byte read is
				// requested as 16384, 16384, then 7232 bytes.
				int toReadNext = (toRead > USB_MAX_TRANSFER_SIZE) ? USB_MAX_TRANSFER_SIZE : toRead;
				int r = conn[deviceId].bulkTransfer(mEpIN[deviceId], mIOData, toReadNext, mReadTimeout);
				if (r < 0) {
					 return UsbErrorCode.USB_READ_FAILED;
				}
				// Only the r bytes received are copied, so a short packet is followed by a request
				// for the rest.
				System.arraycopy(mIOData,0, cmd.data, pos, r);

				toRead -= r;
				pos += r;
			}
			return cmd.length;
		}
		else if(msg == UsbControlMessage.USB_CONTROL_MESSAGE)
		{
			switch(code)
			{
				case UsbControlMessage.USB_SOFT_RESET:
				{
					// host-to-device, vendor request, interface recipient
					int p = conn[deviceId].controlTransfer(0x41, 1, 0, 0, null, 0, USB_CONTROL_GET_TIMEOUT);
					UsbLog.writeToFile("Data control return: " +p,UsbLog.LEVEL_DRIVER);
					// On failure, result stays USB_CONTROL_FAILED.
					if(p < 0)
					{
						UsbLog.writeToFile(String.format("controlTransfer(USB_REQUEST_TYPE_HOST_TO_DEVICE) failed: %d", p), UsbLog.LEVEL_DRIVER);
					}
					else
					{
						result = p;
					}
					break;
				}
				case UsbControlMessage.USB_HARD_RESET:
				{
					result = UsbErrorCode.USB_UNSUPPORTED_MSG;
					break;
				}
				case UsbControlMessage.USB_RESET_PIPE:
				{
					// host-to-device, standard request, endpoint recipient
					int p = conn[deviceId].controlTransfer(0x02, 1, 0, mEpIN[deviceId].getAddress(), null, 0, USB_CONTROL_GET_TIMEOUT);
					// A failure on the IN endpoint skips the OUT one; either failure leaves result
					// at USB_CONTROL_FAILED.
					if(p < 0)
					{
						break; //error
					}
					p = conn[deviceId].controlTransfer(0x02, 1, 0, mEpOUT[deviceId].getAddress(), null, 0, USB_CONTROL_GET_TIMEOUT);
					if(p < 0)
					{
						break; //error
					}
					result = p;
					break;
				}
				case UsbControlMessage.USB_RESET_PORT:
				{
					result = UsbErrorCode.USB_UNSUPPORTED_MSG;
					break;
				}
				case UsbControlMessage.USB_CYCLE_PORT:
				{
					result = UsbErrorCode.USB_UNSUPPORTED_MSG;
					break;
				}
				case UsbControlMessage.USB_CANCEL_IO:
				{
					// bulkTransfer calls are synchronous, so there is nothing pending to cancel;
					// success is reported.
					result = 0;
					break;
				}
				case UsbControlMessage.USB_GET_DRIVER_VERSION:
				{
					// Replaces the caller's buffer with a new 4-byte answer, so the caller must
					// read cmd.data after the call rather than keep its old array.
					cmd.data = new byte[4];
					cmd.data[0] = 0;
					cmd.data[1] = 0;
					cmd.data[2] = 0;
					cmd.data[3] = 1;
					cmd.length = 4;
					result = 0;
					break;
				}
				case UsbControlMessage.USB_GET_DEVICE_VERSION: 
				{
					//try to get device version (device-to-host, vendor request, interface recipient)
					result = conn[deviceId].controlTransfer(0xC1, 2, 0, 0, cmd.data, 4, USB_CONTROL_GET_TIMEOUT);
					// The transfer reads up to 4 bytes into cmd.data, which the caller must supply
					// with room for 4 bytes. On success, result is the byte count, not USB_OK.
					UsbLog.writeToFile(String.format("controlTransfer return %d", result), UsbLog.LEVEL_DRIVER);
					if(result < 0)
					{
						UsbLog.writeToFile("Data control return: " + result, UsbLog.LEVEL_DRIVER);
						// Both branches set cmd.length to 4.
						cmd.length = 4;
						break;
					}
					else
					{
						cmd.length = 4;
					}
					break;
				}
				case UsbControlMessage.USB_GET_REAL_VERSION: 
				{
					//try to get device version (device-to-host, vendor request, interface recipient)
					result = conn[deviceId].controlTransfer(0xC1, 225, 0, 0, cmd.data, 4, USB_CONTROL_GET_TIMEOUT);
					UsbLog.writeToFile(String.format("controlTransfer return %d", result), UsbLog.LEVEL_DRIVER);
					if(result < 0)
					{
						UsbLog.writeToFile("Data control return: " + result, UsbLog.LEVEL_DRIVER);
					}
					// Works like the device-version read but uses a different vendor request;
					// cmd.length is set to 4 even after a failure.
					cmd.length = 4;
					break;
				}
				case UsbControlMessage.USB_SET_READ_TIMEOUT:
				{					
					// The timeout is given in seconds in the first data byte, and zero becomes 16:
					// 0 gives 16000 ms and 5 gives 5000 ms. The value used is written back into
					// cmd.data[0].
					if(cmd.data[0] == 0)
						cmd.data[0] = 16; // zero falls back to 16 seconds
					mReadTimeout = cmd.data[0] * 1000;
					result = UsbErrorCode.USB_OK;
					break;
				}
				default:
				{
					// Unknown control codes, including USB_GET_SLEEPING_STATUS, report success
					// without touching the device.
					result = UsbErrorCode.USB_OK;
					break;
				}
			}
		}
		else
		{
			// A message type other than read, write or control is accepted and does nothing.
			result = UsbErrorCode.USB_OK;
		}
		if(UsbLog.enableLog)
		UsbLog.writeToFile("-->handleCommand: " + result, UsbLog.LEVEL_DRIVER);
		return result;
	}

	/**
	 * Reports the read timeout in whole seconds; the 10000 ms default gives 10.
	 */
	public byte getReadTimeout()
	{
		return (byte)(mReadTimeout / 1000);
	}
	
	/**
	 * Returns the file descriptor of the slot opened for this label, which the other methods take
	 * as the handle; returns 0 when the label is unknown or its slot is not open.
	 */
	public int getDeviceDescriptor(String devName)
	{
		int deviceId = getDeviceIndex(devName);
		
		if(deviceId < 0 || deviceId >= USB_MAX_DEVICES)
			return 0;
	
		if(conn[deviceId] == null)
			return 0;
		
		return conn[deviceId].getFileDescriptor();
	}
	
	
	/**
	 * Clears the caller's list and fills it with the labels of supported attached devices; returns
	 * USB_OK even when none are found.
	 */
	public int scanDevice(ArrayList<String> deviceNames)
	{
		if(deviceNames == null)
		{
			UsbLog.writeToFile("ScanDevice: invalid parameter !", UsbLog.LEVEL_DRIVER);
			return UsbErrorCode.USB_INVALID_PARAM;
		}
			
		deviceNames.clear();
		
		return enumerate(deviceNames);
	}
	
	/**
	 * The descriptor's slot is used as the position in the product id list; the two line up
	 * because openDevice puts each device in the slot equal to its scan position.
	 */
	public int getDeviceProductId(int fileDescriptor) {
		int deviceId = getDeviceIndex(fileDescriptor);
		
		return deviceProductIds.get(deviceId);
	}
	
	public boolean checkIfDeviceOpened() {
		if(conn == null) {
			return false;
		}
		
		return true;
	}

}
