/*
 * Restricts an IddkValue to one of three ISO revision codes, 0 to 2, and names them in toString.
 * Both the int constructor and setValue check the value against usableIndex with checkAllowed.
 * When a value is rejected, the IddkException is printed and the assignment is skipped, so value
 * keeps its previous content and the caller gets no error back.
 */
package com.evbefen.iddk.android;

public class IddkIsoRevision extends IddkValue
{
	private static final long serialVersionUID = 1360826667806852927L;

	/**
	 * The literal 0 equals IDDK_IISO_UNKNOWN, so setValue(0) is accepted like the two dated
	 * revisions.
	 */
	private int usableIndex[] = { 0, IDDK_IISO_2005, IDDK_IISO_2011 };
	
	public static final int IDDK_IISO_UNKNOWN = 0;
	public static final int IDDK_IISO_2005 = 1;
	public static final int IDDK_IISO_2011 = 2;

	public IddkIsoRevision()
	{
		super();
		this.value = IddkIsoRevision.IDDK_IISO_UNKNOWN;
	}

	public IddkIsoRevision(int value)
	{
		super();

		try 
		{
			this.checkAllowed(usableIndex, value, "IddkIsoRevision invalid value !");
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
			this.checkAllowed(usableIndex, value, "IddkIsoRevision invalid value !");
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
            case IDDK_IISO_UNKNOWN:
                st = "IDDK_IISO_UNKNOWN";
                break;
            case IDDK_IISO_2005:
                st = "IDDK_IISO_2005";
                break;
            case IDDK_IISO_2011:
            	st = "IDDK_IISO_2011";
                break;
        }

        return st;
    }
}
