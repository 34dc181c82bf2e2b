/*
 * Receives SDK events for the wrapper given at construction. OnConnected sets the static
 * deviceConnected flag. OnDisConnected clears that flag, resets owner.deviceState and closes and
 * disposes the owner's SDK object. OnCaptured returns 0 without reading the data.
 */
package com.jalvivo.andriodwrapper;

import android.util.Log;

import com.mivovex.SDK.AndroidBSP.NBioBSPJNI;

class CaptureCallbackHandler implements NBioBSPJNI.CAPTURE_CALLBACK {

    final JalviVoWrapper owner;

    CaptureCallbackHandler(JalviVoWrapper wrapper){
        owner = wrapper;
    }

    public int OnCaptured(NBioBSPJNI.CAPTURED_DATA capturedData) {

        return 0;
	
}

    public void OnConnected() {

        JalviVoWrapper.deviceConnected = true;
        Log.e("Jalvivo", "On connected event :deviceconnected");
    }

    public void OnDisConnected() {
        long time = System.currentTimeMillis();
        JalviVoWrapper.deviceConnected = false;
        owner.deviceState = 0;
        try {
            // Exceptions from closing or disposing are only logged, and the flags above are
            // already cleared by then, so they stay cleared even when the release fails.
            owner.objBioBSP.CloseDevice();
            owner.objBioBSP.dispose();

            Log.e("Jalvivo", time + ": OnDisconnected :" + owner.objBioBSP.GetErrorCode());
        } catch (Exception e) {
            Log.e("Jalvivo", "On DisConnected event : " + e.getMessage());
        }


        Log.e("Jalvivo", "On DisConnected event :OnDisConnected" );
    }

}
