/*
 * Runs one FirmwareProc call on a background thread with a parameter object and device handle.
 * startThread sets the running flag and starts the thread. run calls Invoke once and then clears
 * the flag. stopThread clears the flag and joins.
 */
package com.evbefen.firmware;

import com.evbefen.driver.UsbLog;
import com.evbefen.iddk.android.HIRICAMM;

public class FirmwareThread extends Thread{
	
	/* Time-out interval in milliseconds, consant for no time-out */
	public static final int INFINITE = -1;
	 
	private boolean 	mRunning;		//Thread Control Flag
	private FirmwareProc 	mProc;			//Thread Proc
	private Object 		mParams; 		//Params
	private HIRICAMM    mDeviceHandle;             // device handle
	
	public FirmwareThread(){
		mRunning = false;
		mProc = null;
		mParams = null;
		mDeviceHandle = null;
	}
	
	@Override
	protected void finalize(){
		stopThread(10000);
		return;
	}
	
	public boolean isThreadRunning(){ return mRunning; };

	@Override
	public void run() {
		if (mProc != null && mRunning)
			mProc.Invoke(mParams, mDeviceHandle);
		mRunning = false;
	}	
	
	public boolean startThread(FirmwareProc pProc, Object pParams, HIRICAMM pDeviceHandle){
		mRunning = false;
		mProc = pProc;
		mParams = pParams;
		mRunning = true;
		mDeviceHandle = pDeviceHandle;
		// A Thread can start only once, so a second startThread on the same object throws
		// IllegalThreadStateException.
		this.start();
		return true;
	}

	/**
	 * Clearing mRunning does not interrupt an Invoke already in progress; this method only waits
	 * for it to return, without limit when given INFINITE.
	 */
	public void stopThread(/* IN */ int msWaitTimeout){
		if (mRunning == false)
			return;
		
		mRunning = false;
		try {
			if (msWaitTimeout == INFINITE)
				this.join();
			else
				this.join(msWaitTimeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
			UsbLog.writeToFile("Capture thread exception !", UsbLog.LEVEL_FIRMWARE);
		}
	}
}
