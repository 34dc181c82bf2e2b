package ValdaTor.Driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

/**
 * Base class for the ValdaTor USB fingerprint reader drivers.
 */
public abstract class ISensor {
	
	private static final int VALDATOR_USB_VID = 4450; 
	private static final String TAG = "ValdaTor.Driver.ISensor";

	protected long errorCode;
	protected int imageWidth;
	protected int imageHeight;
	protected int imageDpi;
	protected byte[] frameBuffer;
	protected int timeout;
	protected boolean irLedOn;
	protected boolean hasStatusByte;
	protected long fingerDetectMode;
	protected boolean touchChipAvailable;
	protected boolean ledSupported;

	private SGUsbInterface mSGUsbInterface = new SGUsbInterface();
	
	/**
	 * Returns the current finger detect mode.
	 * 
	 * @return finger detect mode
	 */
	public long HowToDetectFinger(){
		return fingerDetectMode;
	}

	/** 
	 * Closes the device.
	 * 
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long close();

	/** 
	 * Closes the device.
	 */
	public abstract long closeDevice();

	/** 
	 * Writes the serial number to, or reads it from, the fingerprint reader.
	 * 
	 * @param serialNumber serial number
	 * @param writeSerial {@code true} to write the serial number, {@code false} to read
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public long ReadWriteSN(byte[] serialNumber, boolean writeSerial){
		if (writeSerial)
			return writeSerialNumber(serialNumber);
		else 
			return readSerialNumber(serialNumber);
	}


	/**
	 * Transfers firmware data through the given buffer.
	 */
	public abstract long WriteFWData(byte[] dataBuffer, int imgLen, boolean isEncrypted);

	/** 
	 * Writes a value to the device register.
	 *
	 * @param deviceReg value to write
	 *
	 * @return 0 on success, 0x33 if the control message fails
	 */
	protected long writeRegister(long deviceReg){
		long error = 0;
		int index = 0;
		int value = 0;

		byte[] bRegister = new byte[4];

		// Splits the low 32 bits of deviceReg into four bytes, most significant first. For
		// example, 0x12345678 is sent as 12 34 56 78.
		bRegister[0] = (byte) ((deviceReg & 0xFF000000L) >> 24);
		bRegister[1] = (byte) ((deviceReg & 0x00FF0000L) >> 16);
		bRegister[2] = (byte) ((deviceReg & 0x0000FF00L) >> 8);
		bRegister[3] = (byte) (deviceReg & 0x000000FFL);

		// The result is tested against != 0, while some other control calls here test < 0. A
		// positive return therefore counts as failure here but as success in those calls.
		if (getSGUsbInterface().fduUSBControlMessage(64, 64, index, value, bRegister, bRegister.length) != 0) {
			return 0x33;
		}

		return error;
	}

