/*
 * Wraps one of three role codes, 0, 1 or 2, as an IddkValue. The int constructor and setValue
 * check the code against usableIndex, and toString maps it back to its constant's name.
 */
package com.evbefen.iddk.android;

public class IddkSystemRole extends IddkValue {

	private static final long serialVersionUID = -1269087771872819603L;
	private int[] usableIndex = {IDDK_SYS_ROLE_ADMIN, IDDK_SYS_ROLE_SUPERUSER, IDDK_SYS_ROLE_USER };
	
	public final static int IDDK_SYS_ROLE_ADMIN = 0;
	public final static int IDDK_SYS_ROLE_SUPERUSER = 1;
	public final static int IDDK_SYS_ROLE_USER = 2;
	
	
	public IddkSystemRole(){
		super();
		value = IDDK_SYS_ROLE_ADMIN;
	}
	
	public IddkSystemRole(int value){
		super();
		try {
			checkAllowed(usableIndex, value, "IddkEyeSubtype invalid value !");
			this.value = value;
		} catch (IddkException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(int theValue) {
		// A rejected code is only printed, so the object keeps its previous value; e.g.
		// setValue(5) on a role of 2 leaves 2.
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
		case IDDK_SYS_ROLE_ADMIN:
			stValue = "IDDK_SYS_ROLE_ADMIN";
			break;
			
		case IDDK_SYS_ROLE_SUPERUSER:
			stValue = "IDDK_SYS_ROLE_SUPERUSER";
			break;
			
		case IDDK_SYS_ROLE_USER:
			stValue = "IDDK_SYS_ROLE_USER";
			break;
			
		default:
			stValue = "Invalid value";
			break;
	
		}
		
		
		return stValue;
	}

}
