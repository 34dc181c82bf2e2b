/*
 * Wraps an LED identifier that must be one of four codes (0x3, 0x4, 0x6, 0xA), defaulting to
 * IDDK_LED_GREEN. The int constructor and setValue check the value against usableIndex. When
 * checkAllowed throws, they print the stack trace and leave value untouched. toString maps each
 * code back to its constant's name.
 */
package com.evbefen.iddk.android;

public class IddkLedId extends IddkValue
{
	private static final long serialVersionUID = 5642263052667869888L;

	/**
	 * The codes are not contiguous, so validation goes through this list rather than a range test;
	 * setValue(5) is rejected even though it lies between allowed codes.
	 */
	private int[] usableIndex = { IDDK_LED_GREEN, IDDK_LED_RED, IDDK_LED_ORANGE, IDDK_LED_BLUE };
	
	public static final int IDDK_LED_GREEN			= 0x3;
	public static final int IDDK_LED_RED			= 0x4;
	public static final int IDDK_LED_ORANGE			= 0x6;
	public static final int IDDK_LED_BLUE			= 0xA;

	public IddkLedId()
	{
		super();
		this.value = IddkLedId.IDDK_LED_GREEN;
	}

	public IddkLedId(int value)
	{
		super();

		try 
		{
			this.checkAllowed(usableIndex, value, "IddkLedId invalid value !");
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
			this.checkAllowed(usableIndex, value, "IddkLedId invalid value !");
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

        // Green and red return at once, while orange and blue go through st; both paths give the
        // same names.
        switch(this.value) 
        {
            case IDDK_LED_GREEN:
            	return "IDDK_LED_GREEN"; 
            case IDDK_LED_RED:
            	return "IDDK_LED_RED";
            case IDDK_LED_ORANGE:
            	st = "IDDK_LED_ORANGE";
                break;
            case IDDK_LED_BLUE:
            	st = "IDDK_LED_BLUE";
                break;
        }

        return st;
    }
}
