/*
 * Callback receiving the captured images together with the mode, the capture status and the
 * result.
 */
package com.evbefen.iddk.android;

import java.util.ArrayList;

public interface IddkCaptureProc {
	public void invoke(ArrayList<IddkImage> images, IddkInteger mode, IddkCaptureStatus status, IddkResult result);
}