	/** 
	 * Get the information about the attached FingerPrint sensor. 
	 * 
	 * @param deviceInfo information about the sensor and attached device
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long getDeviceInfo(DeviceInfoParam deviceInfo);

	/**
	 * Reads the Device Descriptor. 
	 *
	 * @param deviceDescriptor gets device information like VendorID, ProductID
	 * @return 0 on success, 2 if the control message fails
	 */
	protected long readDeviceDescriptor(USBDeviceDescriptor deviceDescriptor){
		long error = 0;
		int index = 0;
		int value = 256;

		byte[] bDeviceDescriptor = new byte[0x12];

		// Standard GET_DESCRIPTOR request for the 18-byte device descriptor. A value of 256
		// (0x0100) selects descriptor type 1, index 0.
		if (getSGUsbInterface().fduUSBControlMessage(128, 6, value, index, bDeviceDescriptor, bDeviceDescriptor.length) < 0) {
			error = 2;
			return error;
		}

		deviceDescriptor.bLength = bDeviceDescriptor[0x00];
		deviceDescriptor.bDescriptorType = bDeviceDescriptor[0x01];
		// USB descriptors store multi-byte fields little-endian. The high byte at the odd offset
		// is shifted up, then the low byte is masked and ORed in. Without the & 0xFF, a low byte
		// of 0x80 or more would sign-extend over the high byte.
		deviceDescriptor.bcdUSB = bDeviceDescriptor[0x03];
		deviceDescriptor.bcdUSB <<= 8;
		deviceDescriptor.bcdUSB = (short) (deviceDescriptor.bcdUSB | (bDeviceDescriptor[0x02] & 0xFF));
		deviceDescriptor.bDeviceClass = bDeviceDescriptor[0x04];
		deviceDescriptor.bDeviceSubClass = bDeviceDescriptor[0x05];
		deviceDescriptor.bDeviceProtocol = bDeviceDescriptor[0x06];
		deviceDescriptor.bMaxPacketSize0 = bDeviceDescriptor[0x07];
		deviceDescriptor.idVendor = bDeviceDescriptor[0x09];
		deviceDescriptor.idVendor <<= 8;
		deviceDescriptor.idVendor = (short) (deviceDescriptor.idVendor | (bDeviceDescriptor[0x08] & 0xFF));
		deviceDescriptor.idProduct = bDeviceDescriptor[0x0B];
		deviceDescriptor.idProduct <<= 8;
		deviceDescriptor.idProduct = (short) (deviceDescriptor.idProduct | (bDeviceDescriptor[0x0A] & 0xFF));
		deviceDescriptor.bcdDevice = bDeviceDescriptor[0x0D];
		deviceDescriptor.bcdDevice <<= 8;
		deviceDescriptor.bcdDevice = (short) (deviceDescriptor.bcdDevice | (bDeviceDescriptor[0x0C] & 0xFF));
		deviceDescriptor.iManufacturer = bDeviceDescriptor[0x0E];
		deviceDescriptor.iProduct = bDeviceDescriptor[0x0F];
		deviceDescriptor.iSerialNumber = bDeviceDescriptor[0x10];
		deviceDescriptor.bNumConfigurations = bDeviceDescriptor[0x11];

		return error;
	}

	/** 
	 * Checks the sensor state. Not supported here; always returns 4.
	 */
	protected long checkSensorStatus(boolean retData){
		return 4;	//not supported
	}


	/**
	 * Returns the bcdDevice field, or 0 if the descriptor read fails. A device whose bcdDevice is
	 * 0 cannot be told apart from a failure.
	 */
	protected long getDeviceVersion(){
		USBDeviceDescriptor usbDeviceDescriptor = new USBDeviceDescriptor();
		long iDescriptor = readDeviceDescriptor(usbDeviceDescriptor);
		if (iDescriptor == 0){
			return usbDeviceDescriptor.bcdDevice;
		}
		else return 0;
	}

	/**
	 * Send the Initializing code to device
	 * 
	 * @return 0 on success, 2 if the control message fails
	 */
	protected long initSensor() {
		if (getSGUsbInterface().fduUSBControlMessage(64, 1, 0x00, 0x00, null, 0) != 0) {
			return 2;
		}
		return 0;
	}

	protected long readSerialNumber(byte[] serialNumber){
		long error = 0;
		int index = 0;
		int value = 0;

		// The device sends 30 bytes. Only the even-indexed bytes are kept, which makes 15
		// characters, so serialNumber must hold at least 15 bytes.
		byte[] bSerialNumber = new byte[30];

		if (getSGUsbInterface().fduUSBControlMessage(192, 37, index, value, bSerialNumber, bSerialNumber.length) < 0) {
			return 2;
		}

		for (int i = 0; i < 15; i++) {
			serialNumber[i] = bSerialNumber[i * 2];
		}

		return error;
	}
	
	protected boolean isUnsupportedResult(long result) {
		if(result == 4) {
			return true;
		}
		return false;
	}

	protected long updateLedState() {
		return checkSensorStatus(irLedOn);
	}

