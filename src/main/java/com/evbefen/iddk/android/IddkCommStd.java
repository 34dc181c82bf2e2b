/*
 * Holds the link type to the device, USB (1) or UART (2), with USB as the default. The int
 * constructor and setValue check the number against usableIndex, and toString gives its name.
 */
package com.evbefen.iddk.android;

public class IddkCommStd extends IddkValue {
	public static final int IDDK_COMM_USB =	1;

	public static final int IDDK_COMM_UART = 2;
	
	private static final long serialVersionUID = 1360826667806852922L;
	private int[] usableIndex;
	
	public IddkCommStd() {
		this.usableIndex = new int[] { IDDK_COMM_USB, IDDK_COMM_UART };
		
		this.value = IDDK_COMM_USB;
	}
		
	public IddkCommStd(int value) {
		this.usableIndex = new int[] { IDDK_COMM_USB, IDDK_COMM_UART };
		
		try {
			checkAllowed(usableIndex, value, "IddkCommStd invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}

	public void setValue(int value) {
		try {
			checkAllowed(usableIndex, value, "IddkCommStd invalid value !");
			// Reached only when checkAllowed returns normally. On IddkException the old link type
			// stays and the stack trace is printed.
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	public String toString() {
		String value = "";
		
		switch (this.value)
		{
			case IDDK_COMM_USB:
				value = "IDDK_COMM_USB";
				break;
			case IDDK_COMM_UART:
				value = "IDDK_COMM_UART";
				break;
			default:
				value = "Invalid value";
				break;
		}
		return value;
	}
}
