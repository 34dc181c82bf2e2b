/*
 * Callback for device connection events: the open result and handle on connect, and the activity
 * on disconnect.
 */
package com.evbefen.iddk.android;

import android.app.Activity;

public interface IddkConnectionHandler {
    public void onDeviceConnected( IddkResult openResult, HIRICAMM handle );
    public void onDeviceDisconnected( Activity activity );
}
