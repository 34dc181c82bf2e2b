/*
 * Callback interface with three no-argument notifications about USB connection events.
 */
package com.evbefen.driver;

public interface IUsbConnectionHandler {
	public void onDeviceNotFound();
	public void onUsbStopped();
	public void onErrorLooperRunningAlready();
}