	protected long setLedControl(boolean on) {
		if(this.getSGUsbInterface() == null){
			this.errorCode = 2;
			return 2;
		}
	
		this.errorCode = 0;
		// When the LED is not supported, it is always commanded off regardless of the on
		// parameter.
		boolean turnLedOn = (ledSupported) ? on : false;
	
		int i = 0;
		i = (turnLedOn) ? 1 : 0;
		this.errorCode = this.getSGUsbInterface().fduUSBControlMessage(64, 17, i, 0, null, 0);
	
		if(this.errorCode != 0)
			this.errorCode = 2;
	
		return this.errorCode;
	}

	protected long writeSerialNumber(byte[] serialNumber) {
		long error = 0;
		int index = 0;
		int value = 0;

		// The buffer is zeroed first so that the odd bytes, interleaved with the 15 serial
		// characters, go out as 0. serialNumber must have at least 15 bytes.
		byte[] bSerialNumber = new byte[30];

		for (int i = 0; i < bSerialNumber.length; i++)
			bSerialNumber[i] = 0;

		for (int i = 0; i < 15; i++) {
			bSerialNumber[i * 2] = serialNumber[i];
		}

		if (getSGUsbInterface().fduUSBControlMessage(64, 37, index, value, bSerialNumber, bSerialNumber.length) < 0) {
			return 2;
		}

		return error;
	}

	/**
	 * Captures the image.
	 * 
	 * @param dataBuffer buffer for image
	 * @param takeBackgroundImage whether background is taken
	 * @param normalized whether image is normalized
	 * @param width width of the image
	 * @param height height of the image
	 * @param bkgCoeff coefficient
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long captureImage(byte[] dataBuffer, boolean takeBackgroundImage, boolean normalized, int[] width, int[] height, boolean[] bkgCoeff);

	/**
	 * Captures the image.
	 * 
	 * @param dataBuffer buffer for image
	 * @param takeBackgroundImage whether background is taken
	 * @param width width of the image
	 * @param height height of the image
	 * @param bkgCoeff coefficient
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long captureImage(byte[] dataBuffer, boolean takeBackgroundImage, int[] width, int[] height, boolean[] bkgCoeff);


	protected long resetCMOSImager() {
		return 4;
	}

	protected long setSensorFlag(boolean flag){
		this.errorCode = this.getSGUsbInterface().fduUSBControlMessage(64, 18, (flag) ? 1 : 0, 0, null, 0);
		return this.errorCode;
	}
	
	public long resetDevice(long devid) {
		return openDevice(devid);
	}

	/**
	 * Dumps the frame.
	 * 
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long dumpFrame();

	public long getError() {
		return errorCode;
	}

	/**
	 * Produces gray-scale bitmap representing the fingerprint image. 
	 * 
	 * @param buffer contains gray-scale bitmap
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long getImage(byte[] buffer);

	/**
	 * Produces gray-scale bitmap representing the fingerprint image. 
	 * 
	 * @param buffer contains gray-scale bitmap
	 * @param maxExposure exposure
	 * @param targetValue target value
	 * @param fpmLocation location of the target finger
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long getImageEx(byte[] buffer, long maxExposure, long targetValue, long fpmLocation);
	
	/**
	 * Returns 3 when retData is null. Otherwise it writes the cached irLedOn flag, not a live
	 * device reading.
	 */
	protected long getStatusOfIRLed(boolean[] retData) {
		long r = 0;
		if (retData == null) {
			r = 3;
		}

		if (r == 0) {
			retData[0] = irLedOn;
		}

		return r;
	}
	/**
	 * Gets touch status
	 * 
	 * @param retData return value is true when touch sensor thinks finger is present, false otherwise
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long getStatusOfTouchChip(boolean[] retData);

	/** 
	 * Opens and Initializes the device.
	 * 
	 * @param devId the FingerPrint reader type
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long openDevice(long devId);
	
	/**
	 * Selects the first attached ValdaTor reader matching the given type (255 matches any).
	 * 
	 * @param devId the FingerPrint reader type
	 * @return 0 if a reader was selected, 55 otherwise.
	 */
	public long selectDevice(long devId) {
		// 55 means no matching reader was found. The list is walked in map order, and the first
		// match wins.
		long error = 55;
		UsbManager mManager = getSGUsbInterface().getUsbManager();
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();

		if (deviceList.size() > 0){
			Collection<UsbDevice> mCollection = deviceList.values();

			for (int i = 0; i < mCollection.size(); i++){
				// toArray() builds a new array on every pass of the loop.
				UsbDevice mDevice = (UsbDevice) mCollection.toArray()[i];
				int productId = mDevice.getProductId();
				String dev_status = "";

				// Each devId matches one product ID under the ValdaTor vendor ID 4450, and 255
				// accepts any of the three.
				if ((devId == 4 || devId == 255) && VALDATOR_USB_VID == mDevice.getVendorId() && 0x1000 == productId){
					dev_status = "Found SDU03P"; 
				}
				else if ((devId == 5 || devId == 255) && VALDATOR_USB_VID == mDevice.getVendorId() && 0x2000 == productId){
					dev_status = "Found SDU04P"; 
				}
				else if ((devId == 6 || devId == 255) && VALDATOR_USB_VID == mDevice.getVendorId() && 0x2200 == productId){
					dev_status = "Found U20"; 
				} else {
					continue;
				}

				Log.d(TAG, dev_status);
				getSGUsbInterface().setDevice(mDevice);
				error = 0;
				break;
			}
		} else {
			error = 55;
		}

		this.errorCode = error;
		return error;
	}

