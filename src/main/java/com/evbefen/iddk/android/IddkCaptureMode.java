/*
 * Holds a capture mode that may only be time-based (1) or frame-based (2), checked against
 * usableIndex before each assignment. toString gives the constant's name.
 */
package com.evbefen.iddk.android;

public final class IddkCaptureMode extends IddkValue {
	public static final int IDDK_TIMEBASED = 1;
	
	public static final int IDDK_FRAMEBASED = 2;
	
	private static final long serialVersionUID = 1360826667806852923L;
	/**
	 * Per-instance list of allowed values passed to checkAllowed. setValue depends on every
	 * constructor filling it.
	 */
	private int[] usableIndex;
	
	public IddkCaptureMode() {
		this.usableIndex = new int[] { IDDK_TIMEBASED,
									   IDDK_FRAMEBASED
									 };
		
		this.value = IDDK_TIMEBASED;
	}
	
	public IddkCaptureMode(int value) {
		this.usableIndex = new int[] { IDDK_TIMEBASED,
			   					       IDDK_FRAMEBASED
			                         };
		
		try {
			// If checkAllowed throws, this.value is not assigned here, and the exception is only
			// printed, not passed to the caller.
			checkAllowed(usableIndex, value, "IddkCaptureMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}

	public void setValue(int value) {
		try {
			checkAllowed(usableIndex, value, "IddkCaptureMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	public String toString() {
		String value = "";
		
		switch (this.value)
		{
			case IDDK_TIMEBASED:
				value = "IDDK_TIMEBASED";
				break;
			case IDDK_FRAMEBASED:
				value = "IDDK_FRAMEBASED";
				break;
			default:
				// Any other number, such as 3, prints as "Invalid value".
				value = "Invalid value";
				break;
		}
		return value;
	}
}
