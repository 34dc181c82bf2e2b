/*
 * Runnable that logs the time and the SDK error code reached through callback.owner; callback must
 * be set first.
 */
package com.jalvivo.andriodwrapper;

import android.util.Log;

class DisconnectDelayTask implements Runnable {

    CaptureCallbackHandler callback;

    public void run() {

        Log.e("Jalvivo", System.currentTimeMillis() + ": OnDisconnected Delay :" + callback.owner.objBioBSP.GetErrorCode());
    }
}
