/*
 * Holds a UART flow-control code, 0 for none or 1 for hardware. The constructor and setValue pass
 * each code to the inherited checkAllowed; on IddkException they only print the trace and leave
 * the field unchanged.
 */
package com.evbefen.iddk.android;

public class IddkFlowControl extends IddkValue {
	
	private static final long serialVersionUID = 5342450180095821426L;
	public static final int IDDK_UART_FC_NONE  = 0x00;
	public static final int IDDK_UART_FC_HW	 = 0x01;
	
	private int[] usableIndex = {IDDK_UART_FC_NONE, IDDK_UART_FC_HW};

	public IddkFlowControl()
	{
		this.value = IDDK_UART_FC_NONE;
	}
	
	public IddkFlowControl(int stopbit)
	{
		try {
			checkAllowed(usableIndex, stopbit, "IddkFlowControl invalid value !");
			this.value = stopbit;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int value)
	{
		try {
			checkAllowed(usableIndex, value, "IddkFlowControl invalid value !");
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
			case IDDK_UART_FC_NONE: return "IDDK_UART_FC_NONE";
			case IDDK_UART_FC_HW: return "IDDK_UART_FC_HW";
		}
		// Any stored value other than 0 or 1 falls through to this text.
		return "Invalid value";
	}
}
