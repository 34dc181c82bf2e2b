/*
 * Holds a capture state from idle through ready, capturing and complete to abort, limited to the
 * five listed numbers. Construction with a number and setValue check it against usableIndex, and
 * toString names the state.
 */
package com.evbefen.iddk.android;

public class IddkCaptureStatus extends IddkValue {
	public static final int IDDK_IDLE = 0;
	
	public static final int IDDK_READY = 1;
	
	public static final int IDDK_CAPTURING = 2;
	
	public static final int IDDK_COMPLETE = 3;
	
	/**
	 * 4 is not defined, so usableIndex holds 0, 1, 2, 3 and 5, and toString maps 4 to "Invalid
	 * value".
	 */
	public static final int IDDK_ABORT = 5;
	
	private static final long serialVersionUID = 1360826667806852926L;
	private int[] usableIndex;
	
	public IddkCaptureStatus() {
		this.usableIndex = new int[] { IDDK_IDLE, 
				   					   IDDK_READY,
				   					   IDDK_CAPTURING,
									   IDDK_COMPLETE,
									   IDDK_ABORT
				                     };
		
		// The default state is IDDK_IDLE (0).
		this.value = IDDK_IDLE;
	}

	public IddkCaptureStatus(int value) {
		this.usableIndex = new int[] { IDDK_IDLE, 
				   					   IDDK_READY,
				   					   IDDK_CAPTURING,
									   IDDK_COMPLETE,
									   IDDK_ABORT 
				                     };
		
		try {
			checkAllowed(usableIndex, value, "IddkCaptureStatus invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	public void setValue(int value) {
		try {
			checkAllowed(usableIndex, value, "IddkCaptureStatus invalid value !");
			// Assignment happens only after checkAllowed returns, so a thrown IddkException leaves
			// the previous status unchanged.
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	public String toString() {
		String value = "";
		
		switch (this.value)
		{
			case IDDK_IDLE:
				value = "IDDK_IDLE";
				break;
			case IDDK_READY:
				value = "IDDK_READY";
				break;
			case IDDK_CAPTURING:
				value = "IDDK_CAPTURING";
				break;
			case IDDK_COMPLETE:
				value = "IDDK_COMPLETE";
				break;	
			case IDDK_ABORT:
				value = "IDDK_ABORT";
				break;
			default:
				value = "Invalid value";
				break;
		}
		return value;
	}
}
