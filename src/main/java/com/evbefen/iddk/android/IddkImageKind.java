/*
 * Holds an image kind code whose accepted set is the nine constants in usableIndex. The
 * constructor and setValue check each code through the inherited checkAllowed, print the trace and
 * keep the old value when IddkException is thrown. toString maps each listed code back to its
 * constant name.
 */
package com.evbefen.iddk.android;

public class IddkImageKind extends IddkValue 
{	
	private static final long serialVersionUID = 1360826667806852928L;
	
	public static final int IDDK_IKIND_UNKNOWN	= 0;
	public static final int IDDK_IKIND_K1		  = 1;
	public static final int IDDK_IKIND_K2		  = 2;
	public static final int IDDK_IKIND_K3		  = 3;
	public static final int IDDK_IKIND_K7		  = 7;
	/**
	 * The K7 variants sit at 4103 to 4106, far from the small codes 0 to 7, so usableIndex and
	 * toString's switch must name each one; nothing tests a range.
	 */
	public static final int IDDK_IKIND_K7_1_5 = 4103;
	public static final int IDDK_IKIND_K7_2_5 = 4104;
	public static final int IDDK_IKIND_K7_3_5 = 4105;
	public static final int IDDK_IKIND_K7_5_0 = 4106;
	
	
	private int[] usableIndex = {IDDK_IKIND_UNKNOWN, IDDK_IKIND_K1, IDDK_IKIND_K2, IDDK_IKIND_K3, IDDK_IKIND_K7, IDDK_IKIND_K7_1_5,IDDK_IKIND_K7_2_5,IDDK_IKIND_K7_3_5,IDDK_IKIND_K7_5_0};
	
	public IddkImageKind()
	{
		this.value = IDDK_IKIND_UNKNOWN;
	}
	
	public IddkImageKind(int kind)
	{
		try {
			// Codes 4, 5 and 6 are absent from usableIndex, even though they lie inside 0 to 7.
			checkAllowed(usableIndex, kind, "IddkImageKind invalid value !");
			this.value = kind;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int value)
	{
		try {
			checkAllowed(usableIndex, value, "IddkImageKind invalid value !");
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
			case IDDK_IKIND_UNKNOWN: return "IDDK_IKIND_UNKNOWN";
			case IDDK_IKIND_K1: return "IDDK_IKIND_K1";
			case IDDK_IKIND_K2: return "IDDK_IKIND_K2";
			case IDDK_IKIND_K3: return "IDDK_IKIND_K3";
			case IDDK_IKIND_K7: return "IDDK_IKIND_K7";
			case IDDK_IKIND_K7_1_5: return "IDDK_IKIND_K7_1_5";
			case IDDK_IKIND_K7_2_5: return "IDDK_IKIND_K7_2_5";
			case IDDK_IKIND_K7_3_5: return "IDDK_IKIND_K7_3_5";
			case IDDK_IKIND_K7_5_0: return "IDDK_IKIND_K7_5_0";
		}
		return "Invalid value";
	}
}
