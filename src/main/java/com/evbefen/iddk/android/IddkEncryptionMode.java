/*
 * Holds an encryption mode: none (0, the default) or forced (1). The int constructor and
 * setEncryptionMode check the number against usableIndex, and toString names the mode.
 */
package com.evbefen.iddk.android;

public class IddkEncryptionMode extends IddkValue {
	public static final int IDDK_ENCRYPTION_NONE = 0;
	public static final int IDDK_ENCRYPTION_FORCE = 1;
	
	private static final long serialVersionUID = 6636758462265052515L;
	private int[] usableIndex;
	
	public IddkEncryptionMode() {
		this.usableIndex = new int[] {IDDK_ENCRYPTION_NONE,
									  IDDK_ENCRYPTION_FORCE
									 };
		
		this.value = IDDK_ENCRYPTION_NONE;	
	}

	public IddkEncryptionMode(int value) {
		this.usableIndex = new int[] {IDDK_ENCRYPTION_NONE,
									  IDDK_ENCRYPTION_FORCE
									 };
		
		try {
			checkAllowed(usableIndex, value, "IddkEncryptionMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		} 	
	}
	
	/**
	 * Named setEncryptionMode rather than setValue, but it guards the same way: value changes only
	 * when checkAllowed returns normally.
	 */
	public void setEncryptionMode(int value) {
		try {
			checkAllowed(usableIndex, value, "IddkEncryptionMode invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		} 	
	}
	
	public String toString() {
		String value = "";

		switch (this.value)
		{
			case IDDK_ENCRYPTION_NONE:
				value = "IDDK_ENCRYPTION_NONE";
				break;
			case IDDK_ENCRYPTION_FORCE:
				value = "IDDK_ENCRYPTION_FORCE";
				break;
			default:
				// Any number other than 0 and 1 prints as "Invalid Encryption Mode", a different
				// text from the "Invalid value" used by the sibling types.
				value = "Invalid Encryption Mode";
				break;
		}
		return value;
	}
}
