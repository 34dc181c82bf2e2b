/*
 * Drives the iris camera API through a Robolectric shadow of the USB device. Each test attaches a
 * device, gets the Iddk2000Apis instance, scans, and opens the first name found, then checks
 * capture, configuration, device info and error codes. The shadow's Device fields (size, firmware
 * version, failing command) are set before the call that reads them. Results are int codes, and 0
 * is what every success path expects.
 */
package com.evbefen.iddk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.IrisCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrisCamera.class)
public class IrisCameraTest {

    Context context;
    Iddk2000Apis apis;

    @Before
    public void setUp() {
        // each test is a new process: the library keeps its controller in statics
        ReflectionHelpers.setStaticField(Iddk2000Apis.class, "iddk2000Instance", null);
        // Clearing both statics forces getInstance to build a new instance bound to this test's
        // context and device.
        ReflectionHelpers.setStaticField(Iddk2000Apis.class, "gUsbController", null);
        // Detaches any device left by an earlier test, so a test that has not called attach sees
        // no camera.
        IrisCamera.attached = null;
        context = RuntimeEnvironment.getApplication();
    }

    private List<String> scan() {
        ArrayList<String> names = new ArrayList<>();
        // Any non-zero code fails the test here, so callers can assume names is filled.
        assertEquals(0, apis.scanDevices(names).getValue());
        return names;
    }

    private HIRICAMM open() {
        HIRICAMM camera = new HIRICAMM();
        // Opens whatever name the scan lists first; names not in the scan are refused, as
        // errorPaths shows.
        assertEquals(0, apis.openDevice(scan().get(0), camera).getValue());
        return camera;
    }

    /** Starts an automatic, frame-based capture at normal quality: 3 output images, eye not named. */
    private int startCapture(HIRICAMM camera) {
        return apis.startCapture(camera, new IddkCaptureMode(IddkCaptureMode.IDDK_FRAMEBASED), 3,
                new IddkQualityMode(IddkQualityMode.IDDK_QUALITY_NORMAL),
                new IddkCaptureOperationMode(IddkCaptureOperationMode.IDDK_AUTO_CAPTURE),
                new IddkEyeSubType(IddkEyeSubType.IDDK_UNKNOWN_EYE), false, null).getValue();
    }

    @Test
    public void scanFindsTheCameraByName() {
        IrisCamera.attach(context);
        apis = Iddk2000Apis.getInstance(context);
        // The scan reports the device by product name and a numbered suffix.
        assertEquals(List.of("IriShield M2120 #1"), scan());
    }

    @Test
    public void openGivesHandleAfterReadingFirmwareVersion() {
        IrisCamera.attach(context);
        apis = Iddk2000Apis.getInstance(context);
        HIRICAMM camera = open();
        // Open must store a non-zero handle in the HIRICAMM passed in.
        assertNotEquals(0, camera.getHandle());
    }

    @Test
    public void deviceInfoGivesSerialNumberAndType() {
        IrisCamera.Device device = IrisCamera.attach(context);
        apis = Iddk2000Apis.getInstance(context);
        HIRICAMM camera = open();
        IddkDeviceInfo info = new IddkDeviceInfo();
        assertEquals(0, apis.getDeviceInfo(camera, info).getValue());
        // Serial number and type id must match what the attached shadow device reports.
        assertEquals(device.serialNumber, info.getSerialNumber().trim());
        assertEquals(device.deviceTypeId, info.getDeviceTypeID());
        assertEquals("IriShield M2120", info.getProductName());
        assertEquals(4, info.getKernelVersion());
    }

    @Test
    public void captureGivesResultImageOfTheSizeSet() {
        IrisCamera.Device device = IrisCamera.attach(context);
        device.width = 320;
        device.height = 240;
        apis = Iddk2000Apis.getInstance(context);
        HIRICAMM camera = open();
        IddkInteger width = new IddkInteger();
        IddkInteger height = new IddkInteger();
        // initCamera reports the frame size through the two IddkInteger out-parameters.
        assertEquals(0, apis.initCamera(camera, width, height).getValue());
        assertEquals(320, width.getValue());
        assertEquals(240, height.getValue());
        assertEquals(0, startCapture(camera));
        IddkCaptureStatus status = new IddkCaptureStatus();
        // Polls at most ten times, so a capture that never completes ends the loop; the assertion
        // below then fails instead of hanging.
        for (int i = 0; i < 10 && status.getValue() != IddkCaptureStatus.IDDK_COMPLETE; i++) {
            assertEquals(0, apis.getCaptureStatus(camera, status).getValue());
        }
        assertEquals(IddkCaptureStatus.IDDK_COMPLETE, status.getValue());

        ArrayList<IddkImage> images = new ArrayList<>();
        IddkInteger count = new IddkInteger();
        assertEquals(0, apis.getResultImage(camera, new IddkImageKind(IddkImageKind.IDDK_IKIND_K2),
                new IddkImageFormat(IddkImageFormat.IDDK_IFORMAT_MONO_RAW), (byte) 100, images, count).getValue());
        assertEquals(1, count.getValue());
        IddkImage image = images.get(0);
        assertEquals(320, image.getImageWidth());
        assertEquals(240, image.getImageHeight());
        // Image data is row-major with one entry per pixel: pixel x=17, y=9 sits at 9 * 320 + 17 =
        // 2897.
        assertEquals(device.pixel(17, 9), image.getImageData()[9 * 320 + 17]);
    }

