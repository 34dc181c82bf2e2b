/*
 * Wraps one of three power-mode codes, 1, 2 or 4, as an IddkValue. The int constructor and
 * setValue admit only those codes, and toString gives back the constant's name.
 */
package com.evbefen.iddk.android;

public class IddkSleepCode extends IddkValue {

	private static final long serialVersionUID = -5085288565645706092L;
	private int[] usableIndex = {IDDK_PM_STANDBY, IDDK_PM_SLEEP, IDDK_PM_DEEPSLEEP };
	
	public final static int IDDK_PM_STANDBY = 1;    
	public final static int IDDK_PM_SLEEP = 2;
	public final static int IDDK_PM_DEEPSLEEP = 4;
	
	
	public IddkSleepCode(){
		super();
		value = IDDK_PM_STANDBY;
	}
	
	public IddkSleepCode(int value){
		super();
		// A code outside usableIndex is rejected: the exception is printed and value keeps the 0
		// set by IddkValue(), which toString reports as "Invalid value".
		try {
			checkAllowed(usableIndex, value, "IddkEyeSubtype invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int theValue) {
		try {
			checkAllowed(usableIndex, theValue, "IddkEyeSubtype invalid value !");
			this.value = theValue;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString(){
		String stValue = null;
		
		switch(this.value){
		case IDDK_PM_STANDBY:
			stValue = "IDDK_PM_STANDBY";
			break;
			
		case IDDK_PM_SLEEP:
			stValue = "IDDK_PM_SLEEP";
			break;
			
		case IDDK_PM_DEEPSLEEP:
			stValue = "IDDK_PM_DEEPSLEEP";
			break;
			
		default:
			stValue = "Invalid value";
			break;
			
		
		
		}
		
		
		return stValue;
	}

}
