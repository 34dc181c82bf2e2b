/*
 * Represents one of five recovery codes, 0 to 4, with IDDK_USB_CANCEL_IO as the default. The int
 * constructor and setValue accept a code only if checkAllowed finds it in usableIndex. Otherwise
 * the thrown IddkException is printed and value stays as it was. toString returns the constant
 * name, or "Invalid value" for anything outside 0 to 4.
 */
package com.evbefen.iddk.android;

public class IddkRecoveryCode extends IddkValue
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each code listed here also has a toString case; a code added to only one of the two is
	 * either rejected on input or printed as "Invalid value".
	 */
	private int[] usableIndex = { IDDK_USB_CANCEL_IO, IDDK_USB_RESET_PIPES, IDDK_USB_RESET_PORT,
								  IDDK_USB_CYCLE_PORT, IDDK_SOFT_RESET };
	
	public static final int IDDK_USB_CANCEL_IO      =   0;
	public static final int IDDK_USB_RESET_PIPES    =   1;
	public static final int IDDK_USB_RESET_PORT     =   2;  
	public static final int IDDK_USB_CYCLE_PORT     =   3;
	public static final int IDDK_SOFT_RESET			=   4;

	public IddkRecoveryCode()
	{
		super();
		this.value = IddkRecoveryCode.IDDK_USB_CANCEL_IO;
	}

	public IddkRecoveryCode(int value)
	{
		super();
		
		try 
		{
			this.checkAllowed(usableIndex, value, "IddkRecoveryCode invalid value !");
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
			this.checkAllowed(usableIndex, value, "IddkRecoveryCode invalid value !");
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
            case IDDK_USB_CANCEL_IO:
                st = "IDDK_USB_CANCEL_IO";
                break;
            case IDDK_USB_RESET_PIPES:
                st = "IDDK_USB_RESET_PIPES";
                break;
            case IDDK_USB_RESET_PORT:
                st = "IDDK_USB_RESET_PORT";
                break;
            case IDDK_USB_CYCLE_PORT:
            	st = "IDDK_USB_CYCLE_PORT";
            	break;
            case IDDK_SOFT_RESET:
            	st = "IDDK_SOFT_RESET";
            	break;
        }

        return st;
    }
}
