/*
 * Holds an eye subtype code from 0 to 3. Both the int constructor and setValue pass the code and
 * usableIndex to the inherited checkAllowed; when that throws IddkException, the trace is printed,
 * the stored value is left unchanged and the caller sees no error.
 */
package com.evbefen.iddk.android;

public class IddkEyeSubType extends IddkValue {
	
	private static final long serialVersionUID = 1360826667806852930L;
	
	public static final int IDDK_UNKNOWN_EYE	= 0;
	public static final int IDDK_RIGHT_EYE		= 1;
	public static final int IDDK_LEFT_EYE 		= 2;
	public static final int IDDK_BOTH_EYE		= 3;
	
	private int[] usableIndex = {IDDK_UNKNOWN_EYE, IDDK_RIGHT_EYE, IDDK_LEFT_EYE, IDDK_BOTH_EYE};
	
	public IddkEyeSubType()
	{
		this.value = IDDK_UNKNOWN_EYE;
	}
	
	public IddkEyeSubType(int eye)
	{
		try {
			// usableIndex is filled by an instance initialiser, which runs before this constructor
			// body; if the code is rejected, value keeps whatever IddkValue set.
			checkAllowed(usableIndex, eye, "IddkEyeSubtype invalid value !");
			this.value = eye;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int value)
	{
		try {
			checkAllowed(usableIndex, value, "IddkEyeSubtype invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString()
	{
		switch(this.value)
		{
			case IDDK_UNKNOWN_EYE: return "IDDK_UNKNOWN_EYE";
			case IDDK_RIGHT_EYE  : return "IDDK_RIGHT_EYE";
			case IDDK_LEFT_EYE   : return "IDDK_LEFT_EYE";
			case IDDK_BOTH_EYE   : return "IDDK_BOTH_EYE";
		}
		return "Invalid value";
	}
}
