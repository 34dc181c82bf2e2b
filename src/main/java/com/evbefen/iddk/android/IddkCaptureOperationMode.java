/*
 * Holds a capture operation mode: automatic capture (1) or operator-initiated automatic capture
 * (2). Each constructor and setValue check the number against usableIndex, and toString gives the
 * constant's name.
 */
package com.evbefen.iddk.android;

public class IddkCaptureOperationMode extends IddkValue {
	public static final int IDDK_AUTO_CAPTURE = 1;
	
	public static final int IDDK_OPERATOR_INITIATED_AUTO_CAPTURE = 2;
	
	private static final long serialVersionUID = 1360826667806852924L;
	private int[] usableIndex;
	
	public IddkCaptureOperationMode() {
		this.usableIndex = new int[] { IDDK_AUTO_CAPTURE, 
									   IDDK_OPERATOR_INITIATED_AUTO_CAPTURE };
		
		// The no-argument form starts in automatic capture without calling checkAllowed, since 1
		// is in the allowed list.
		this.value = IDDK_AUTO_CAPTURE;
	}
	
	public IddkCaptureOperationMode(int value) {
		this.usableIndex = new int[] { IDDK_AUTO_CAPTURE, 
									   IDDK_OPERATOR_INITIATED_AUTO_CAPTURE };
		
		try {
			checkAllowed(usableIndex, value, "IddkCaptureOperationMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}

	public void setValue(int value) {
		try {
			// Assignment happens only after checkAllowed returns, so a thrown IddkException leaves
			// the previous mode in place. The caller sees only a printed stack trace.
			checkAllowed(usableIndex, value, "IddkCaptureOperationMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	public String toString() {
		String value = "";
		
		switch (this.value)
		{
			case IDDK_AUTO_CAPTURE:
				value = "IDDK_AUTO_CAPTURE";
				break;
			case IDDK_OPERATOR_INITIATED_AUTO_CAPTURE:
				value = "IDDK_OPERATOR_INITIATED_AUTO_CAPTURE";
				break;
			default:
				value = "Invalid value";
				break;
		}
		return value;
	}
}