	/**
	 * Control the brightness of the image. 
	 * 
	 * @param brValue brightness level; values above 100 return 3
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public long setBrightness(int brValue) {
		// Only the upper bound is checked, so negative values are passed through to
		// setBrightnessEx.
		if (brValue > 100) {
			return 3;
		}

		this.errorCode = setBrightnessEx(brValue,true);
		return this.errorCode;
	}
	
	/** 
	 * Commands the light source of the fingerprint sensor. 
	 * 
	 * @param brightnessValue brightness level
	 * @param autoGain whether brightness is auto adjusted
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long setBrightnessEx(int brightnessValue, boolean autoGain);
	
	/**
	 * Set the device exposure control parameters
	 * 
	 * @param exposureTime
	 * @param gain
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public abstract long setExposureEx(long exposureTime, long gain);
	
	/**
	 * Sets the IR LED power of the device. 
	 *
	 * @param on led state
	 * @return int error code. 0 - no error, error otherwise.
	 */
	public long setLedOn(boolean on){
		return setLedControl(on);
	}

	/**
	 * Writes two data bytes to the device.
	 * 
	 * @param dataByte 1st byte
	 * @param dataByte2 2nd byte
	 */
	public abstract void writeData(byte dataByte, byte dataByte2);

	protected int getSensorStatus() {
		int deviceStatusCode = 0x01;

		// Without a status byte the default 0x01 is returned. If the read fails, 0x01 is also
		// returned. Only one byte of retData is requested.
		if(this.hasStatusByte){
			// Get device status
			byte[] retData = new byte[4];

			if (this.getSGUsbInterface().fduUSBControlMessage(192, 49, 0, 0, retData, 1) == 0) {
				deviceStatusCode = (int) retData[0];
			}
		}
		return deviceStatusCode;
	}

	/**
	 * Sets the USB interface.
	 * 
	 * @param usbInterface interface to USB device
	 */
	public void setSGUsbInterface(SGUsbInterface usbInterface) {
		this.mSGUsbInterface = usbInterface;
	}

	/**
	 * Returns the USB interface.
	 * 
	 * @return SGUsbInterface object
	 */
	public SGUsbInterface getSGUsbInterface() {
		return mSGUsbInterface;
	}

	@Override
	protected void finalize () throws Throwable {
		this.mSGUsbInterface = null;
		this.frameBuffer = null;

		super.finalize();
	}
}
