/*
 * Holds an image format code whose accepted set is the six constants in usableIndex. Both the int
 * constructor and setValue check the code with the inherited checkAllowed. On IddkException they
 * print the trace and skip the assignment. toString maps each listed code back to its constant
 * name.
 */
package com.evbefen.iddk.android;

/**
 * Image format codes. The two EVBEFEN formats are the MONO codes plus 128, e.g. 2 + 128 = 130 and
 * 10 + 128 = 138.
 */
public class IddkImageFormat extends IddkValue {
	
	private static final long serialVersionUID = 1360826667806852929L;
	
	public static final int IDDK_IFORMAT_MONO_RAW							= 2;
	public static final int IDDK_IFORMAT_MONO_JPEG						= 6;
	public static final int IDDK_IFORMAT_MONO_JPEG2000			= 10;
	public static final int IDDK_IFORMAT_MONO_PNG							= 14;

        public static final int IDDK_IFORMAT_EVBEFEN_RAW 					= 130;
	public static final int IDDK_IFORMAT_EVBEFEN_JPEG2000	  = 138;
	
	/**
	 * A new format needs its constant added here and a case in toString; a constant missing from
	 * this array is not among the values handed to checkAllowed, and one missing from toString
	 * prints as "Invalid value".
	 */
	private int[] usableIndex = {IDDK_IFORMAT_MONO_RAW, IDDK_IFORMAT_MONO_JPEG, 
								 IDDK_IFORMAT_MONO_JPEG2000, IDDK_IFORMAT_MONO_PNG,IDDK_IFORMAT_EVBEFEN_RAW,
								 IDDK_IFORMAT_EVBEFEN_JPEG2000};
	
	public IddkImageFormat()
	{
		this.value = IDDK_IFORMAT_MONO_RAW;
	}
	
	public IddkImageFormat(int format)
	{
		try {
			// A rejected code, such as 3, which usableIndex omits, leaves value at whatever
			// IddkValue gave it, and the caller gets no exception.
			checkAllowed(usableIndex, format, "IddkImageFormat invalid value !");
			this.value = format;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int value)
	{
		try {
			checkAllowed(usableIndex, value, "IddkImageFormat invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public String toString()
	{
		switch (value)
		{
			case IDDK_IFORMAT_MONO_RAW: return "IDDK_IFORMAT_MONO_RAW";
			case IDDK_IFORMAT_MONO_JPEG: return "IDDK_IFORMAT_MONO_JPEG";
			case IDDK_IFORMAT_MONO_JPEG2000: return "IDDK_IFORMAT_MONO_JPEG2000";
			case IDDK_IFORMAT_MONO_PNG: return "IDDK_IFORMAT_MONO_PNG";
			case IDDK_IFORMAT_EVBEFEN_RAW: return "IDDK_IFORMAT_EVBEFEN_RAW";
			case IDDK_IFORMAT_EVBEFEN_JPEG2000: return "IDDK_IFORMAT_EVBEFEN_JPEG2000";
		}
		return "Invalid value";
	}
}
