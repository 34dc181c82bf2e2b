/*
 * Declares a capture device lifecycle: initialize with an Android Context, start or abort a
 * capture reported through a callback, then de-initialize.
 */
package in.gov.valberio.bio.auth.androidcommonapi;

import android.content.Context;

public interface IBioCaptureManager {

    int abortCapture();

    int deInitialize();

    DeviceInfo getDeviceInfo();

    int initialize(Context context);

    int startCapture(int bioFactor, int timeout, BioIsoRecordType bioIsoRecordType, IBioCaptureCallback iBioCaptureCallback);
}
