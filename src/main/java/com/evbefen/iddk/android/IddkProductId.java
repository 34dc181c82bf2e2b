/*
 * Holds a product identifier limited to the seven codes in usableIndex, defaulting to
 * IRISHIELD_M2120. The int constructor and setValue validate through checkAllowed. A rejected
 * value only prints a stack trace, so the field keeps what it held before. toString turns an
 * accepted code into its constant's name.
 */
package com.evbefen.iddk.android;

public class IddkProductId extends IddkValue
{
	private int usableIndex[] = { IRISHIELD_M2120, IRISHIELD_B2121, IRISHIELD_M2121, IRICAMMES_MA1500, IRICAMMES_BA1500,
					IRICOURIER_MO1000, IRICOURIER_MK1000 };
	
	/**
	 * UNKNOWN is neither in usableIndex nor a toString case: setValue(0) is rejected, and a value
	 * of 0 prints as "Invalid value".
	 */
	public static final int UNKNOWN 			= 0;
	public static final int IRISHIELD_M2120		= 0xF001;
	public static final int IRISHIELD_B2121		= 0xF005;
	public static final int IRISHIELD_M2121		= 0xF002;
	public static final int IRICAMMES_MA1500	= 0xB010;
	/**
	 * 0xB010 + 0x8 is 0xB018, and IRICOURIER_MK1000 below is 0xB401 + 0x1 = 0xB402. Both stay
	 * distinct from every other code, as the case labels in toString require.
	 */
	public static final int IRICAMMES_BA1500	= 0xB010 + 0x8;
	public static final int IRICOURIER_MO1000	= 0xB401;
	public static final int IRICOURIER_MK1000	= 0xB401 + 0x1;

	private static final long serialVersionUID = 1360826667806852931L;

	public IddkProductId()
	{
		super();
		this.value = IddkProductId.IRISHIELD_M2120;
	}

	public IddkProductId(int value)
	{
		super();

		try 
		{
			this.checkAllowed(usableIndex, value, "IddkProductId invalid value !");
			this.value = value;
		}
		catch (IddkException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
    public void setValue(int value)
	{
		try 
		{
			this.checkAllowed(usableIndex, value, "IddkProductId invalid value !");
			this.value = value;
		}
		catch (IddkException e) 
		{
			e.printStackTrace();
		}		
	}	

    @Override
    public String toString() 
    {
        String st = "Invalid value";

        switch(this.value) 
        {
            case IRISHIELD_M2120:
            	st = "IRISHIELD_M2120";
                break;
            case IRISHIELD_B2121:
            	st = "IRISHIELD_B2121";
            	break;
            case IRISHIELD_M2121:
            	st = "IRISHIELD_M2121";
            	break;
            case IRICAMMES_MA1500:
            	st = "IRICAMMES_MA1500";
            	break;
            case IRICAMMES_BA1500:
            	st = "IRICAMMES_BA1500";
            	break;
            case IRICOURIER_MO1000:
            	st = "IRICOURIER_MO1000";
            	break;
            case IRICOURIER_MK1000:
            	st = "IRICOURIER_MK1000";
            	break;
        }

        return st;
    }
}