    @Test
    public void stopDeinitAndCloseReleaseTheCamera() {
        IrisCamera.attach(context);
        apis = Iddk2000Apis.getInstance(context);
        HIRICAMM camera = open();
        apis.initCamera(camera, new IddkInteger(), new IddkInteger());
        startCapture(camera);
        // Each release step is checked by the call it must disable: no frame after stop,
        // not-initialised after deinit, and an invalid handle after close.
        assertEquals(0, apis.stopCapture(camera).getValue());
        assertEquals(IddkResult.IDDK_SE_NO_FRAME_AVAILABLE, apis.getResultImage(camera, new IddkImageKind(IddkImageKind.IDDK_IKIND_K2),
                new IddkImageFormat(IddkImageFormat.IDDK_IFORMAT_MONO_RAW), (byte) 100, new ArrayList<>(), new IddkInteger()).getValue());
        assertEquals(0, apis.deinitCamera(camera).getValue());
        assertEquals(IddkResult.IDDK_SE_NOT_INIT, startCapture(camera));
        assertEquals(0, apis.closeDevice(camera).getValue());
        assertEquals(IddkResult.IDDK_INVALID_HANDLE, apis.getDeviceInfo(camera, new IddkDeviceInfo()).getValue());
    }

    @Test
    public void deviceConfigRoundTripsOnFirmwareWithoutPowerManagement() {
        IrisCamera.Device device = IrisCamera.attach(context);
        // The firmware version is set before open, which reads it.
        device.firmwareVersion = 0x00030000;
        apis = Iddk2000Apis.getInstance(context);
        HIRICAMM camera = open();
        IddkDeviceConfig config = new IddkDeviceConfig((byte) 0, false, 0.9f, 0.9f, false, false, false, (byte) 1,
                (byte) 2, (byte) 80, 115200, (byte) 1, true, 0.5f, 0.5f, true, (byte) 2, 300, null);
        assertEquals(0, apis.setDeviceConfig(camera, config).getValue());
        IddkDeviceConfig read = new IddkDeviceConfig();
        assertEquals(0, apis.getDeviceConfig(camera, read).getValue());
        // Delta 0 asks for the exact float that was written.
        assertEquals(0.5f, read.getTopBottomRatio(), 0);
        // The config was built with null reserved data, yet reading it back gives twelve zero
        // bytes.
        assertArrayEquals(new byte[12], read.getReservedData());
    }

    @Test
    public void codesHoldingTheSameValueAreEqual() {
        // Two separately built codes with the same value must be equal, so equals compares values,
        // not identity.
        assertEquals(new IddkSystemRole(IddkSystemRole.IDDK_SYS_ROLE_USER), new IddkSystemRole(IddkSystemRole.IDDK_SYS_ROLE_USER));
    }

    @Test
    public void errorPaths() {
        apis = Iddk2000Apis.getInstance(context);
        ArrayList<String> names = new ArrayList<>();
        // No device is attached yet, so scanning fails and leaves the list empty.
        assertEquals(IddkResult.IDDK_DEVICE_NOT_FOUND, apis.scanDevices(names).getValue());
        assertTrue(names.isEmpty());

        IrisCamera.Device device = IrisCamera.attach(context);
        // Opening a name the scan never listed fails even with a device attached.
        assertEquals(IddkResult.IDDK_DEVICE_NOT_FOUND, apis.openDevice("IriShield M2120 #9", new HIRICAMM()).getValue());

        device.firmwareVersion = 0x00090001;
        // With this firmware version, open refuses the device as incompatible.
        assertEquals(IddkResult.IDDK_VERSION_INCOMPATIBLE, apis.openDevice(scan().get(0), new HIRICAMM()).getValue());

        device.firmwareVersion = 0x00040005;
        // The shadow fails the given command with failStatus; open still succeeds and initCamera
        // returns that status, so initCamera is what sends that command.
        device.failCommand = 0x2003;
        HIRICAMM camera = open();
        assertEquals(device.failStatus, apis.initCamera(camera, new IddkInteger(), new IddkInteger()).getValue());
    }
}
