/*
 * Exposes the SDK version 3.3.0 as major, minor and revision constants.
 */
package com.evbefen.iddk.android;

public interface IddkVersion {

	public final static int IDDK_SDK_MAJOR_VER = 3;
	public final static int IDDK_SDK_MINOR_VER = 3;
	public final static int IDDK_SDK_REVISION  = 0;
	
}
