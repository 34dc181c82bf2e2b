package com.evbefen.iddk.android;

/**
 * Mutable byte array holder, so a callee can hand data back to its caller through the shared
 * object. The array is kept as given, not copied.
 */
public class IddkDataBuffer {
	/**
	 * Null until setData is called.
	 */
	private byte[] data;

	public IddkDataBuffer() {
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
