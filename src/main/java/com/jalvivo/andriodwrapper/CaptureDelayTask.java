/*
 * Runnable that calls BeginCapture1 on its wrapper field, which must be set before run.
 */
package com.jalvivo.andriodwrapper;

class CaptureDelayTask implements Runnable {

    JalviVoWrapper wrapper;

    public void run() {

        wrapper.BeginCapture1();
    }
}
