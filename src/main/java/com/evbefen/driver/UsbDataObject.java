package com.evbefen.driver;

/**
 * Buffer plus the byte count to transfer; length may be smaller than data.length.
 */
public class UsbDataObject {
	/**
	 * The buffer for data IO
	 */
	public byte[] data;

	/**
	 * The length of data buffer
	 */
	public int length;

	public UsbDataObject() {
		data = null;
		length = 0;
	}

	public UsbDataObject(byte[] data) {
		this.data = data;
		this.length = data.length;
	}

	public UsbDataObject(byte[] data, int length) {
		this.data = data;
		this.length = length;
	}

	/**
	 * Allocates the data buffer with the specified length unless the current
	 * buffer is already large enough.
	 * 
	 * @param blockSize
	 *            The number of bytes need to be commit.
	 * @return true if a data buffer is available.
	 */

	public boolean safeAlloc(int blockSize) {
		try {
			if (this.data != null) {
				if (blockSize > this.data.length)// grow up
				{
					this.data = new byte[blockSize];
					this.length = blockSize;
				}
			} else {
				this.data = new byte[blockSize];
				this.length = blockSize;
			}
		} catch (Exception ex) {
			this.data = null;
			this.length = 0;
		}
		return this.data != null;
	}

}
