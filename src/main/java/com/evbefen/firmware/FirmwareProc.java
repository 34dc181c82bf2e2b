/*
 * Callback that FirmwareThread runs once on its own thread, with the caller's parameter object and
 * device handle.
 */
package com.evbefen.firmware;

import com.evbefen.iddk.android.HIRICAMM;

public interface FirmwareProc {

    void Invoke(Object pParam, HIRICAMM pHandle);
}
