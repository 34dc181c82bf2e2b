/*
 * Carries a quality level restricted to 1, 2 or 3, starting at IDDK_QUALITY_NORMAL. Values enter
 * through the int constructor or setValue, and both are gated by checkAllowed against usableIndex.
 * An IddkException is caught and printed, leaving value unchanged. toString reports the matching
 * constant name.
 */
package com.evbefen.iddk.android;

public class IddkQualityMode extends IddkValue
{
	private static final long serialVersionUID = 1360826667806852925L;

	/**
	 * Field initializers run after super() and before the constructor body, so this list is ready
	 * when the int constructor calls checkAllowed.
	 */
	private int[] usableIndex = { IDDK_QUALITY_NORMAL, IDDK_QUALITY_HIGH, IDDK_QUALITY_VERY_HIGH };
	
	public static final int IDDK_QUALITY_NORMAL     = 1;
	public static final int IDDK_QUALITY_HIGH       = 2;
	public static final int IDDK_QUALITY_VERY_HIGH  = 3;

	public IddkQualityMode()
	{
		super();
		this.value = IddkQualityMode.IDDK_QUALITY_NORMAL;
	}

	public IddkQualityMode(int value)
	{
		super();
		
		try 
		{
			this.checkAllowed(usableIndex, value, "IddkQualityMode invalid value !");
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
			this.checkAllowed(usableIndex, value, "IddkQualityMode invalid value !");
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
            case IDDK_QUALITY_NORMAL:
                st = "IDDK_QUALITY_NORMAL";
                break;
            case IDDK_QUALITY_HIGH:
                st = "IDDK_QUALITY_HIGH";
                break;
            case IDDK_QUALITY_VERY_HIGH:
            	st = "IDDK_QUALITY_VERY_HIGH";
            	break;
        }

        return st;
    }
}
