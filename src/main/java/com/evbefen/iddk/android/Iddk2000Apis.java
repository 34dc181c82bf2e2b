/*
 * Exposes a USB camera device, with an on-device gallery of enrolled IDs, as one shared object.
 * Each public call becomes a firmware command exchange through one static UsbController and one
 * FirmwareProtocol, both built from the first Context given to getInstance. A session usually runs
 * scanDevices or openDevice, which records the handle and reads the firmware version that later
 * calls use to pick command and reply layouts. It then runs initCamera to size the frame and
 * result buffers, startCapture, the result getters, and finally deinitCamera and closeDevice.
 * Commands share the protocol's command and status blocks and the instance's preallocated buffers,
 * so most device calls lock the instance and hand back objects that later calls overwrite. When
 * startCapture gets a callback, a FirmwareThread runs captureProcess, which polls frames and
 * capture status and reports them to that callback.
 */
package com.evbefen.iddk.android;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evbefen.driver.UsbController;
import com.evbefen.driver.UsbDataObject;
import com.evbefen.driver.UsbLog;
import com.evbefen.driver.UsbProductId;
import com.evbefen.firmware.FirmwareCommand;
import com.evbefen.firmware.FirmwareData;
import com.evbefen.firmware.FirmwareProc;
import com.evbefen.firmware.FirmwareProtocol;
import com.evbefen.firmware.FirmwareThread;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one instance exists: the constructor is private, getInstance creates it lazily, and clone
 * throws. The controller, the protocol and the SDK configuration are static. Device, capture and
 * buffer state lives in instance fields. The capture state is also read and written by the
 * background capture loop.
 */
@SuppressLint("DefaultLocale")
public final class Iddk2000Apis {
    /**
     * Capture state shared between the public capture calls and captureProcess. initCamera sets
     * initialized and deinitCamera clears it. capturing becomes true only after the start command
     * succeeds and is cleared by stopCapture. streaming is set by startCapture and cleared by the
     * loop when the firmware reports the function disabled. No field is volatile or separately
     * locked.
     */
    private class IddkCaptureInfo {
        public IddkCaptureInfo() {
        }

        /**
         * Copy of the spoofing-detection flag byte that startCapture sends; nothing in this file
         * reads it back.
         */
        byte captureFlag;
        /**
         * Defaults only; initCamera replaces width and height with the sizes the firmware reports,
         * and every buffer size is derived from those values.
         */
        int width = 640;
        int height = 480;
        /**
         * While true, captureProcess pulls stream frames and sleeps 30 ms per pass; while false,
         * it only polls the capture status.
         */
        boolean streaming = false;
        int captureMode = 1;
        int operationMode = 1;
        /**
         * One mutable status object, updated in place by getCaptureStatus_ex and by the first byte
         * of each stream reply. captureProcess compares its value against the last value it
         * reported.
         */
        IddkCaptureStatus captureStatus = new IddkCaptureStatus(IddkCaptureStatus.IDDK_IDLE);
        /**
         * Gate checked by checkIfDeviceInit. It is set only at the very end of a successful
         * initCamera, so a partial allocation failure leaves it false.
         */
        boolean initialized = false;
        /**
         * getStreamImage_ex reports no frame without touching the device while this is false, so
         * the capture loop falls back to status polling.
         */
        boolean capturing = false;
        /**
         * Callback given to startCapture. It is cleared before the start command is built, so a
         * failed start leaves no stale callback for the worker thread.
         */
        IddkCaptureProc callback = null;
        Object userData = null;
        /**
         * Eye selector byte sent with the start command. On binocular devices getStreamImage_ex
         * treats values 1 and 2 as single-image requests and chooses the image slot from it.
         */
        byte eyeType = 0;
    };

    /**
     * Parsed form of the header that prefixes image data handed to getImageData;
     * processEvbeFenHeader fills it field by field.
     */
    private class EvbefenImageHeader {
        public EvbefenImageHeader() {
        }

        /**
         * 0xFF marks an extended header carrying a version int, image kind, image format and 32
         * reserved bytes. Any other value is taken as the subversion itself.
         */
        byte marker = 0;
        int version = 0;
        byte subVersion = 0;
        short attributes = 0;
        /**
         * Accepted only up to 17; the ID bytes follow directly and shift every later field by this
         * many bytes.
         */
        int idLength = 0;
        byte[] idData = null;
        /**
         * width and height are filled only for image format 2, and dataLength and extraLength only
         * for other formats. The unused pair stays 0.
         */
        int width = 0;
        int dataLength = 0;
        int height = 0;
        int extraLength = 0;
        /**
         * Read only from extended headers; plain headers leave kind and format at 0, which sends
         * them down the dataLength branch.
         */
        short imageKind = 0;
        short imageFormat = 0;
        /**
         * Extended headers always carry EVBEFEN_IMAGE_RESERVED_SIZE bytes here before the payload;
         * they are read only to move past them.
         */
        byte[] reserved = null;
    };

    /**
     * Shared 700416-byte scratch buffer for bulk input and output. Some callers copy data into it.
     * Others swap its data array for the caller's array and put the original back afterwards. Its
     * length is overwritten by nearly every call, so it never carries meaning from one call to the
     * next.
     */
    private UsbDataObject gIOBuffer;

    /**
     * Parallel lists: the same index in gOpenDevices and gDeviceHandles describes one opened
     * device. findDeviceHandle returns that index, and closeDevice removes both entries by it.
     * openDevice caps the lists at MAX_OF_DEVICE_OPEN entries.
     */
    private ArrayList<String> gOpenDevices = null;
    private ArrayList<Integer> gDeviceHandles = null;
    /**
     * Device count from the last scanDevices. openDevice scans first while it is 0, and every scan
     * resets it before counting.
     */
    private int gNumOfDevices = 0;

    private IddkCaptureInfo gCaptureInfo;
    /**
     * Receives the NUL-separated ID list read by getGalleryInfoCommand. Its 180000-byte size, set
     * in allocateBuffers, is the upper bound for the reported list size.
     */
    private UsbDataObject gGalleryInfo;
    /**
     * Output buffer for template replies, 32256 bytes from allocateBuffers;
     * getEncryptedEnrolleeTemplate rejects reported lengths beyond it.
     */
    private UsbDataObject gResultTemplate;
    /**
     * Receives whole stream replies: a 10-byte header followed by one frame per eye. It is
     * allocated in initCamera, so it is empty until the camera is initialized.
     */
    private UsbDataObject gRawBuffer;
    /**
     * Two result-image reply buffers sized in initCamera. getResultImages reads into slot 0 only
     * and parses both eye records from that one buffer.
     */
    private UsbDataObject[] gResultBuffer;
    /**
     * Sized in initCamera to width*height*2; getEncryptedResultTemplate reads into it and rejects
     * reported lengths beyond its array.
     */
    private UsbDataObject gResultTemplateBuffer;
    /**
     * Worker running captureProcess. It exists only while a callback capture runs. stopCapture and
     * operateCapture stop it and set the field to null.
     */
    private FirmwareThread gCaptureThread;

    /**
     * Set on every open from bit 0x10000 of the product's property flag, so it describes the most
     * recently opened device. It decides between one and two images, qualities and result records.
     */
    private boolean mIsBinoDevice = false;
    /**
     * Two reusable slots each, one per eye. Callers receive these same objects in their output
     * lists, so a later call overwrites what an earlier call returned.
     */
    private IddkImage[] gRawImages;
    private IddkDataBuffer[] gEncryptedBuffers;
    private IddkImage[] gResultImages;
    private IddkIrisQuality[] gResultQualities;

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static Iddk2000Apis iddk2000Instance;
    /**
     * Static SDK settings. setSdkConfig changes them, openDevice and scanDevices read the
     * communication standard, and the constructor resets them.
     */
    private static IddkConfig gIddkConfig;
    private static UsbController gUsbController = null;
    /**
     * Copied from setSdkConfig. When true, setOpeningDev sends stop, clear and logout commands
     * right after each successful open.
     */
    private static boolean g_resetOnOpenDevice = false;
    /**
     * Built once, together with gUsbController, in setContext. Every firmware exchange in this
     * class goes through it and its single command and status blocks.
     */
    private static FirmwareProtocol fwProtocol = null;
    /**
     * 0 until openDevice reads the device version. Many branches compare it with 0x0002001B and
     * FW_VERSION_THAT_HAVE_PM to choose which fields a command or reply carries.
     */
    private int gFirmwareVersion = 0x00000000;

    /**
     * Version threshold at and above which device configuration carries the sleep fields:
     * deep-sleep interrupt, sleep mode and a two-byte sleep timeout.
     */
    public static int FW_VERSION_THAT_HAVE_PM = 0x00040000;

    public static final int IRIC_ID_SIZE = 32; // not include '\0'

    /**
     * openDevice returns too-many-open-devices once two names are registered.
     */
    private static final int MAX_OF_DEVICE_OPEN = 2;
    /**
     * Upper bound for startCapture's outputImageCount, which is sent as a two-byte field.
     */
    private static final int MAX_TIMES_FRAMES_CAPTURE = 600;
    /**
     * Upper bound for the LED duration when an LED is being switched on; zero and negatives are
     * handled separately.
     */
    private static final int MAX_LED_DURATION = 600000;
    /**
     * Byte count of the capture time sent in ISO image requests; unknown times become this many
     * 0xFF bytes.
     */
    private static final int ISO_CAPTURE_TIME_LEN = 9;
    /**
     * Highest extended header version processEvbeFenHeader accepts. Subversions equal to it, to
     * one below it, or to 0 pass.
     */
    private static final int EVBEFEN_IMAGE_HEADER_VERSION = 2;
    /**
     * Size of the reserved block at the end of an extended image header.
     */
    private static final int EVBEFEN_IMAGE_RESERVED_SIZE = 32;

    /**
     * openDevice accepts a device only when the upper 16 bits of its firmware version match one of
     * these. For example, 0x00030017 has main version 3 and passes; 0x00050001 has main version 5
     * and is refused.
     */
    private int[] gSupportedDeviceVersions = { 0x00000002, 0x00000003, 0x00000004 };
    /**
     * Bridge handed to FirmwareThread.startThread with this instance as the argument. Invoke runs
     * captureProcess on the worker thread and ignores a null or foreign argument.
     */
    private FirmwareProc gCaptureProc = new FirmwareProc() {
        @Override
        public void Invoke(Object arg1, HIRICAMM dev) {
            if (arg1 == null) {
                return;
            } else if (arg1 instanceof Iddk2000Apis) {
                ((Iddk2000Apis) arg1).captureProcess(dev);
            }
        }
    };

    /**
     * Builds the empty buffers and per-eye slots. Frame-sized arrays are left to initCamera, and
     * the gallery and template buffers to allocateBuffers, which getInstance calls right after
     * this.
     */
    private Iddk2000Apis() {
        gIddkConfig = new IddkConfig(1, false, 115200, false, false);

        gOpenDevices = new ArrayList<String>();
        gDeviceHandles = new ArrayList<Integer>();
        gIOBuffer = new UsbDataObject();
        // 700416 is also the largest template, certificate or nonvolatile blob that the upload
        // calls accept, because those bytes pass through this buffer.
        gIOBuffer.data = new byte[700416];
        gIOBuffer.length = 700416;

        gCaptureInfo = new IddkCaptureInfo();
        gGalleryInfo = new UsbDataObject();
        gResultTemplate = new UsbDataObject();
        gRawBuffer = new UsbDataObject();

        gResultBuffer = new UsbDataObject[2];

        gRawImages = new IddkImage[2];
        gEncryptedBuffers = new IddkDataBuffer[2];
        gResultQualities = new IddkIrisQuality[2];
        gResultImages = new IddkImage[2];

        // Exactly two slots are made because a binocular device returns at most one image, quality
        // and result record per eye.
        for (int i = 0; i < 2; i++) {
            gResultBuffer[i] = new UsbDataObject();
            gRawImages[i] = new IddkImage();
            gEncryptedBuffers[i] = new IddkDataBuffer();
            gResultQualities[i] = new IddkIrisQuality();
            gResultImages[i] = new IddkImage();
        }

        gResultTemplateBuffer = new UsbDataObject();
    }

    /**
     * Worker loop started by startCapture. Each pass either fetches a stream frame or polls the
     * status. The callback receives frames, status changes (each reported once), or a single
     * error, after which the loop ends. It also ends when the thread is stopped or the status
     * reaches COMPLETE or ABORT. An unfinished status at exit is reported as ABORT.
     */
    private void captureProcess(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult();
        ArrayList<IddkImage> images = new ArrayList<IddkImage>();
        IddkInteger nImages = new IddkInteger();
        IddkCaptureStatus curStatus = null;
        IddkCaptureStatus lastStatus = new IddkCaptureStatus(IddkCaptureStatus.IDDK_IDLE);
        boolean bContinue = true;

        // Ends either when the FirmwareThread is told to stop or when a pass clears bContinue
        // after an error or a final status.
        while (gCaptureThread.isThreadRunning() && bContinue == true) {
            if (gCaptureInfo.streaming == true) {
                // Writes the new status straight into the shared captureStatus, so the status
                // checks below see the value that came with this frame.
                error = getStreamImage_ex(hiricamm, images, nImages, gCaptureInfo.captureStatus);

                if (error.getValue() == IddkResult.IDDK_OK) {
                    // Updating lastStatus here means the later check on this pass sees no change,
                    // so a status change that arrives with a frame is reported only once, together
                    // with the frame.
                    if (lastStatus.getValue() != gCaptureInfo.captureStatus.getValue()) {
                        lastStatus.setValue(gCaptureInfo.captureStatus.getValue());
                        curStatus = new IddkCaptureStatus();
                        curStatus.setValue(gCaptureInfo.captureStatus.getValue());
                    } else {
                        curStatus = null;
                    }

                    // The callback gets the shared raw image slots; their bytes are overwritten on
                    // the next frame.
                    if (gCaptureInfo.callback != null) {
                        gCaptureInfo.callback.invoke(images, nImages, curStatus, null);
                    }
                } else if (error.getValue() == IddkResult.IDDK_SE_NO_FRAME_AVAILABLE) {
                    // This result also comes back when capturing is false, so after stopCapture
                    // the loop keeps running on status polls until a final status or a thread
                    // stop.
                    error = getCaptureStatus_ex(hiricamm, gCaptureInfo.captureStatus);
                } else if (error.getValue() == IddkResult.IDDK_DEV_FUNCTION_DISABLED) {
                    // Once the firmware refuses streaming, later passes only poll the status
                    // instead of asking for frames again.
                    gCaptureInfo.streaming = false;
                    error = getCaptureStatus_ex(hiricamm, gCaptureInfo.captureStatus);
                }
            } else {
                // With streaming off, this status poll is the only device exchange in a pass, and
                // the loop does not sleep between polls.
                error = getCaptureStatus_ex(hiricamm, gCaptureInfo.captureStatus);
            }

            /* Error has occurred */
            if (error.getValue() != IddkResult.IDDK_OK) {
                /* notify the callback about the error */
                if (gCaptureInfo.callback != null)
                {
                    // An error is reported with a null image list and zero images, and the loop
                    // ends after this pass; the capture is not stopped on the device here.
                    nImages.setValue(0);
                    gCaptureInfo.callback.invoke(null, nImages, null, error);
                }

                bContinue = false;
            }
            else {
                /* Notify only when capture status changes */
                if (lastStatus.getValue() != gCaptureInfo.captureStatus.getValue()) {
                    lastStatus.setValue(gCaptureInfo.captureStatus.getValue());
                    curStatus = new IddkCaptureStatus();
                    curStatus.setValue(gCaptureInfo.captureStatus.getValue());
                } else {
                    curStatus = null;
                }

                // A status-only notification goes out only when the value differs from the last
                // one reported, with a null image list and zero count.
                if (gCaptureInfo.callback != null && curStatus != null) {
                    nImages.setValue(0);
                    gCaptureInfo.callback.invoke(null, nImages, curStatus, null);
                }
            }

            // The 30 ms pause paces stream polling; status-only polling runs back to back, limited
            // by the firmware round trip.
            if (gCaptureInfo.streaming == true) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ex) {
                    // An interrupted sleep is only logged; the loop continues and still checks
                    // isThreadRunning on the next pass.
                    ex.printStackTrace();
                    UsbLog.writeToFile("Sleep failed in capture proc !", UsbLog.LEVEL_IDDK);
                }
            }

            // COMPLETE and ABORT end the loop, and so does any error above; every other status
            // keeps it polling.
            if (error.getValue() == IddkResult.IDDK_OK &&
                    (gCaptureInfo.captureStatus.getValue() == IddkCaptureStatus.IDDK_COMPLETE ||
                    gCaptureInfo.captureStatus.getValue() == IddkCaptureStatus.IDDK_ABORT)) {
                bContinue = false;
            }
        }

        // The comparison relies on status values at or below IDDK_CAPTURING meaning unfinished. If
        // the thread is stopped mid-capture, the stored status becomes ABORT and the callback is
        // told once.
        if (gCaptureInfo.captureStatus.getValue() <= IddkCaptureStatus.IDDK_CAPTURING) {
            gCaptureInfo.captureStatus.setValue(IddkCaptureStatus.IDDK_ABORT);

            /* last status notification, only if it's necessary */
            if (lastStatus.getValue() != gCaptureInfo.captureStatus.getValue()) {
                lastStatus.setValue(gCaptureInfo.captureStatus.getValue());
                curStatus = new IddkCaptureStatus();
                curStatus.setValue(gCaptureInfo.captureStatus.getValue());
            } else {
                curStatus = null;
            }

            if (gCaptureInfo.callback != null && curStatus != null) {
                nImages.setValue(0);
                gCaptureInfo.callback.invoke(null, nImages, curStatus, null);
            }
        }
    }

    /**
     * Tests the one shared capture state, not a per-handle state, so the answer does not depend on
     * which handle the caller passes.
     */
    private boolean checkIfDeviceInit() {
        return gCaptureInfo != null && gCaptureInfo.initialized;
    }

    /**
     * Linear search of the registered handles. It returns the list index shared by gDeviceHandles
     * and gOpenDevices, or -1 for a null or unknown handle; callers map -1 to an invalid-handle
     * result.
     */
    private int findDeviceHandle(HIRICAMM hiricamm) {
        UsbLog.writeToFile("-->findDeviceHandle", UsbLog.LEVEL_IDDK);
        if (hiricamm == null) {
            return -1;
        }

        for (int i = 0; i < gDeviceHandles.size(); ++i) {
            if (gDeviceHandles.get(i).intValue() == hiricamm.getHandle())
                return i;
        }
        UsbLog.writeToFile("<--findDeviceHandle", UsbLog.LEVEL_IDDK);
        return -1;
    }

    /**
     * Sends the status query and copies the single reply byte into the caller's status. It has no
     * handle or open checks, so public callers must run those first; captureProcess calls it
     * directly.
     */
    private IddkResult getCaptureStatus_ex(HIRICAMM hiricamm, IddkCaptureStatus captureStatus) {
        IddkResult ret = new IddkResult();
        if (captureStatus == null) {
            ret.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return ret;
        }

        // Status length 1: the reply carries exactly one status byte, read just below.
        ret = fwProtocol.executeSimple((short) FirmwareCommand.SE_GetCaptureStatus, 0, 1, hiricamm.getHandle());

        if (ret.getValue() == IddkResult.IDDK_OK) {
            captureStatus.setValue(IddkCaptureStatus.IDDK_IDLE);
            byte[] data = new byte[1];
            fwProtocol.getStatusBlkData(data, 1);
            captureStatus.setValue(data[0]);
        }

        return ret;
    }

    /**
     * The first call creates the instance, builds the static controller and protocol from this
     * context, and allocates the gallery and template buffers. Later calls return the same object
     * and ignore their context.
     */
    public static synchronized Iddk2000Apis getInstance(Context context) {
        if (iddk2000Instance == null) {
            iddk2000Instance = new Iddk2000Apis();
            // Passes false for the pseudo-device flag. Because setContext only builds objects
            // while the controller is null, this is the only creation path shown.
            setContext(context, false);
            iddk2000Instance.allocateBuffers();
        }

        return iddk2000Instance;
    }

    /**
     * Copies the static settings into the caller's object. The reset-on-open value comes from the
     * separate static flag, which setSdkConfig keeps equal to the stored config value.
     */
    public static IddkResult getSdkConfig(IddkConfig iddkConfig) {
        IddkResult result = new IddkResult(IddkResult.IDDK_OK);

        if (iddkConfig == null) {
            result.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return result;
        }

        iddkConfig.setCommStd(Iddk2000Apis.gIddkConfig.getCommStd());
        iddkConfig.setEnableLog(Iddk2000Apis.gIddkConfig.isEnableLog());
        iddkConfig.setUartBaudrate(Iddk2000Apis.gIddkConfig.getUartBaudrate());
        // Read from g_resetOnOpenDevice rather than gIddkConfig; setSdkConfig writes both, so they
        // only differ before the first setSdkConfig call.
        iddkConfig.setResetOnOpenDevice(Iddk2000Apis.g_resetOnOpenDevice);
        iddkConfig.setUartFlowControl(Iddk2000Apis.gIddkConfig.isUartFlowControl());

        return result;
    }

    /**
     * Appends fixed text to the caller's buffer without clearing it first, so repeated calls
     * append the text again.
     */
    public static IddkResult getSdkDescription(StringBuffer description) {
        IddkResult result = new IddkResult(IddkResult.IDDK_OK);

        if (description == null) {
            result.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return result;
        }
        description.append("IriShield SDK version 3.3.0.\n" + "Copyright(C) 2013 by Sample Devices, Inc. All rights reserved.");

        return result;
    }

    /**
     * Packs major 3 into the top byte and minor 3 into the next byte: (3 << 24) | (3 << 16) =
     * 0x03030000, with the low 16 bits zero.
     */
    public static int getSdkVersion() {
        return (0x03 << 24) | (0x03 << 16);
    }

    /**
     * Fetches one stream reply into gRawBuffer and copies each eye's frame into the per-eye raw
     * image slots. The reply has a status byte, a format byte and little-endian int width and
     * height, which make a 10-byte header, followed by the frames back to back. For example,
     * 640x480 on a binocular device needs 10 + 2*307200 = 614410 bytes, exactly what initCamera
     * allocates.
     */
    private IddkResult getStreamImage_ex(HIRICAMM hiricamm, ArrayList<IddkImage> v, IddkInteger num, IddkCaptureStatus curStatus) {
        IddkResult error = new IddkResult();
        if (v == null || num == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Without an active capture it answers no frame, without a device exchange; the capture
        // loop treats that as a cue to poll the status.
        if (!gCaptureInfo.capturing) {
            error.setValue(IddkResult.IDDK_SE_NO_FRAME_AVAILABLE);
            return error;
        }

        error = fwProtocol.executeWithOutput((short) FirmwareCommand.SE_GetStreamingImage, 0, 12,
                gRawBuffer, hiricamm.getHandle());

        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        // Set before parsing. On a binocular device that asked for one eye, the list still ends up
        // with a single entry while this count stays 2.
        num.setValue(mIsBinoDevice ? 2 : 1);
        v.clear();

        // The reply is little-endian, so width and height are read with that byte order from
        // offset 2.
        ByteBuffer byteBuffer = ByteBuffer.wrap(gRawBuffer.data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        if (curStatus != null) {
            // When the caller passes no status object, the byte is still consumed so that format,
            // width and height are read from the right offsets.
            curStatus.setValue(byteBuffer.get());
        } else {
            byteBuffer.get();
        }

        // The & 0xff is undone by the byte cast, so curFormat keeps the raw signed byte and is
        // stored as is.
        byte curFormat = (byte) (byteBuffer.get() & 0xff);
        int curWidth = byteBuffer.getInt();
        int curHeight = byteBuffer.getInt();

        // The product is computed in long so that large reported dimensions cannot wrap before the
        // size checks.
        long frameSize = (long) curWidth * curHeight;
        byte[] frameData = gRawImages[0].getImageData();
        // Rejects negative sizes, raw slots not yet allocated by initCamera, frames larger than a
        // slot, and replies whose header plus all frames would run past gRawBuffer.
        if (curWidth < 0 || curHeight < 0 || frameData == null || frameSize > frameData.length
                || 10 + num.getValue() * frameSize > gRawBuffer.data.length) {
            error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            return error;
        }

        // Binocular and eye types other than 1 or 2 copy both frames; mono devices copy one. The
        // eye type 1 and 2 cases stop after a single image.
        for (int i = 0; i < num.getValue(); i++) {
            // only the image slot of the second eye is filled
            if (mIsBinoDevice && gCaptureInfo.eyeType == 2) {
                // Jumps to slot 1. The source offset below still uses frame 0 for this eye type,
                // because the reply then carries that single frame first.
                i = 1;
            }

            // Frame i starts at 10 + i*width*height. For 640x480, frame 1 starts at 307210.
            System.arraycopy(gRawBuffer.data,
                    (gCaptureInfo.eyeType == 2 ? 0 : i) * curWidth * curHeight + 10, gRawImages[i].getImageData(), 0,
                    curWidth * curHeight);

            gRawImages[i].setImageFormat(curFormat);
            gRawImages[i].setImageWidth(curWidth);
            gRawImages[i].setImageHeight(curHeight);

            // The list holds the shared slot objects, not copies; the next stream fetch overwrites
            // their bytes.
            v.add(gRawImages[i]);

            // only one eye was requested, no more images
            if (mIsBinoDevice && (gCaptureInfo.eyeType == 2 ||
                    gCaptureInfo.eyeType == 1)) {
                break;
            }
        }

        if (error.getValue() != IddkResult.IDDK_OK) {
            resetImage(v);
        }

        return error;
    }

    /**
     * Parses one image record from a result buffer starting at index, then moves index past it. A
     * second call with bReadData false can then read the next eye's record from the same reply.
     * Unqualified-frame results still count as data to parse.
     */
    private IddkResult internal_getResultImage(boolean bReadData, int nIOLen, boolean bEncrypted,
            UsbDataObject data, IddkInteger index, IddkImage resultImage, IddkDataBuffer encBuffer,
            HIRICAMM hiricamm) {
        int decodedDataLength = 0;
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        // Only the first record needs a device read; the second eye's record is already in the
        // buffer from that read.
        if (bReadData) {
            if (bEncrypted) {
                // The encrypted variant sends gIOBuffer as input, which getResultImages has
                // already filled with the caller's bytes and length, and reads the reply into
                // data.
                error = fwProtocol.executeWithInputOutput((short) FirmwareCommand.SE_GetEncryptedResultImage, nIOLen,
                        4, gIOBuffer, data, hiricamm.getHandle());
            } else {
                error = fwProtocol.executeWithOutput((short) FirmwareCommand.SE_GetResultImage, nIOLen,
                        4, data, hiricamm.getHandle());
            }
        }

        // A plain record is a kind byte, a format byte and two ints, 10 bytes in all, followed by
        // the image bytes.
        if (!bEncrypted) {
            if (error.getValue() != IddkResult.IDDK_OK && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                    && error.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                resultImage.setImageData(null);
                resultImage.setImageWidth(0);
                resultImage.setImageHeight(0);
                return error;
            }

            // Wraps the reply directly so the header ints are read little-endian in place, without
            // copying.
            ByteBuffer bb = ByteBuffer.wrap(data.data);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // Consumes index bytes one by one to reach the record start, so the fields below are
            // read at the record's own offset.
            for (int i = 0; i < index.getValue(); i++) {
                /* do nothing */
                bb.get();
            }

            // setImageKind takes the raw byte as read.
            resultImage.setImageKind(bb.get());

            int format = (int) bb.get();
            /* Java bytes are signed, so the format byte is converted
             * to its unsigned value.
             */
            resultImage.setImageFormat(format < 0 ? (256 + format) : format);

            // The byte count is held in long so that width times height cannot wrap before the
            // bounds check.
            long nLength = 0;
            // Format 2 records carry width and height, and the byte count is their product. For
            // example, 640x480 gives 307200 bytes, and the record spans 307210 bytes.
            if (resultImage.getImageFormat().getValue() == 2) {
                resultImage.setImageWidth(bb.getInt());
                resultImage.setImageHeight(bb.getInt());
                nLength = (long) resultImage.getImageWidth() * resultImage.getImageHeight();
            } else {
                resultImage.setImageWidth(0);
                resultImage.setImageHeight(0);
                // Other formats carry an explicit byte length, then an int that is skipped; width
                // and height stay 0 for them.
                nLength = bb.getInt();
                bb.getInt();
            }

            // Rejects negative sizes and any record whose 10-byte header plus data would run past
            // the reply buffer, clearing the image and returning invalid data.
            if (resultImage.getImageWidth() < 0 || resultImage.getImageHeight() < 0 || nLength < 0
                    || (long) index.getValue() + 10 + nLength > data.data.length) {
                resultImage.setImageData(null);
                resultImage.setImageWidth(0);
                resultImage.setImageHeight(0);
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            // A fresh array per result, so the returned image does not share storage with the
            // reply buffer.
            byte[] imageData = new byte[(int) nLength];
            System.arraycopy(data.data, index.getValue() + 10, imageData, 0, (int) nLength);
            resultImage.setImageData(imageData);

            // Moves past header and data so the next call starts at the second record. For the
            // 640x480 example, index advances by 307210.
            index.setValue(index.getValue() + 10 + (int) nLength);
        } else {
            // On a failed read the encrypted slot is cleared and index stays put, since
            // decodedDataLength remains 0.
            if (error.getValue() != IddkResult.IDDK_OK && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                    && error.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                encBuffer.setData(null);
            } else {
                int startPos = 0;
                int encodedLen = 0;
                int isoLen = 0;
                // Each length is assembled from four bytes into a little-endian buffer rather than
                // read in place, because the reply is indexed by absolute position.
                ByteBuffer bb = ByteBuffer.allocate(4);
                bb.order(ByteOrder.LITTLE_ENDIAN);

                // At least the first 4-byte length must fit before it is read.
                if ((long) index.getValue() + 4 > data.data.length) {
                    encBuffer.setData(null);
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                    return error;
                }

                // get encoded data len
                bb.put(data.data[index.getValue() + startPos]);
                bb.put(data.data[index.getValue() + startPos + 1]);
                bb.put(data.data[index.getValue() + startPos + 2]);
                bb.put(data.data[index.getValue() + startPos + 3]);

                bb.flip();
                // Length of the encoded part that follows this 4-byte field.
                encodedLen = bb.getInt();
                // Checks that the encoded part and the next 4-byte length both fit, which is why
                // the bound adds 8 to encodedLen.
                if (encodedLen < 0 || (long) index.getValue() + 8 + encodedLen > data.data.length) {
                    encBuffer.setData(null);
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                    return error;
                }
                // Moves startPos past the first length field and the encoded bytes to reach the
                // second length field.
                startPos += 4;
                startPos += encodedLen;

                // get iso image data len
                bb = ByteBuffer.allocate(4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data.data[index.getValue() + startPos]);
                bb.put(data.data[index.getValue() + startPos + 1]);
                bb.put(data.data[index.getValue() + startPos + 2]);
                bb.put(data.data[index.getValue() + startPos + 3]);

                bb.flip();
                // Length of the ISO image part that follows the second length field.
                isoLen = bb.getInt();
                // The ISO part must also end within the reply before anything is copied.
                if (isoLen < 0 || (long) index.getValue() + startPos + 4 + isoLen > data.data.length) {
                    encBuffer.setData(null);
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                    return error;
                }
                // startPos now equals the whole record length. For example, encodedLen 100 and
                // isoLen 50 give 4 + 100 + 4 + 50 = 158 bytes.
                startPos += 4 + isoLen;
                decodedDataLength = startPos;

                byte[] decodedData = new byte[startPos];

                // The copy keeps both length fields and both parts, so callers get the record
                // exactly as the device sent it.
                System.arraycopy(data.data, index.getValue(), decodedData, 0, decodedData.length);

                encBuffer.setData(decodedData);
            }

            // Advances by the full record length, or by 0 when the read failed, so a second-eye
            // call starts after this record.
            index.setValue(index.getValue() + decodedDataLength);
        }

        return error;
    }

    /**
     * Parses the image header at the start of a buffer and leaves ioIndex at the first payload
     * byte. A plain header is subversion, attributes, ID length, ID, then two ints: payload at 15
     * + ID length. An extended header adds 0xFF, a version int, kind, format and 32 reserved
     * bytes: payload at 56 + ID length. Every rejection still sets ioIndex to the position
     * reached.
     */
    private IddkResult processEvbeFenHeader(IddkDataBuffer irtkHeader, IddkInteger ioIndex, EvbefenImageHeader header) {
        IddkResult error = new IddkResult();

        if (null == irtkHeader.getData()) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // startPos stays 0 because the header is always read from the buffer start; ioIndex is
        // therefore just the buffer position.
        int startPos = 0;
        ByteBuffer bb = ByteBuffer.wrap(irtkHeader.getData());
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // Check for the extended header marker 0xFF
        header.marker = bb.get();

        // Only extended headers carry a version int; for plain headers version stays 0 and passes
        // the version check below.
        if (header.marker == (byte) 0xFF) {
            // get header version
            header.version = bb.getInt();
            header.subVersion = bb.get();
        } else {
            // In a plain header the first byte is the subversion itself.
            header.subVersion = header.marker;
        }

        // Versions above EVBEFEN_IMAGE_HEADER_VERSION get a distinct algorithm-version error,
        // separate from other malformed headers.
        if (header.version > EVBEFEN_IMAGE_HEADER_VERSION) {
            UsbLog.writeToFile("The library cannot handle this image because of version incompatibility", UsbLog.LEVEL_IDDK);

            ioIndex.setValue(startPos + bb.position());
            error.setValue(IddkResult.IDDK_ALG_VERSION_INVALID);

            return error;
        } else if (header.subVersion != EVBEFEN_IMAGE_HEADER_VERSION
                && header.subVersion != EVBEFEN_IMAGE_HEADER_VERSION - 1
                && header.subVersion != 0) {
            // Subversions other than 0, 1 or 2 are refused as invalid parameters.
            ioIndex.setValue(startPos + bb.position());
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);

            return error;
        }

        // Attributes and ID length follow the subversion in both header forms.
        header.attributes = bb.getShort();
        header.idLength = bb.getInt();

        // IDs longer than 17 bytes are refused before any ID bytes are copied.
        if (header.idLength > 17) {
            ioIndex.setValue(startPos + bb.position());
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);

            return error;
        }

        // The ID is copied from the backing array and the position is advanced by hand, because
        // System.arraycopy does not move the buffer position.
        if (header.idLength > 0) {
            header.idData = new byte[header.idLength];
            System.arraycopy(bb.array(), bb.position(), header.idData, 0, header.idLength);
            bb.position(bb.position() + header.idLength);
        } else {
            header.idData = null;
        }

        // Check length
        if (bb.position() > irtkHeader.getData().length) {
            // Reports where parsing stopped when the ID would end past the buffer.
            ioIndex.setValue(startPos + bb.position());
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);

            return error;
        }

        // Extended header, read additional fields
        if (header.marker == (byte) 0xFF) {
            // Get image type and format
            header.imageKind = bb.getShort();
            header.imageFormat = bb.getShort();
        }

        // Get image size
        if (header.imageFormat == 2) {
            // Raw format 2 stores width and height; every other format, including plain headers
            // whose format stays 0, stores data and extra lengths.
            header.width = bb.getInt();
            header.height = bb.getInt();
        } else {
            header.dataLength = bb.getInt();
            header.extraLength = bb.getInt();
        }

        // Extended header, read additional fields
        if (header.marker == (byte) 0xFF) {
            // Get reserved space
            header.reserved = new byte[EVBEFEN_IMAGE_RESERVED_SIZE];
            // bb.get(byte[]) reads exactly EVBEFEN_IMAGE_RESERVED_SIZE bytes and moves the
            // position past them.
            bb.get(header.reserved);
        }

        // Check length
        if (header.imageFormat == 2 &&
                bb.position() + header.width * header.height > irtkHeader.getData().length ||
                header.imageFormat != 2 && bb.position() + header.dataLength > irtkHeader.getData().length) {
            // && binds tighter than ||, so the test is: format 2 with width*height bytes past the
            // end, or another format with dataLength bytes past the end.
            ioIndex.setValue(startPos + bb.position());
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);

            return error;
        }

        // Success: ioIndex is the payload offset that getImageData copies from.
        ioIndex.setValue(startPos + bb.position());
        return error;
    }

    /**
     * Empties each image in place; getStreamImage_ex uses it to clear the shared slots already
     * added to a list.
     */
    private void resetImage(ArrayList<IddkImage> images) {
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setImageWidth(0);
            images.get(i).setImageHeight(0);
            images.get(i).setImageData(null);
        }
    }

    /**
     * Builds the controller and protocol only once. Later calls change nothing, including the
     * pseudo-device flag, and every call returns OK.
     */
    private static IddkResult setContext(Context context, boolean addPseudoDevice) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        // The protocol is built around this controller, and both are static, so every device and
        // call shares one protocol.
        if (gUsbController == null) {
            gUsbController = new UsbController(context, addPseudoDevice);
            fwProtocol = new FirmwareProtocol(gUsbController);
        }

        return error;
    }

    /**
     * Prepares a freshly opened device: sets the binocular flag and, when reset-on-open is
     * configured, clears any leftover capture and session. The results of the three commands are
     * ignored, so this step never fails an open.
     */
    private IddkResult setOpeningDev(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult();

        // The property flag comes from the product ID; bit 0x10000 marks a binocular device.
        mIsBinoDevice = (UsbProductId.getPropFlag(gUsbController.getDeviceProductId(hiricamm.getHandle())) & 0x10000) == 0x10000;
        // Runs stop capture, then clear capture, then logout.
        if (g_resetOnOpenDevice) {
            fwProtocol.executeSimple((short) FirmwareCommand.SE_StopCapture, 0, 0, hiricamm.getHandle());
            ByteBuffer bb = ByteBuffer.allocate(1);
            bb.put((byte) 0);
            bb.flip();
            // The one-byte clear flag must be placed in the command block before SE_ClearCapture
            // is sent with command length 1.
            fwProtocol.setCommandBlkData(bb.array(), bb.limit());
            fwProtocol.executeSimple((short) FirmwareCommand.SE_ClearCapture, 1, 0, hiricamm.getHandle());
            fwProtocol.executeSimple((short) FirmwareCommand.MAN_Logout, 0, 0, hiricamm.getHandle());
        }

        return error;
    }

    /**
     * Validates and stores the SDK settings. Only communication standard 1 is accepted; 2 returns
     * unsupported and any other value invalid. Logging is switched on or off immediately, and the
     * reset-on-open flag is copied to its static field.
     */
    public static IddkResult setSdkConfig(IddkConfig iddkConfig) {
        IddkResult result = new IddkResult(IddkResult.IDDK_OK);

        // A null config is rejected before getCommStd is called.
        if (iddkConfig == null || (iddkConfig.getCommStd().getValue() != 1 &&
                iddkConfig.getCommStd().getValue() != 2)) {
            result.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return result;
        }

        if (iddkConfig.getCommStd().getValue() == 2) {
            result.setValue(IddkResult.IDDK_UNSUPPORTED_COMMAND);
            return result;
        }

        Iddk2000Apis.gIddkConfig.setCommStd(iddkConfig.getCommStd());
        Iddk2000Apis.gIddkConfig.setEnableLog(iddkConfig.isEnableLog());
        Iddk2000Apis.gIddkConfig.setUartBaudrate(iddkConfig.getUartBaudrate());
        Iddk2000Apis.gIddkConfig.setUartFlowControl(iddkConfig.isUartFlowControl());
        Iddk2000Apis.gIddkConfig.setResetOnOpenDevice(iddkConfig.isResetOnOpenDevice());

        // Logging follows the new setting at once, for all later calls on every device.
        if (Iddk2000Apis.gIddkConfig.isEnableLog()) {
            UsbLog.enableLog();
        } else {
            UsbLog.disableLog();
        }

        // Kept in step with the stored config so that getSdkConfig and setOpeningDev agree.
        Iddk2000Apis.g_resetOnOpenDevice = iddkConfig.isResetOnOpenDevice();
        return result;
    }

    /**
     * Validates the handle and open state, then reports mIsBinoDevice as 1 or 0. That flag comes
     * from the most recently opened device, whichever handle is passed.
     */
    public IddkResult Iddk_IsBinocular(HIRICAMM hiricamm, IddkInteger isBinuocular) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
        } else {
            int index = findDeviceHandle(hiricamm);
            if (index < 0) {
                error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            } else if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            } else {
                // A null output is reported as an invalid parameter only after the handle and open
                // checks pass.
                if (isBinuocular != null)
                    isBinuocular.setValue(mIsBinoDevice ? 1 : 0);
                else
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            }
        }

        return error;
    }

    /**
     * Returns 0 for an ID of 1 to IRIC_ID_SIZE - 1 (31) ASCII letters or digits and 15 otherwise.
     * Callers store that number directly as their result value. Restricting IDs to ASCII keeps
     * getBytes at one byte per character, so the ID plus its NUL terminator takes length + 1 bytes
     * in every command block built from it.
     */
    protected int validateId(String id) {
        // null, "" and IDs of 31 or more characters fail here; for example, a 31-character ID
        // fails and a 30-character one passes on to the pattern check.
        if (id == null || id.isEmpty() ||
                id.length() > IRIC_ID_SIZE - 1) {
            UsbLog.writeToFile(String.format(
                    "Exceed maximum of %d of length of ID: '%s'", IRIC_ID_SIZE, id),
                    UsbLog.LEVEL_IDDK);
            return 15;
        }

        // The pattern admits only A-Z, a-z and 0-9, so "ab12" passes and "ab-12" or "ab 12" fail.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]*$");
        Matcher matcher = pattern.matcher(id);
        if (!matcher.matches()) {
            UsbLog.writeToFile(String.format(
                    "ID must only contain alphanumeric characters: '%s'", id),
                    UsbLog.LEVEL_IDDK);
            return 15;
        }

        return 0;
    }

    /**
     * Allocates the gallery list buffer (180000 bytes) and the template output buffer (32256
     * bytes), and stops at the first failed allocation.
     */
    protected IddkResult allocateBuffers() {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        // safeAlloc reports failure by returning false; either false returns a memory-allocation
        // result.
        if (!gGalleryInfo.safeAlloc(180000)) {
            error.setValue(IddkResult.IDDK_MEMORY_ALLOCATION_FAILED);
            return error;
        }

        if (!gResultTemplate.safeAlloc(32256)) {
            error.setValue(IddkResult.IDDK_MEMORY_ALLOCATION_FAILED);
            return error;
        }

        return error;
    }

    /**
     * Sends a command whose only payload is the validated ID plus a NUL terminator. The command
     * code comes from the caller, for example 36866 from enrollAsAdmin and 36867 from
     * unenrollAdmin. gIOBuffer.length only carries the command length here; no bulk data is sent.
     */
    protected IddkResult sendEnrollIdCommand(HIRICAMM hiricamm, int type, String id) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            UsbLog
                    .writeToFile(
                            String.format(
                                    "sendCommandWithEnrollId. Validate Id failed: '%s'",
                                    id), UsbLog.LEVEL_IDDK);
            return error;
        }

        // For ID "abc" the command length is 4: three characters and the terminator.
        gIOBuffer.length = id.length() + 1;
        byte[] b = new byte[id.length() + 1];
        // The bytes are copied by character count, which matches the byte count because validateId
        // admits only ASCII.
        System.arraycopy(id.getBytes(), 0, b, 0, id.length());
        b[id.length()] = '\0';

        // The terminated ID goes into the command block before the command runs; executeSimple
        // then sends that many bytes.
        fwProtocol.setCommandBlkData(b, b.length);
        error = fwProtocol.executeSimple((short) type, gIOBuffer.length, 0,
                hiricamm.getHandle());
        if (error.getValue() != IddkResult.IDDK_OK) {
            if (UsbLog.enableLog)
                UsbLog.writeToFile(String.format(
                        "sendCommandWithEnrollId(cmd = %d, id = '%s')", type,
                        id), UsbLog.LEVEL_IDDK);
        }
        return error;
    }

    /**
     * Shared body of getResultImage and getEncryptedResultImage. It validates kind, format and
     * compression for the firmware version and builds the request in the command block. It makes
     * one read and parses one record per eye from that reply into the shared slots. The output
     * list gets one entry on mono devices and two on binocular ones, with an empty slot for a
     * missing eye.
     */
    protected IddkResult getResultImages(HIRICAMM hiricamm, IddkImageKind eImageKind, IddkImageFormat eImageFormat, byte eCompressOption, byte bCompressValue,
            ArrayList<IddkImage> resultImages, boolean bEncrypted, IddkDataBuffer encInBuff, ArrayList<IddkDataBuffer> encBuffer, IddkInteger numImages) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        IddkInteger index = new IddkInteger();

        int nOffSet = 0;
        if (eImageKind == null || eImageFormat == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Accepts only kinds K1, K2, K3 and K7, and the two mono and two EVBEFEN formats, raw and
        // JPEG2000.
        if ((eImageKind.getValue() != IddkImageKind.IDDK_IKIND_K1
                && eImageKind.getValue() != IddkImageKind.IDDK_IKIND_K2
                && eImageKind.getValue() != IddkImageKind.IDDK_IKIND_K3
                && eImageKind.getValue() != IddkImageKind.IDDK_IKIND_K7)
                || (eImageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_RAW
                && eImageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000
                && eImageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_EVBEFEN_RAW
                && eImageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_EVBEFEN_JPEG2000)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Encrypted calls need the encrypted output list, plain calls need the image list, and
        // both need numImages.
        if (bEncrypted) {
            if (encBuffer == null || numImages == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        } else {
            if (resultImages == null || numImages == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // Firmware at or below 0x0002001B takes only compression option 2; newer firmware also
        // accepts 1 and 3 for JPEG2000 formats.
        if (gFirmwareVersion <= 0x0002001B) {
            if (eCompressOption != 2) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        } else if (eImageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000
                || eImageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_EVBEFEN_JPEG2000) {
            if (eCompressOption != 2
                    && eCompressOption != 1
                    && eCompressOption != 3) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // For JPEG2000, options 1 and 2 need a value from 1 to 100, and option 3 needs at least
        // 1536.
        if (eImageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000
                || eImageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_EVBEFEN_JPEG2000) {
            if (eCompressOption == 2
                    || eCompressOption == 1) {
                if (bCompressValue < 1 || bCompressValue > 100) {
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                    return error;
                }
            } else if (eCompressOption == 3) {
                if (bCompressValue < 1536) {
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                    return error;
                }
            }
        }

        // Resets the input length so that a plain request, or an encrypted one without input,
        // sends 0 as the input length.
        gIOBuffer.length = 0;

        // Encrypted input must be 1 to 64 bytes; it is staged in gIOBuffer, which
        // internal_getResultImage sends to the device.
        if (bEncrypted && encInBuff != null) {
            if ((encInBuff.getData() != null && encInBuff.getData().length > 0)
                    && encInBuff.getData().length <= 64) {
                System.arraycopy(encInBuff.getData(), 0, gIOBuffer.data, 0, encInBuff
                        .getData().length);
                gIOBuffer.length = encInBuff.getData().length;
            } else {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // FWResultImageInput serializes kind, format, compression and eye into the command block;
        // toByteArray returns the offset just past them.
        FirmwareData.FWResultImageInput input = new FirmwareData.FWResultImageInput();
        input.setImageKind(eImageKind.byteValue());
        input.setImageFormat(eImageFormat.byteValue());
        // The compression option is sent only to firmware newer than 0x0002001B; older firmware
        // gets the value without an option.
        if (gFirmwareVersion > 0x0002001B) {
            input.setCompressOption(eCompressOption);
        }

        input.setCompressValue(bCompressValue);
        input.setWhichEye((byte) 0);

        // The layout depends on the binocular flag, so this flag must already reflect the device
        // being queried.
        nOffSet = input.toByteArray(fwProtocol.getCommandBlkData(), mIsBinoDevice);
        ByteBuffer byteBuffer = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.position(nOffSet);

        // Encrypted requests append the staged input length after the serialized fields, and the
        // command length below then includes these 4 bytes.
        if (bEncrypted) {
            byteBuffer.putInt(gIOBuffer.length);
        }

        // Clears both slots first so that a missing second eye leaves an empty image rather than
        // data from an earlier call.
        for (int i = 0; i < 2; i++) {
            gResultImages[i].setImageData(null);
            gResultImages[i].setImageWidth(0);
            gResultImages[i].setImageHeight(0);
            gEncryptedBuffers[i].setData(null);
        }

        // Set before the read and left set even when the read fails.
        numImages.setValue(!mIsBinoDevice ? 1 : 2);

        // Slot 0 is always filled from the first record of the reply; index then points at the
        // second record.
        if (bEncrypted) {
            error = internal_getResultImage(true, byteBuffer.position(), true, gResultBuffer[0],
                    index, null, gEncryptedBuffers[0], hiricamm);
        } else {
            error = internal_getResultImage(true, byteBuffer.position(), false, gResultBuffer[0],
                    index, gResultImages[0], null, hiricamm);
        }

        // Unqualified left or right frames still return data for the other eye, so only other
        // errors end the call here.
        if (error.getValue() != IddkResult.IDDK_OK
                && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED && error.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
            return error;
        }

        // A left-unqualified result skips this block, leaving one image in slot 0 and an empty
        // slot 1.
        if (mIsBinoDevice && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED) {
            if (error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                /* only one image is available. copy it to index = 1 and send empty image to index = 0 */
                if (bEncrypted) {
                    // A right-unqualified result on a binocular device means the single record
                    // belongs in slot 1, so it is moved there and slot 0 is cleared.
                    gEncryptedBuffers[1].setData(gEncryptedBuffers[0]
                            .getData());
                    gEncryptedBuffers[0].setData(null);
                } else {
                    gResultImages[1].setImageData(gResultImages[0]
                            .getImageData());
                    gResultImages[1].setImageFormat(gResultImages[0]
                            .getImageFormat());
                    gResultImages[1].setImageKind(gResultImages[0]
                            .getImageKind());
                    gResultImages[1].setImageWidth(gResultImages[0]
                            .getImageWidth());
                    gResultImages[1].setImageHeight(gResultImages[0]
                            .getImageHeight());

                    gResultImages[0].setImageData(null);
                    gResultImages[0].setImageWidth(0);
                    gResultImages[0].setImageHeight(0);
                }
            } else {
                /* second image is available */
                if (bEncrypted) {
                    // Both eyes are present: the second record is parsed from the same reply at
                    // index, with no new device read.
                    error = internal_getResultImage(false, byteBuffer.position(),
                            true, gResultBuffer[0], index, null,
                            gEncryptedBuffers[1], hiricamm);
                } else {
                    error = internal_getResultImage(false, byteBuffer.position(),
                            false, gResultBuffer[0], index,
                            gResultImages[1], null, hiricamm);
                }
            }
        }

        // The caller's list is replaced, not appended, and holds the shared slot objects that the
        // next result call will reuse.
        if (error.getValue() == IddkResult.IDDK_OK
                || error.getValue() == IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                || error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
            if (bEncrypted) {
                encBuffer.clear();
                if (mIsBinoDevice) {
                    encBuffer.add(gEncryptedBuffers[0]);
                    encBuffer.add(gEncryptedBuffers[1]);
                } else {
                    encBuffer.add(gEncryptedBuffers[0]);
                }
            } else {
                resultImages.clear();
                if (mIsBinoDevice) {
                    resultImages.add(gResultImages[0]);
                    resultImages.add(gResultImages[1]);
                } else {
                    resultImages.add(gResultImages[0]);
                }
            }
        }
        return error;
    }

    /**
     * Reads the 4-byte little-endian firmware version through ioctl 20. For version 0x00030017
     * only, it also reads a sub version through ioctl 225. A failed sub-version read sets it to 0
     * rather than failing the call.
     */
    protected IddkResult readFirmwareVersion(HIRICAMM hiricamm,
            IddkInteger fwVersion, IddkInteger subFwVersion) {
        IddkResult error = new IddkResult();

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
        } else {
            if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
                return error;
            }

            if (fwVersion == null || subFwVersion == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }

            {
                // A fresh 4-byte object per ioctl, wrapped and decoded little-endian after the
                // call.
                UsbDataObject vesionObject = new UsbDataObject();
                vesionObject.data = new byte[4];

                // get fw version
                if (gUsbController.ioclt(20, vesionObject, hiricamm.getHandle()) < 0) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                }

                ByteBuffer byteBuffer = ByteBuffer.wrap(vesionObject.data);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                fwVersion.setValue(byteBuffer.getInt());

                if (error.getValue() == IddkResult.IDDK_OK) {
                    // Only this exact main version triggers the second query; other versions leave
                    // subFwVersion as the caller passed it.
                    if (fwVersion.getValue() == 0x00030017) {
                        vesionObject = new UsbDataObject();
                        vesionObject.data = new byte[4];
                        vesionObject.data[0] = 0;
                        vesionObject.data[1] = 0;
                        vesionObject.data[2] = 0;
                        vesionObject.data[3] = 0;

                        // get sub fw version
                        if (gUsbController.ioclt(225, vesionObject, hiricamm.getHandle()) < 0) {
                            // A failed sub-version read yields 0, which openDevice treats as "use
                            // the main version".
                            subFwVersion.setValue(0);
                        } else {
                            byteBuffer = ByteBuffer.wrap(vesionObject.data);
                            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            subFwVersion.setValue(byteBuffer.getInt());
                        }
                    }
                }
            }
        }

        return error;
    }

    /**
     * Shared body of getResultIsoImage and getEncryptedResultIsoImage. It validates revision,
     * format, kind, eye and compression, and builds the ISO request in the command block. On
     * success or an unqualified frame it copies gIOBuffer's output into a fresh array. On any
     * other result imageData is set to null.
     */
    protected IddkResult getResultIsoImages(HIRICAMM hiricamm, IddkIsoRevision isoRevision,
            IddkImageFormat imageFormat, IddkImageKind imageKind, byte compressOption,
            int compressValue, IddkEyeSubType whichEye, byte[] captureTimeStr,
            IddkDataBuffer imageData, boolean isImageEncrypted, IddkDataBuffer r) {
        IddkResult error = new IddkResult();

        // The 2005 revision admits only kinds K1 and K2; the 2011 revision also admits K3, K7 and
        // the four K7 variants.
        if (isoRevision == null || imageFormat == null || imageKind == null || imageData == null ||
                whichEye == null ||
                (isoRevision.getValue() != IddkIsoRevision.IDDK_IISO_2005 && isoRevision.getValue() != IddkIsoRevision.IDDK_IISO_2011) ||
                (imageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_RAW && imageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000) ||
                (imageKind.getValue() != IddkImageKind.IDDK_IKIND_K1 && imageKind.getValue() != IddkImageKind.IDDK_IKIND_K2 &&
                imageKind.getValue() != IddkImageKind.IDDK_IKIND_K3 && imageKind.getValue() != IddkImageKind.IDDK_IKIND_K7 &&
                imageKind.getValue() != IddkImageKind.IDDK_IKIND_K7_1_5 && imageKind.getValue() != IddkImageKind.IDDK_IKIND_K7_2_5 &&
                imageKind.getValue() != IddkImageKind.IDDK_IKIND_K7_3_5 && imageKind.getValue() != IddkImageKind.IDDK_IKIND_K7_5_0) ||
                (isoRevision.getValue() == IddkIsoRevision.IDDK_IISO_2005 &&
                imageKind.getValue() != IddkImageKind.IDDK_IKIND_K1 &&
                imageKind.getValue() != IddkImageKind.IDDK_IKIND_K2) ||
                imageData == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Both eyes together are accepted only on binocular devices; left, right and unknown are
        // accepted everywhere.
        if (whichEye.getValue() != IddkEyeSubType.IDDK_LEFT_EYE &&
                whichEye.getValue() != IddkEyeSubType.IDDK_RIGHT_EYE &&
                whichEye.getValue() != IddkEyeSubType.IDDK_UNKNOWN_EYE &&
                !(mIsBinoDevice && whichEye.getValue() == IddkEyeSubType.IDDK_BOTH_EYE)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Older firmware takes only option 2; newer firmware takes options 1, 2 or 3 for JPEG2000
        // formats.
        if (gFirmwareVersion <= 0x0002001B) {
            if (compressOption != 2) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        } else {
            if ((imageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_EVBEFEN_JPEG2000 ||
                    imageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000) &&
                    (compressOption != 2 &&
                    compressOption != 1 &&
                    compressOption != 3)) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }
        // check compression quality, ratio or size
        if (imageFormat.getValue() == IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000) {
            // Quality and ratio options need 1 to 100; option 3 needs at least 1536. The four K7
            // variants arrive here with 1536, 2560, 3584 or 5120.
            if (compressOption == 2 ||
                    compressOption == 1) {
                if ((compressValue < 1 || compressValue > 100)) {
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                    return error;
                }
            }
            else if (compressOption == 3) {
                if (compressValue < 1536) {
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                    return error;
                }
            }
        }

        FirmwareData.FWResultIsoImageInput input;
        input = new FirmwareData.FWResultIsoImageInput();
        input.setIsoRevision((byte)isoRevision.getValue());
        // The K7 variants are all sent as kind 7; what sets them apart is the option-3 compression
        // value chosen by the public caller.
        if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_1_5 ||
        imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_2_5 ||
        imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_3_5 ||
        imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_5_0)
        {
            input.setImageKind((byte) 7);
        }
        else
        {
            input.setImageKind((byte)(imageKind.getValue() & 0xff));
        }

        input.setImageFormat((byte)(imageFormat.getValue()));
        // Older firmware gets the compression value only; eye subtype, option and capture time are
        // sent only to newer firmware.
        if (gFirmwareVersion <= 0x0002001B) {
            input.setCompressValue(compressValue);
        } else {
            input.setEyeSubtypeValue((byte)whichEye.getValue());
            input.setCompressOption(compressOption);
            input.setCompressValue(compressValue);
            // Revision 2005, or no time given, sends ISO_CAPTURE_TIME_LEN bytes of 0xFF in place
            // of a capture time.
            if (isoRevision.getValue() == IddkIsoRevision.IDDK_IISO_2005 || captureTimeStr == null) {
                byte timeUnknown[] = new byte[ISO_CAPTURE_TIME_LEN];
                for (int i = 0; i < ISO_CAPTURE_TIME_LEN; i++) {
                    timeUnknown[i] = (byte)0xff;
                }
                input.setCaptureDateTime(timeUnknown);
            } else {
                input.setCaptureDateTime(captureTimeStr);
            }
        }

        // Encrypted requests append a 4-byte length of the optional input after the serialized
        // fields; the command length includes it.
        if (isImageEncrypted) {

            int n = input.toByteArray(fwProtocol.getCommandBlkData());

            ByteBuffer byteBuffer = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.position(n);

            // Without an input buffer the appended length is 0.
            int length = 0;
            if (r != null) {
                length = r.getData().length;
            }

            byteBuffer.putInt(length);

            // With input, its bytes are staged in gIOBuffer, and the same buffer also receives the
            // reply, replacing the input.
            if (r != null) {
                System.arraycopy(r.getData(), 0, gIOBuffer.data, 0, length);
                gIOBuffer.length = length;

                error = fwProtocol.executeWithInputOutput((short) FirmwareCommand.SE_GetEncryptedResultIsoImage,
                        byteBuffer.position(), 4, gIOBuffer, gIOBuffer,
                        hiricamm.getHandle());
            } else {
                error = fwProtocol.executeWithOutput((short) FirmwareCommand.SE_GetEncryptedResultIsoImage,
                        byteBuffer.position(), 4, gIOBuffer, hiricamm.getHandle());
            }
        } else {
            // Plain requests send only the serialized fields, so n alone is the command length.
            int n = input.toByteArray(fwProtocol.getCommandBlkData());

            error = fwProtocol.executeWithOutput((short) FirmwareCommand.SE_GetResultIsoImage, n,
                    4, gIOBuffer, hiricamm.getHandle());
        }

        byte[] tempBuff = null;
        // Unqualified-frame results still carry an image, so they are copied like success.
        if (error.getValue() == IddkResult.IDDK_OK
                || error.getValue() == IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                || error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {

            tempBuff = new byte[gIOBuffer.length];

            System.arraycopy(gIOBuffer.data, 0, tempBuff, 0, tempBuff.length);
        }

        // Always overwrites the caller's buffer: fresh bytes on success, null otherwise.
        imageData.setData(tempBuff);

        return error;
    }

    /**
     * Runs one gallery-info style command and parses its 16-byte status: ID count, used slots, max
     * slots and ID-list size, all little-endian ints. When an ID list is due, it reads that many
     * bytes into gGalleryInfo and splits them on NUL. The empty-gallery result is parsed like
     * success. Callers choose the command and an optional receive timeout.
     */
    @SuppressLint("DefaultLocale")
    protected IddkResult getGalleryInfoCommand(HIRICAMM hiricamm, short cmd, short timeout,
            ArrayList<String> ids, IddkInteger numOfIds, IddkInteger usedSlots,
            IddkInteger maxSlots) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        // Only positive timeouts override the default; getGalleryInfo and getAdminGalleryInfo pass
        // -1 (no change), and loadGallery passes 59.
        if (timeout > 0) {
            fwProtocol.setRxTimeout((byte) timeout);
        }

        // Newer firmware takes a one-byte flag telling whether the ID list should follow; it is 0
        // when ids is null.
        if (gFirmwareVersion > 0x0002001B) {
            byte[] returnList = new byte[1];
            returnList[0] = (byte) (ids == null ? 0 : 1);
            fwProtocol.setCommandBlkData(returnList, returnList.length);
            error = fwProtocol.executeSimple(cmd, 1, 16, hiricamm.getHandle());
        } else {
            error = fwProtocol.executeSimple(cmd, 0, 16, hiricamm.getHandle());
        }

        // Restores the receive timeout to 10 only when it was overridden.
        if (timeout > 0) {
            fwProtocol.setRxTimeout((byte) 10);
        }

        if (error.getValue() != IddkResult.IDDK_OK
                && error.getValue() != IddkResult.IDDK_GAL_EMPTY) {
            if (UsbLog.enableLog)
                UsbLog.writeToFile(String.format(
                        "internalGetGalleryInfo: executeSimple(cmd = %d) return %s",
                        cmd, error.toString()), UsbLog.LEVEL_IDDK);
        } else {
            // The caller's list is cleared before parsing, so a failure later in this branch
            // leaves it empty.
            if (ids != null)
                ids.clear();

            // The four ints are read in order from offset 0 of the status block.
            ByteBuffer byteBuffer = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int nNumOfIds = byteBuffer.getInt();
            if (numOfIds != null)
                numOfIds.setValue(nNumOfIds);

            int nUsedSlots = byteBuffer.getInt();
            if (usedSlots != null)
                usedSlots.setValue(nUsedSlots);

            int nMaxSlots = byteBuffer.getInt();
            if (maxSlots != null)
                maxSlots.setValue(nMaxSlots);

            // Byte size of the NUL-separated ID list that follows as a separate read.
            int nIDsListSize = byteBuffer.getInt();
            if (UsbLog.enableLog)
                UsbLog
                        .writeToFile(
                                ("internalGetGalleryInfo" + String.format(
                                        "(cmd = %d). executeSimple() success: " +
                                        "numOfIds=%d, usedSlots=%d, maxSlots=%d, nIDsListSize=%d",
                                        cmd, nNumOfIds, nUsedSlots, nMaxSlots, nIDsListSize)),
                                UsbLog.LEVEL_IDDK);

            // A list is due when IDs exist and either the firmware is at or below 0x0002001B or
            // the caller asked for ids. Its reported size must fit gGalleryInfo, 180000 bytes.
            if (nNumOfIds != 0
                    && (gFirmwareVersion <= 0x0002001B || ids != null)
                    && (nIDsListSize < 0 || gGalleryInfo.data == null
                    || nIDsListSize > gGalleryInfo.data.length)) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            } else if (nNumOfIds != 0
                    && (gFirmwareVersion <= 0x0002001B || ids != null)) {
                // Requests exactly the reported size; the controller's read must return that same
                // count.
                gGalleryInfo.length = nIDsListSize;

                // Counts and slots have already been written to the outputs, so a failed list read
                // still leaves them filled.
                int nReportedLength = gUsbController.read(gGalleryInfo, hiricamm.getHandle());
                if (nReportedLength < 0) {
                    /*
                     * since we have returned the number of ids, usedSlots,
                     * and maxSlots, they are valid values.
                     */
                    error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                } else if (nReportedLength != nIDsListSize) {
                    // A short or long read is reported as invalid data, and ids stays empty.
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                } else {
                    if (ids != null) {
                        ids.clear();

                        // Decodes the bytes with the platform's default charset; validated IDs are
                        // ASCII, so each byte is one character.
                        String strIds = new String(gGalleryInfo.data, 0, gGalleryInfo.length);

                        // String.split drops trailing empty strings, so "A\0B\0" gives ["A", "B"]
                        // without an empty last ID.
                        String[] tempIds = strIds.split("\0");

                        for (int i = 0; i < tempIds.length; i++) {
                            ids.add(tempIds[i]);
                        }
                    }
                }
            }
        }

        return error;
    }

    /**
     * Sends the clear-capture command with the eye flag as a one-byte command block.
     */
    public synchronized IddkResult clearCapture(HIRICAMM hiricamm, IddkEyeSubType captureFlag) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (captureFlag == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Mono devices accept only the unknown-eye flag; binocular devices pass any flag through.
        if (!mIsBinoDevice && captureFlag.getValue() != IddkEyeSubType.IDDK_UNKNOWN_EYE) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // The flag is the command's only byte; the command length 1 below must match it.
        ByteBuffer bb = ByteBuffer.allocate(1);
        bb.put((byte) captureFlag.getValue());
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.limit());

        return fwProtocol.executeSimple((short) FirmwareCommand.SE_ClearCapture, 1, 0, hiricamm.getHandle());
    }

    /**
     * Blocks copies so that getInstance's object stays the only instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Deinitializes the camera if it is initialized, switches LED id 4 off, closes the USB handle
     * and unregisters the device. The results of deinit and of the LED command are ignored, so the
     * close proceeds even if the device has stopped answering.
     */
    public synchronized IddkResult closeDevice(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        // A short receive timeout of 1 limits how long deinit and the LED command can wait before
        // the handle is closed.
        fwProtocol.setRxTimeout((byte)1);

        // Skips deinit when the shared capture state was never initialized.
        if (gCaptureInfo.initialized) {
            deinitCamera(hiricamm);
        }

        // Same LED-off call that sleepDevice makes.
        this.controlLed(hiricamm, new IddkLedId(4), false, 1000);

        // Leaves the receive timeout at 0; other methods set their own timeout before commands
        // that need one.
        fwProtocol.setRxTimeout((byte)0);

        gUsbController.closeDevice(hiricamm.getHandle());

        // The same index removes both entries, keeping the two lists aligned.
        gDeviceHandles.remove(index);
        gOpenDevices.remove(index);

        return error;
    }

    /**
     * Persists the gallery with a receive timeout of 100, then sets it back to 10.
     */
    public synchronized IddkResult commitGallery(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        fwProtocol.setRxTimeout((byte) 100);

        error = fwProtocol.executeSimple((short) FirmwareCommand.GAL_CommitGallery, 0, 0, hiricamm.getHandle());
        fwProtocol.setRxTimeout((byte) 10);
        return error;
    }

    /**
     * Compares the enrolled ID with the current result and returns a float score. The ID plus NUL
     * is written straight into the command block, and the score is the little-endian float at the
     * start of the status block.
     */
    public synchronized IddkResult compare11(HIRICAMM hiricamm, String id, IddkFloat score) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        if (score == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Wrapping the command block writes the ID in place, so no setCommandBlkData call is
        // needed; bb.position() is the number of bytes written.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.put(id.getBytes());
        bb.put((byte) 0);

        // Command length is the ID plus terminator, for example 4 for "abc"; the status carries
        // the 4-byte score.
        error = fwProtocol.executeSimple((short) FirmwareCommand.IDK_Compare11, bb.position(), 4,
                hiricamm.getHandle());

        if (error.getValue() == IddkResult.IDDK_OK) {
            // The score is read only on success, so on failure the caller's value stays unchanged.
            bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);

            score.setValue(bb.getFloat());
        }
        return error;
    }

    /**
     * Sends a caller-supplied encrypted template and reads back a float score. The command block
     * holds only the template length. The template bytes go out through gIOBuffer by swapping in
     * the caller's array for the call.
     */
    public synchronized IddkResult compare11WithEncryptedTemplate(HIRICAMM hiricamm, IddkDataBuffer tmpl,
            IddkFloat score) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null || tmpl.getData() == null || score == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // The command block carries a single little-endian int: the template byte count.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(tmpl.getData().length);

        // Swapping the array avoids a copy. The original is restored right after the exchange,
        // while gIOBuffer.length keeps the template size until the next call sets it.
        byte[] backupBuff = gIOBuffer.data;
        gIOBuffer.data = tmpl.getData();
        gIOBuffer.length = tmpl.getData().length;

        error = fwProtocol.executeWithInput((short) FirmwareCommand.IDK_Compare11WithEncryptedTemplate, 4, 4,
                gIOBuffer, hiricamm.getHandle());

        // Restored before the result is checked, so a failed exchange also gives the shared buffer
        // back its own array.
        gIOBuffer.data = backupBuff;

        if (error.getValue() == IddkResult.IDDK_OK) {
            bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            score.setValue(bb.getFloat());
        }
        return error;
    }

    /**
     * Same exchange as the encrypted variant, but templates larger than 700416 bytes are refused
     * first.
     */
    public synchronized IddkResult compare11WithTemplate(HIRICAMM hiricamm, IddkDataBuffer tmpl,
            IddkFloat score) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // 700416 matches the shared I/O buffer size used by the other upload calls.
        if (tmpl == null || tmpl.getData() == null || score == null ||
                (tmpl.getData().length > 700416)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(tmpl.getData().length);

        // Lends the caller's array to gIOBuffer for the duration of executeWithInput, then puts
        // the shared array back.
        byte[] backupBuff = gIOBuffer.data;
        gIOBuffer.data = tmpl.getData();
        gIOBuffer.length = gIOBuffer.data.length;

        error = fwProtocol.executeWithInput((short) FirmwareCommand.IDK_Compare11WithTemplate, 4, 4,
                gIOBuffer, hiricamm.getHandle());

        gIOBuffer.data = backupBuff;

        if (error.getValue() == IddkResult.IDDK_OK) {
            bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            score.setValue(bb.getFloat());
        }
        return error;
    }

    /**
     * Runs a one-to-many comparison and appends one result per match to the caller's list. The
     * status gives the match count and the byte length of the records, which follow as a separate
     * read into gIOBuffer. The list is not cleared first, so repeated calls accumulate results.
     */
    public synchronized IddkResult compare1N(HIRICAMM hiricamm, float distanceThreshold, ArrayList<IddkComparisonResult> compareResults) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (compareResults == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        int numOfCompareResults = 0;
        // Uses a receive timeout of 59 for this command, and sets it back to 10 before returning.
        fwProtocol.setRxTimeout((byte) 59);

        // Firmware at or below 0x0002001B takes no threshold and gets an empty command block.
        if (gFirmwareVersion <= 0x0002001B) {
            error = fwProtocol.executeSimple((short) FirmwareCommand.IDK_Compare1N, 0, 8,
                    hiricamm.getHandle());
        } else {
            // newer firmware takes the distance threshold
            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putFloat(distanceThreshold);
            error = fwProtocol.executeSimple((short) FirmwareCommand.IDK_Compare1N, 4, 8,
                    hiricamm.getHandle());
        }

        // The 8-byte status holds two little-endian ints: the record count, then the records'
        // total byte length.
        if (error.getValue() == IddkResult.IDDK_OK) {
            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);

            numOfCompareResults = bb.getInt();

            if (UsbLog.enableLog) {
                UsbLog.writeToFile("nCountResults =  " + numOfCompareResults, UsbLog.LEVEL_IDDK);
            }

            gIOBuffer.length = bb.getInt(); // get length of result

            if (UsbLog.enableLog) {
                UsbLog.writeToFile("gIOBuffer.length =  " + gIOBuffer.length, UsbLog.LEVEL_IDDK);
            }

            // Each record is IRIC_ID_SIZE + 4 = 36 bytes, so 3 matches need at least 108 bytes.
            // The product is taken in long, and the length must fit the 700416-byte buffer.
            if (gIOBuffer.length < 0 || gIOBuffer.length > gIOBuffer.data.length
                    || (long) numOfCompareResults * (IRIC_ID_SIZE + 4) > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            } else if (numOfCompareResults > 0) {
                // Reads exactly the reported length; a short or long read is rejected before any
                // record is parsed.
                int nReportedLength = gUsbController.read(gIOBuffer, hiricamm.getHandle());

                if (nReportedLength < 0) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                } else if (nReportedLength != gIOBuffer.length) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                } else {
                    // each result: a zero-padded id followed by a float distance
                    byte[] id = new byte[IRIC_ID_SIZE];
                    bb = ByteBuffer.wrap(gIOBuffer.data);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    try {
                        for (int iCountResultsLoop = 0; iCountResultsLoop < numOfCompareResults; iCountResultsLoop++) {
                            bb.get(id);
                            if (UsbLog.enableLog) {
                                UsbLog.writeToFile("ID = " + new String(id, "UTF-8"), UsbLog.LEVEL_IDDK);
                            }
                            float distance = bb.getFloat();
                            if (UsbLog.enableLog) {
                                UsbLog.writeToFile("Dist = " + distance, UsbLog.LEVEL_IDDK);
                            }

                            int idStringLen = 0;

                            // Stops at the first NUL or after 32 bytes, so a full 32-character
                            // field with no terminator is kept whole.
                            while (idStringLen < id.length && id[idStringLen] != 0) {
                                idStringLen++;
                            }
                            // add id and distance to var
                            compareResults.add(new IddkComparisonResult(new String(id, 0, idStringLen, "UTF-8"), distance));
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 support is required on every Java platform, so this catch handles
                        // a case the platform does not produce.
                        e.printStackTrace();
                    }
                }
            }
        }

        // unset time out
        fwProtocol.setRxTimeout((byte) 10);
        return error;
    }

    /**
     * Validates the LED id and blink timing, then sends a 10-byte little-endian block: firmware
     * LED id, on flag, interval int and duration int. Only ids 3, 4, 6 and 10 are accepted.
     */
    public synchronized IddkResult controlBlinkingLed(HIRICAMM hiricamm, IddkLedId ledId, boolean bOn, int nInterval, int nDuration) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (ledId == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Any other id is refused before the firmware id is computed from it.
        if (ledId.intValue() != 3 &&
            ledId.intValue() != 6 &&
            ledId.intValue() != 4 &&
            ledId.intValue() != 10) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Timing is checked only when switching on: duration 0 to 600000 and interval 20 to 1000.
        // When switching off, both are sent unchecked.
        if (bOn && (nDuration > MAX_LED_DURATION || nDuration < 0 || nInterval > 1000 || nInterval < 20)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }
        // firmware LED ids are offset by 2
        int id = (ledId.getValue() - 2);

        // 1 + 1 + 4 + 4 = 10 bytes, matching the command length passed below.
        ByteBuffer bb = ByteBuffer.allocate(10);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put((byte) id);
        bb.put((byte) (bOn ? 1 : 0));
        bb.putInt(nInterval);
        bb.putInt(nDuration);
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.limit());
        return fwProtocol.executeSimple((short) FirmwareCommand.LED_ControlBlinking, 10, 0, hiricamm.getHandle());
    }

    /**
     * Validates the LED id and duration, then sends a 6-byte little-endian block: firmware LED id,
     * on flag and duration int.
     */
    public synchronized IddkResult controlLed(HIRICAMM hiricamm, IddkLedId ledId, boolean bOn, int nDuration) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (ledId == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (ledId.intValue() != 3 &&
                ledId.intValue() != 6 &&
                ledId.intValue() != 4 &&
                ledId.intValue() != 10) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Duration must be 0 to MAX_LED_DURATION only when switching on; closeDevice and
        // sleepDevice switch off with 1000.
        if (bOn && (nDuration > MAX_LED_DURATION || nDuration < 0)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // firmware LED ids are offset by 2
        int id = (ledId.getValue() - 2);
        // 1 + 1 + 4 = 6 bytes, matching the command length below.
        ByteBuffer bb = ByteBuffer.allocate(6);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put((byte) id);
        bb.put((byte) (bOn ? 1 : 0));
        bb.putInt(nDuration);
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.limit());
        return fwProtocol.executeSimple((short) FirmwareCommand.LED_Control, 6, 0, hiricamm.getHandle());
    }

    /**
     * Stops an active capture, which also stops the worker thread, clears the initialized flag and
     * then sends the deinit command. The flag is cleared before the command, so the local state
     * says uninitialized even if the device call fails.
     */
    public synchronized IddkResult deinitCamera(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (!checkIfDeviceInit()) {
            error.setValue(IddkResult.IDDK_SE_NOT_INIT);
            return error;
        }

        // stopCapture clears capturing itself; setting it here as well keeps it false if
        // stopCapture returned early on a check.
        if (gCaptureInfo.capturing) {
            stopCapture(hiricamm);
            gCaptureInfo.capturing = false;
        }

        // Cleared before the command runs, so initCamera and capture calls treat the camera as
        // uninitialized whatever the device replies.
        gCaptureInfo.initialized = false;

        error = fwProtocol.executeSimple((short) FirmwareCommand.SE_DeinitCamera, 0, 0, hiricamm.getHandle());
        return error;

    }

    /**
     * Forwards to sendEnrollIdCommand with command code 36866, after the common controller, handle
     * and open checks; ID validation happens there.
     */
    public synchronized IddkResult enrollAsAdmin(HIRICAMM hiricamm, String id) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error = sendEnrollIdCommand(hiricamm, 36866, id);
        return error;
    }

    /**
     * Sends the ID plus NUL as the command block, with no status data expected.
     */
    public synchronized IddkResult enrollCapture(HIRICAMM hiricamm, String id) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            UsbLog.writeToFile(String.format(
                    "enrollCapture. Validate Id failed: '%s'", id), UsbLog.LEVEL_IDDK);
            return error;
        }

        // Written in place in the command block; bb.position() gives the command length, the ID
        // plus terminator.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.put(id.getBytes());
        bb.put((byte) 0);

        error = fwProtocol.executeSimple((short) FirmwareCommand.GAL_EnrollCapture, bb.position(), 0,
                hiricamm.getHandle());
        return error;
    }

    /**
     * Uploads an encrypted template under an ID. The command block holds the template length, then
     * the ID plus NUL. The template bytes are copied into gIOBuffer for the bulk send.
     */
    public synchronized IddkResult enrollEncryptedTemplate(HIRICAMM hiricamm, String id, IddkDataBuffer tmpl) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null || tmpl.getData() == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        // Layout: 4-byte little-endian length, then ID bytes and terminator. For ID "abc" the
        // command length is 8.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(tmpl.getData().length);
        bb.put(id.getBytes());
        bb.put((byte) 0);

        // Copied rather than swapped, so the template lands in the shared 700416-byte array.
        System.arraycopy(tmpl.getData(), 0, gIOBuffer.data, 0, tmpl.getData().length);
        gIOBuffer.length = tmpl.getData().length;

        error = fwProtocol.executeWithInput((short) FirmwareCommand.GAL_EnrollEncryptedTemplate,
                bb.position(), 4, gIOBuffer, hiricamm.getHandle());
        return error;
    }

    /**
     * Uploads a plain template under an ID. The command block holds the template length and the ID
     * plus NUL. The template goes out by lending the caller's array to gIOBuffer.
     */
    public synchronized IddkResult enrollTemplate(HIRICAMM hiricamm, String id, IddkDataBuffer tmpl) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null || tmpl.getData() == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Reuses index for the validateId code, since the handle index is no longer needed.
        index = validateId(id);
        error.setValue(index);

        if (index != 0) {
            UsbLog.writeToFile(String.format(
                    "enrollTemplate(). Validate ID failed: '%s'", id),
                    UsbLog.LEVEL_IDDK);
            return error;
        }

        // The shared array is set aside and restored after the exchange, including when it fails.
        byte[] temp = gIOBuffer.data;
        gIOBuffer.data = tmpl.getData();
        gIOBuffer.length = tmpl.getData().length;

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(gIOBuffer.length);
        bb.put(id.getBytes());
        bb.put((byte) 0);

        // bb already wraps the command block, so this passes the block its own bytes with the
        // written length.
        fwProtocol.setCommandBlkData(bb.array(), bb.position());

        error = fwProtocol.executeWithInput((short) FirmwareCommand.GAL_EnrollTemplate,
                bb.position(), 4, gIOBuffer, hiricamm.getHandle());
        if (error.getValue() != IddkResult.IDDK_OK) {
            UsbLog.writeToFile("executeWithInput failed: " + error.toString(),
                    UsbLog.LEVEL_IDDK);
        }

        // Restores the shared array; gIOBuffer.length keeps the template size until the next call
        // sets it.
        gIOBuffer.data = temp;
        return error;
    }

    /**
     * Administrator gallery query; at least one output must be non-null. It uses the default
     * receive timeout (-1) and shares getGalleryInfoCommand's parsing and ID-list rules.
     */
    public synchronized IddkResult getAdminGalleryInfo(HIRICAMM hiricamm, ArrayList<String> ids,
            IddkInteger numOfIds, IddkInteger usedSlots, IddkInteger maxSlots) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // All four outputs null would ask for nothing, so it is rejected as invalid.
        if (ids == null && numOfIds == null && usedSlots == null && maxSlots == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error = getGalleryInfoCommand(hiricamm, (short) FirmwareCommand.MAN_GetAdminGalleryInfo,
                (short) -1, ids, numOfIds, usedSlots, maxSlots);
        return error;
    }

    /**
     * Reads the certificate through gIOBuffer and returns a copy sized to gIOBuffer.length after
     * the exchange.
     */
    public synchronized IddkResult getCameraCertificate(HIRICAMM hiricamm, IddkDataBuffer cameraCertificate) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (cameraCertificate == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Sends no command bytes; the certificate arrives as bulk output in gIOBuffer.
        error = fwProtocol.executeWithOutput((short) FirmwareCommand.CAM_GetCameraCertificate, 0, 4, gIOBuffer, hiricamm.getHandle());

        if (error.getValue() == IddkResult.IDDK_OK) {
            // A fresh array, so the returned certificate does not share storage with the reusable
            // I/O buffer.
            byte[] retBuff = new byte[(int) gIOBuffer.length];

            System.arraycopy(gIOBuffer.data, 0, retBuff, 0, retBuff.length);
            cameraCertificate.setData(retBuff);
        }

        return error;
    }

    /**
     * Runs the common controller, handle and open checks, then the same status query that
     * captureProcess uses.
     */
    public synchronized IddkResult getCaptureStatus(HIRICAMM hiricamm, IddkCaptureStatus captureStatus) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        return getCaptureStatus_ex(hiricamm, captureStatus);
    }

    /**
     * Reads the device configuration reply from gIOBuffer into config. Base fields take 20 bytes.
     * Firmware newer than 0x0002001B adds flow control, margin check and two ratios (10 bytes) and
     * 12 reserved bytes. Firmware at FW_VERSION_THAT_HAVE_PM or later adds 4 sleep bytes before
     * the reserved block, for 46 bytes in all, the layout setDeviceConfig writes.
     */
    public IddkResult getDeviceConfig(HIRICAMM hiricamm, IddkDeviceConfig config) {
        synchronized (this) {
            IddkResult error = new IddkResult(IddkResult.IDDK_OK);
            if (gUsbController == null) {
                error.setValue(IddkResult.IDDK_FAILED);
                return error;
            }

            int index = findDeviceHandle(hiricamm);
            if (index < 0) {
                error.setValue(IddkResult.IDDK_INVALID_HANDLE);
                return error;
            }

            if (config == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }

            if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
                return error;
            }

            error = fwProtocol.executeWithOutput((short) FirmwareCommand.CAM_GetDeviceConfig, 0, 4,
                    gIOBuffer, hiricamm.getHandle());
            if (error.getValue() != IddkResult.IDDK_OK) {
                return error;
            }

            // 20 bytes is the base layout: 1 + 1 + 4 + 4 + 1 + 1 + 1 + 1 + 1 + 1 + 4.
            if (gIOBuffer.length < 20) {
                /*
                 * Wrong data length returned from the device.
                 */
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
            }

            ByteBuffer bb = ByteBuffer.wrap(gIOBuffer.data);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // Fields are read in the same order setDeviceConfig writes them, little-endian.
            config.setEncryptionMode(bb.get());
            config.setEnableDeduplication(bb.get() != 0);
            config.setDeduplicationThreshold(bb.getFloat());
            config.setAuthenThreshold(bb.getFloat());
            config.setSuperviseEnrollment(bb.get() != 0);
            config.setDataClosure(bb.get() != 0);
            config.setEnableStream(bb.get() != 0);
            config.setStreamScale(bb.get());
            config.setStreamFormat(bb.get());
            config.setCompressionQuality(bb.get());
            config.setBaudrate(bb.getInt());

            // For older firmware the newer fields are set to fixed zero and false values below
            // instead of being read.
            if (gFirmwareVersion > 0x0002001B) {
                config.setFlowControl(bb.get());
                config.setCheckImageMargin(bb.get() != 0);
                config.setLeftRightRatio(bb.getFloat());
                config.setTopBottomRatio(bb.getFloat());
                if (gFirmwareVersion >= FW_VERSION_THAT_HAVE_PM) {
                    config.setEnableDeepsleepInterrupt(bb.get() != 0);
                    config.setSleepMode(bb.get());
                    // The sleep timeout is sent as two bytes; padding with two zero bytes widens
                    // it to an unsigned int. For example, 0x2C 0x01 gives 300.
                    ByteBuffer bb1 = ByteBuffer.allocate(4);
                    bb1.order(ByteOrder.LITTLE_ENDIAN);
                    bb1.put(bb.get());
                    bb1.put(bb.get());
                    bb1.put((byte) 0);
                    bb1.put((byte) 0);
                    config.setSleepTimeout(bb1.getInt(0));
                }

                // The 12 reserved bytes are read and handed to config unchanged.
                byte[] reserved = new byte[12];
                for (int i = 0; i < 12; i++) {
                    reserved[i] = bb.get();
                }

                config.setReservedData(reserved);
            } else {
                config.setFlowControl((byte)0);
                config.setCheckImageMargin(false);
                config.setLeftRightRatio(0);
                config.setTopBottomRatio(0);
            }

            return error;
        }
    }

    /**
     * Fills product ID, name and property flag from the USB layer, then walks the device-info
     * reply in gIOBuffer. It reads the serial number, the device type and the last three ints:
     * kernel version, kernel revision and features. The reply is a chain of length-prefixed blocks
     * and fixed ints.
     */
    public IddkResult getDeviceInfo(HIRICAMM hiricamm, IddkDeviceInfo deviceInfo) {
        synchronized (this) {
            UsbLog.writeToFile("-->getDeviceInfo", UsbLog.LEVEL_IDDK);
            IddkResult error = new IddkResult(IddkResult.IDDK_OK);

            if (gUsbController == null) {
                error.setValue(IddkResult.IDDK_FAILED);
                return error;
            }

            int index = findDeviceHandle(hiricamm);
            if (index < 0) {
                error.setValue(IddkResult.IDDK_INVALID_HANDLE);
                return error;
            }

            if (deviceInfo == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }

            if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
                return error;
            }

            // get prodId
            int productId = gUsbController.getDeviceProductId(hiricamm.getHandle());
            // The product name comes from the product ID alone, before any device exchange.
            deviceInfo.setProductId(productId);
            deviceInfo.setProductName(UsbProductId.nameOfDevice(productId));
            // get prop Flag
            deviceInfo.setPropertyFlag(UsbProductId.getPropFlag(deviceInfo.getProductId().getValue()));

            // An unknown product has property flag -1 and stops the call before the info command.
            if (deviceInfo.getPropertyFlag() == -1) {
                error.setValue(IddkResult.IDDK_UNKNOWN_DEVICE);
                return error;
            }

            error = fwProtocol.executeWithOutput((short) FirmwareCommand.CAM_GetDeviceInfo, 0, 4, gIOBuffer, hiricamm.getHandle());
            if (error.getValue() != IddkResult.IDDK_OK) {
                return error;
            }

            // startPos mirrors the buffer position so each step can be checked against the reply
            // length, gIOBuffer.length. The array is the full 700416 bytes, so ByteBuffer itself
            // would not stop a read past the reply.
            int startPos = 0;
            ByteBuffer bb = ByteBuffer.wrap(gIOBuffer.data);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // skip leading block ( 4 bytes length + data )
            startPos += 4 + bb.getInt();
            // The first length-prefixed block is skipped; its length plus 4 must stay within the
            // reply.
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            bb.position(startPos);

            // get serial number
            byte[] sn = new byte[17];
            // Serial number length prefix; the bytes that follow are checked against the reply
            // length before copying.
            int len = bb.getInt();
            startPos += 4;
            if (startPos + len > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            // At most 17 bytes are copied. For a 20-byte serial, 17 are copied and startPos then
            // skips the remaining 3.
            int copyLen = len;
            if (copyLen > 17) {
                copyLen = 17;
            }

            for (int i = 0; i < copyLen; i++) {
                sn[i] = bb.get();
                startPos++;
            }

            // Byte 16 is forced to 0, so at most 16 serial bytes are kept before the terminator
            // byte.
            sn[16] = 0;
            startPos += len - copyLen;
            bb.position(startPos);

            try {
                deviceInfo.setSerialNumber(new String(sn, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                deviceInfo.setSerialNumber("-");
            }

            // Device type is a little-endian short, followed by two ints that are skipped.
            short deviceTypeId = bb.getShort();
            startPos += 2;
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            deviceInfo.setDeviceTypeID(deviceTypeId);

            bb.getInt();
            bb.getInt();

            startPos += 8;
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            // A second length-prefixed block is skipped, then bb is moved to its end.
            startPos += 4 + bb.getInt();
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            bb.position(startPos);

            // Two more ints are skipped, then a third length-prefixed block.
            bb.getInt();
            bb.getInt();

            startPos += 8;
            startPos += 4 + bb.getInt();
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            bb.position(startPos);
            bb.getInt();
            bb.getInt();

            startPos += 8;
            if (startPos > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            // The three ints read here come after the last skipped pair.
            deviceInfo.setKernelVersion(bb.getInt());
            deviceInfo.setKernelRevision(bb.getInt());
            deviceInfo.setDeviceFeatures(bb.getInt());

            if (startPos + 4 + 4 + 4 > gIOBuffer.length) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                return error;
            }

            UsbLog.writeToFile("<--getDeviceInfo", UsbLog.LEVEL_IDDK);
            return error;
        }
    }

    /**
     * Fetches an enrollee's encrypted template. The command block starts with an input length,
     * then the ID plus NUL. With 1 to 64 bytes of caller input, the status gives the template
     * length and the template is read separately into gResultTemplate. Without input, the template
     * comes back directly as bulk output. Either way the caller gets a fresh copy, or null on
     * failure.
     */
    public synchronized IddkResult getEncryptedEnrolleeTemplate(HIRICAMM hiricamm, IddkDataBuffer inTemplate, String personId, IddkDataBuffer outTemplate) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // Input is optional; when present it must be 1 to 64 bytes.
        if (inTemplate != null &&
            (inTemplate.getData() == null || inTemplate.getData().length <= 0 || inTemplate.getData().length > 64)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (outTemplate == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error.setValue(validateId(personId));

        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // A 0 placeholder length goes first so the ID starts at offset 4. With input it is
        // overwritten below; without input it stays 0.
        bb.putInt(0);
        bb.put(personId.getBytes());
        bb.put((byte) 0);

        if (inTemplate != null) {
            int pos = bb.position();
            bb.position(0);
            // Writes the real input length over the placeholder, then moves on to stage the input
            // in gIOBuffer.
            bb.putInt(inTemplate.getData().length);
            System.arraycopy(inTemplate.getData(), 0, gIOBuffer.data, 0,
                    inTemplate.getData().length);
            gIOBuffer.length = inTemplate.getData().length;

            error = fwProtocol.executeWithInput((short) FirmwareCommand.GAL_GetEnrolleeEncryptedTemplate,
                    pos, 4, gIOBuffer, hiricamm.getHandle());

            if (error.getValue() == IddkResult.IDDK_OK) {
                bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // The 4-byte status gives the template byte count, which must fit the 32256-byte
                // gResultTemplate array.
                gResultTemplate.length = bb.getInt();

                if (gResultTemplate.length < 0 || gResultTemplate.data == null
                        || gResultTemplate.length > gResultTemplate.data.length) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                    return error;
                }

                if (gResultTemplate.length > 0) {
                    // A zero-length template skips the read and returns an empty array below.
                    int nReportedLength = gUsbController.read(gResultTemplate, hiricamm.getHandle());
                    if (nReportedLength <= 0) {
                        error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                        return error;
                    } else if (nReportedLength != gResultTemplate.length) {
                        error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                        return error;
                    }
                }
            }
        }
        else {
            // Without input, the command is sent with the 0 length and the ID, and the template
            // arrives straight in gResultTemplate.
            error = fwProtocol.executeWithOutput(
                    (short) FirmwareCommand.GAL_GetEnrolleeEncryptedTemplate,
                    bb.position(), 4, gResultTemplate, hiricamm.getHandle());
        }

        // gResultTemplate.length decides the copy size in both branches, so it must be set by the
        // read or the output call.
        if (error.getValue() == IddkResult.IDDK_OK) {
            byte[] retBuff = new byte[(int) gResultTemplate.length];

            System.arraycopy(gResultTemplate.data, 0, retBuff, 0, retBuff.length);
            outTemplate.setData(retBuff);
        } else {
            outTemplate.setData(null);
        }
        return error;
    }

    /**
     * Checks handle, open state and outputs, then delegates to getResultImages in encrypted mode
     * with compression option 2.
     */
    public synchronized IddkResult getEncryptedResultImage(HIRICAMM hiricamm, IddkImageKind eImageKind,
            IddkImageFormat eImageFormat, byte bCompressValue, IddkDataBuffer encInBuff,
            ArrayList<IddkDataBuffer> encBuffer, IddkInteger numImages) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if ((encInBuff != null && encInBuff.getData() == null) || encBuffer == null ||
                numImages == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Option 2 is fixed, so this path always meets the older-firmware rule that requires it.
        error = getResultImages(hiricamm, eImageKind, eImageFormat, (byte) 2,
                bCompressValue, null, true, encInBuff, encBuffer, numImages);

        return error;
    }

    /**
     * Maps the K7 variants to compression option 3 with a fixed target value and everything else
     * to option 2 with the caller's value. It then delegates to getResultIsoImages in encrypted
     * mode, with the optional input buffer.
     */
    public synchronized IddkResult getEncryptedResultIsoImage(HIRICAMM hiricamm, IddkIsoRevision isoRevision,
            IddkImageFormat imageFormat, IddkImageKind imageKind, byte compressValue, IddkEyeSubType whichEye,
            IddkDataBuffer encInBuff, IddkDataBuffer outBuff) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if ((encInBuff != null && (encInBuff.getData() == null || encInBuff.getData().length <= 0))
                || outBuff == null
                || imageKind == null
                || imageFormat == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        byte compressOption;
        int compressValueFinal;

        // K7_1_5, 2_5, 3_5 and 5_0 map to 1536, 2560, 3584 and 5120, each at least the 1536
        // minimum that getResultIsoImages enforces.
        if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_1_5) {
            compressOption = 3;
            compressValueFinal = 1536;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_2_5) {
            compressOption = 3;
            compressValueFinal = 2560;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_3_5) {
            compressOption = 3;
            compressValueFinal = 3584;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_5_0) {
            compressOption = 3;
            compressValueFinal = 5120;
        } else {
            compressOption = 2;
            compressValueFinal = compressValue;
        }

        // Option 3 is valid only with the mono JPEG2000 format; other formats are refused here.
        if (3 == compressOption) {
            if (imageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // A fresh nine-byte array rather than null, so for revision 2011 these zero bytes are sent
        // as the capture time instead of the 0xFF fill.
        byte captureTime[] = new byte[ISO_CAPTURE_TIME_LEN];

        error = getResultIsoImages(hiricamm, isoRevision, imageFormat, imageKind,
                compressOption, compressValueFinal, whichEye,
                captureTime, outBuff, true, encInBuff);

        return error;
    }

    /**
     * Fetches the encrypted result template. With 1 to 64 bytes of input, it sends the input,
     * reads the reported length from the status and reads the template into gResultTemplateBuffer.
     * Without input, it sends a zero length and takes the template as direct output.
     * Unqualified-frame results are returned like success.
     */
    public synchronized IddkResult getEncryptedResultTemplate(HIRICAMM hiricamm, IddkDataBuffer inTemplate, IddkDataBuffer outTemplate) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (inTemplate != null && (inTemplate.getData() == null || inTemplate.getData().length == 0)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (outTemplate == null || (inTemplate != null &&
            (inTemplate.getData() == null || inTemplate.getData().length < 1 || inTemplate.getData().length > 64))) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Cleared first, so any failure, or a zero-length template, leaves null in the output.
        outTemplate.setData(null);

        if (inTemplate != null) {
            // The command block carries only the input length; the input itself goes in gIOBuffer.
            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(inTemplate.getData().length);

            System.arraycopy(inTemplate.getData(), 0, gIOBuffer.data, 0, inTemplate.getData().length);
            gIOBuffer.length = inTemplate.getData().length;

            error = fwProtocol.executeWithInput((short) FirmwareCommand.IDK_GetEncryptedResultTemplate, 4, 4,
                    gIOBuffer, hiricamm.getHandle());

            if (error.getValue() == IddkResult.IDDK_OK
                    || error.getValue() == IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                    || error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                ByteBuffer bb1 = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
                bb1.order(ByteOrder.LITTLE_ENDIAN);
                // gResultTemplateBuffer is sized by initCamera. Before initialization its array is
                // null and the reply is flagged as invalid data.
                gResultTemplateBuffer.length = bb1.getInt();

                if (gResultTemplateBuffer.length < 0 || gResultTemplateBuffer.data == null
                        || gResultTemplateBuffer.length > gResultTemplateBuffer.data.length) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                } else if (gResultTemplateBuffer.length > 0) {
                    // The returned copy uses the count actually read, not the reported length.
                    int nReportedLength = gUsbController.read(gResultTemplateBuffer, hiricamm.getHandle());

                    if (nReportedLength > 0) {
                        byte retBuff[] = new byte[nReportedLength];
                        System.arraycopy(gResultTemplateBuffer.data, 0, retBuff, 0, nReportedLength);
                        outTemplate.setData(retBuff);
                    } else {
                        error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
                    }
                }
            }
        }
        else {
            // Four zero bytes are the length field saying no input follows.
            byte[] byteBuff = new byte[4];

            fwProtocol.setCommandBlkData(byteBuff, byteBuff.length);

            // The same command, now taking its template straight as bulk output in
            // gResultTemplateBuffer.
            error = fwProtocol.executeWithOutput((short) FirmwareCommand.IDK_GetEncryptedResultTemplate, 4, 4,
                                                 gResultTemplateBuffer, hiricamm.getHandle());

            if (error.getValue() == IddkResult.IDDK_OK
                    || error.getValue() == IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                    || error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                byte retBuff[] = new byte[(int) gResultTemplateBuffer.length];
                System.arraycopy(gResultTemplateBuffer.data, 0, retBuff, 0, gResultTemplateBuffer.length);

                outTemplate.setData(retBuff);
            }
        }

        return error;
    }

    /**
     * Asks for the template summary of one enrolled ID. The 12-byte status holds template version,
     * creator version and four one-byte iris counts.
     */
    public synchronized IddkResult getEnrolleeInfo(HIRICAMM hiricamm, String id, IddkTemplateInfo templateInfo) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (templateInfo == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.put(id.getBytes());
        bb.put((byte) 0);

        // Command length is the ID plus terminator; the status must carry 12 bytes.
        error = fwProtocol.executeSimple((short) FirmwareCommand.GAL_GetEnrolleeInfo,
                bb.position(), 12, hiricamm.getHandle());
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Two little-endian ints, then the left, right, unknown and total counts as single bytes.
        templateInfo.setTemplateVersion(bb.getInt());
        templateInfo.setCreatorVersion(bb.getInt());
        templateInfo.setLeftIrisCount(bb.get());
        templateInfo.setRightIrisCount(bb.get());
        templateInfo.setUnknownIrisCount(bb.get());
        templateInfo.setTotalIrisCount(bb.get());

        return error;
    }

    /**
     * Fetches an enrolled template into gResultTemplate and returns a copy of
     * gResultTemplate.length bytes, or null on failure.
     */
    public synchronized IddkResult getEnrolleeTemplate(HIRICAMM hiricamm, String id, IddkDataBuffer tmpl) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error.setValue(validateId(id));
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.put(id.getBytes());
        bb.put((byte) 0);

        // The ID plus NUL is the command; the template arrives as bulk output.
        error = fwProtocol.executeWithOutput((short) FirmwareCommand.GAL_GetEnrolleeTemplate,
                bb.position(), 4, gResultTemplate, hiricamm.getHandle());

        if (error.getValue() == IddkResult.IDDK_OK) {
            byte[] template = new byte[(int) gResultTemplate.length];

            System.arraycopy(gResultTemplate.data, 0, template, 0, template.length);
            tmpl.setData(template);
        } else {
            tmpl.setData(null);
        }

        return error;
    }

    /**
     * Gallery query with the default receive timeout; at least one output must be requested.
     */
    public synchronized IddkResult getGalleryInfo(HIRICAMM hiricamm, ArrayList<String> ids,
            IddkInteger numOfIds, IddkInteger usedSlots, IddkInteger maxSlots) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (ids == null && numOfIds == null && usedSlots == null && maxSlots == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error = getGalleryInfoCommand(hiricamm, (short) FirmwareCommand.GAL_GetGalleryInfo, (short) -1, ids, numOfIds,
                usedSlots, maxSlots);
        return error;
    }

    /**
     * Works without a device exchange: it parses the header at the start of rawImage's bytes and
     * copies the payload that follows into a new array for payload. Only the existence of the
     * controller is checked, not a handle.
     */
    public synchronized IddkResult getImageData(IddkImage rawImage, IddkImage payload) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        if (rawImage == null || rawImage.getImageData() == null || payload == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Fresh header and buffer per call; the buffer wraps rawImage's own array, so nothing is
        // copied before parsing.
        EvbefenImageHeader header = new EvbefenImageHeader();
        IddkDataBuffer m_apiBuf = new IddkDataBuffer();

        m_apiBuf.setData(rawImage.getImageData());

        IddkInteger nPos = new IddkInteger();
        // On success nPos is the payload offset, 15 + ID length for plain headers and 56 + ID
        // length for extended ones.
        error = processEvbeFenHeader(m_apiBuf, nPos, header);

        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        // Plain headers give kind and format 0 here.
        payload.setImageKind(header.imageKind);
        payload.setImageFormat(header.imageFormat);

        int nLength = 0;

        // Format 2 payload size is width*height, for example 640x480 gives 307200 bytes; other
        // formats use the header's data length.
        if (header.imageFormat == 2) {
            // raw format
            payload.setImageWidth(header.width);
            payload.setImageHeight(header.height);
            nLength = header.width * header.height;
        } else {
            payload.setImageWidth(0);
            payload.setImageHeight(0);
            nLength = header.dataLength;
        }

        // Negative sizes are reported as a corrupted image.
        if (nLength < 0) {
            error.setValue(IddkResult.IDDK_IMAGE_CORRUPTED);
            return error;
        }

        byte[] imageData = new byte[nLength];
        // processEvbeFenHeader has already checked that the payload fits inside the buffer.
        System.arraycopy(m_apiBuf.getData(), nPos.getValue(), imageData, 0, nLength);
        payload.setImageData(imageData);

        return error;
    }

    /**
     * Plain result images for one or both eyes through getResultImages, with compression option
     * fixed at 2.
     */
    public synchronized IddkResult getResultImage(HIRICAMM hiricamm, IddkImageKind eImageKind,
            IddkImageFormat eImageFormat, byte bCompressValue, ArrayList<IddkImage> resultImages,
            IddkInteger numImages) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // No encrypted input or output list; resultImages receives the shared slot objects.
        error = getResultImages(hiricamm, eImageKind, eImageFormat, (byte) 2,
                bCompressValue, resultImages, false, null, null, numImages);

        return error;
    }

    /**
     * Plain ISO image through getResultIsoImages, using the same K7-variant mapping as the
     * encrypted version.
     */
    public synchronized IddkResult getResultIsoImage(HIRICAMM hiricamm, IddkIsoRevision isoRevision, IddkImageFormat imageFormat,
            IddkImageKind imageKind, byte compressValue, IddkEyeSubType whichEye, IddkDataBuffer outBuff) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (imageKind == null || imageFormat == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        byte compressOption;
        int compressValueFinal;

        if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_1_5) {
            compressOption = 3;
            compressValueFinal = 1536;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_2_5) {
            compressOption = 3;
            compressValueFinal = 2560;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_3_5) {
            compressOption = 3;
            compressValueFinal = 3584;
        } else if (imageKind.getValue() == IddkImageKind.IDDK_IKIND_K7_5_0) {
            compressOption = 3;
            compressValueFinal = 5120;
        } else {
            compressOption = 2;
            compressValueFinal = compressValue;
        }

        if (3 == compressOption) {
            if (imageFormat.getValue() != IddkImageFormat.IDDK_IFORMAT_MONO_JPEG2000) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // As in the encrypted version, a zeroed nine-byte array is sent as the capture time for
        // revision 2011.
        byte captureTime[] = new byte[ISO_CAPTURE_TIME_LEN];

        error = getResultIsoImages(hiricamm, isoRevision, imageFormat, imageKind,
                compressOption, compressValueFinal, whichEye,
                captureTime, outBuff, false, null);

        return error;
    }

    /**
     * Reads one or two per-eye quality pairs, total score and usable area, from the status block
     * into the shared slots. On binocular devices both slots are returned for success and
     * unqualified results; mono devices return slot 0 only on success. Both slots are zeroed first
     * so that a missing eye reads as 0.
     */
    public IddkResult getResultQuality(HIRICAMM hiricamm, ArrayList<IddkIrisQuality> resultQualities,
            IddkInteger numQualities) {
        synchronized (this) {
            IddkResult error = new IddkResult(IddkResult.IDDK_OK);
            if (gUsbController == null) {
                error.setValue(IddkResult.IDDK_FAILED);
                return error;
            }

            int index = findDeviceHandle(hiricamm);
            if (index < 0) {
                error.setValue(IddkResult.IDDK_INVALID_HANDLE);
                return error;
            }

            if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
                return error;
            }

            if (resultQualities == null || numQualities == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }

            // The caller's list is emptied before the exchange, so early failures return it empty.
            resultQualities.clear();
            numQualities.setValue(mIsBinoDevice ? 2 : 1);
            // Zeroing both slots first means stale scores from a previous call never reach the
            // caller.
            gResultQualities[0].setTotalScore((byte)0);
            gResultQualities[0].setUsableArea((byte)0);
            gResultQualities[1].setTotalScore((byte)0);
            gResultQualities[1].setUsableArea((byte)0);

            // Status length 2: one score byte and one area byte for the first pair.
            error = fwProtocol.executeSimple((short) FirmwareCommand.SE_GetResultQuality, 1, 2,
                    hiricamm.getHandle());

            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // A right-unqualified result puts its only pair in slot 1; success and
            // left-unqualified put the first pair in slot 0.
            if (error.getValue() != IddkResult.IDDK_OK && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED) {
                if (error.getValue() == IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                    gResultQualities[1].setTotalScore(bb.get());
                    gResultQualities[1].setUsableArea(bb.get());
                }
            } else {
                gResultQualities[0].setTotalScore(bb.get());
                gResultQualities[0].setUsableArea(bb.get());
            }

            // A successful binocular reply carries a second pair, stored in slot 1 after the
            // status block's remaining length is checked.
            if (error.getValue() == IddkResult.IDDK_OK && mIsBinoDevice) {
                if (4 > fwProtocol.getStatusBlkRemainLength()) {
                    error.setValue(IddkResult.IDDK_DEVICE_IO_DATA_INVALID);
                    return error;
                }

                gResultQualities[1].setTotalScore(bb.get());
                gResultQualities[1].setUsableArea(bb.get());
            }

            // Binocular results include both slots even for unqualified frames; the unqualified
            // eye's slot keeps its zeros.
            if (mIsBinoDevice) {
                if (error.getValue() != IddkResult.IDDK_OK
                        && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                        && error.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
                    return error;
                }

                resultQualities.add(gResultQualities[0]);
                resultQualities.add(gResultQualities[1]);
            } else {
                if (error.getValue() != IddkResult.IDDK_OK) {
                    return error;
                }

                resultQualities.add(gResultQualities[0]);
            }
            return error;
        }
    }

    /**
     * Reads the result template into gResultTemplate and returns a copy. Unqualified-frame results
     * still yield a template; other failures set the output to null.
     */
    public synchronized IddkResult getResultTemplate(HIRICAMM hiricamm, IddkDataBuffer tmpl) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        error = fwProtocol.executeWithOutput((short) FirmwareCommand.IDK_GetResultTemplate, 0, 4,
                gResultTemplate, hiricamm.getHandle());

        // Unqualified left or right frames count as success, so the partial template is returned
        // with that result code.
        if (error.getValue() != IddkResult.IDDK_OK && error.getValue() != IddkResult.IDDK_SE_LEFT_FRAME_UNQUALIFIED
                && error.getValue() != IddkResult.IDDK_SE_RIGHT_FRAME_UNQUALIFIED) {
            tmpl.setData(null);
        } else {
            byte[] retBuff = new byte[(int) gResultTemplate.length];

            System.arraycopy(gResultTemplate.data, 0, retBuff, 0, (int) gResultTemplate.length);
            tmpl.setData(retBuff);
        }

        return error;
    }

    /**
     * Public, locked wrapper of getStreamImage_ex that adds the controller, handle and open
     * checks; captureProcess calls the unchecked version directly.
     */
    public synchronized IddkResult getStreamImage(HIRICAMM hiricamm, ArrayList<IddkImage> v, IddkInteger nImages, IddkCaptureStatus captureStatus) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        return getStreamImage_ex(hiricamm, v, nImages, captureStatus);
    }

    /**
     * Uploads a template and reads back its summary: template version, creator version and four
     * iris counts from a 12-byte status.
     */
    public synchronized IddkResult getTemplateInfo(HIRICAMM hiricamm, IddkDataBuffer tmpl, IddkTemplateInfo templateInfo) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (tmpl == null || tmpl.getData() == null || templateInfo == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // The limit is strict, so a template of exactly 700416 bytes is refused here.
        if (tmpl.getData().length >= 700416) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Copied into the shared buffer, unlike the templates that compare11WithTemplate sends by
        // swapping arrays.
        gIOBuffer.length = tmpl.getData().length;
        System.arraycopy(tmpl.getData(), 0, gIOBuffer.data, 0, (int) gIOBuffer.length);

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(tmpl.getData().length);

        // The command block holds just the 4-byte length; the template travels as bulk input.
        error = fwProtocol.executeWithInput((short) FirmwareCommand.IDK_GetTemplateInfo, 4, 12,
                gIOBuffer, hiricamm.getHandle());

        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        if (error.getValue() == IddkResult.IDDK_OK) {
            bb = ByteBuffer.wrap(fwProtocol.getStatusBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Read in the same order as getEnrolleeInfo's status.
            templateInfo.setTemplateVersion(bb.getInt());
            templateInfo.setCreatorVersion(bb.getInt());
            templateInfo.setLeftIrisCount(bb.get());
            templateInfo.setRightIrisCount(bb.get());
            templateInfo.setUnknownIrisCount(bb.get());
            templateInfo.setTotalIrisCount(bb.get());
        }

        return error;
    }

    /**
     * Initializes the camera and sizes all capture buffers from the width and height it reports.
     * It deinitializes first when already initialized. The initialized flag is set only after
     * every allocation succeeds. For 640x480: raw stream buffer 614410 bytes, each result buffer
     * 616448, each raw image 307200, template buffer 614400.
     */
    public IddkResult initCamera(HIRICAMM hiricamm, IddkInteger imageWidth, IddkInteger imageHeight) {
        synchronized (this) {
            UsbLog.writeToFile("-->initCamera", UsbLog.LEVEL_IDDK);
            IddkResult error = new IddkResult(IddkResult.IDDK_OK);
            if (gUsbController == null) {
                error.setValue(IddkResult.IDDK_FAILED);
                return error;
            }

            int index = findDeviceHandle(hiricamm);
            if (index < 0) {
                error.setValue(IddkResult.IDDK_INVALID_HANDLE);
                return error;
            }

            if (!gUsbController.checkIfDeviceOpened()) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
                return error;
            }

            // A previous deinit failure stops initialization only for a device I/O failure; other
            // deinit results fall through to the init command.
            if (gCaptureInfo.initialized) {
                error = deinitCamera(hiricamm);
                if (error.getValue() == IddkResult.IDDK_DEVICE_IO_FAILED) {
                    return error;
                }
            }

            // The 8-byte status carries width and height as little-endian ints.
            error = fwProtocol.executeSimple((short) FirmwareCommand.SE_InitCamera,
                    0, 8, hiricamm.getHandle());

            if (error.getValue() != IddkResult.IDDK_OK) {
                return error;
            }

            byte[] params = new byte[8];
            fwProtocol.getStatusBlkData(params, 8);
            ByteBuffer bb = ByteBuffer.wrap(params);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // These replace the capture defaults and are echoed to the caller when outputs are
            // given.
            gCaptureInfo.width = bb.getInt();
            gCaptureInfo.height = bb.getInt();

            if (imageWidth != null) {
                imageWidth.setValue(gCaptureInfo.width);
            }

            if (imageHeight != null) {
                imageHeight.setValue(gCaptureInfo.height);
            }

            // Two frames plus the 10-byte stream header, enough for a binocular stream reply.
            if (!gRawBuffer.safeAlloc(gCaptureInfo.width * gCaptureInfo.height * 2
                    + 10)) {
                error.setValue(IddkResult.IDDK_MEMORY_ALLOCATION_FAILED);
                return error;
            }

            // Both eye slots get equal buffers; each raw image holds exactly one frame, which
            // getStreamImage_ex compares against the reported frame size.
            for (int i = 0; i < 2; i++) {
                if (!gResultBuffer[i].safeAlloc((gCaptureInfo.height * gCaptureInfo.width
                        + 1024) * 2)) {
                    error.setValue(IddkResult.IDDK_MEMORY_ALLOCATION_FAILED);
                    return error;
                }

                gRawImages[i].setImageData(new byte[gCaptureInfo.height * gCaptureInfo.width]);
            }

            // Sized at two frames of bytes for the encrypted result template reply.
            if (!gResultTemplateBuffer.safeAlloc(gCaptureInfo.height * gCaptureInfo.width * 2)) {
                error.setValue(IddkResult.IDDK_MEMORY_ALLOCATION_FAILED);
                return error;
            }

            // Only now do capture and deinit calls accept the device as initialized.
            gCaptureInfo.initialized = true;

            UsbLog.writeToFile("<--initCamera", UsbLog.LEVEL_IDDK);

            return error;
        }
    }

    /**
     * Loads the gallery with a receive timeout of 59, then sets it back to 10. Any output may be
     * null; with ids null on newer firmware, no ID list is requested.
     */
    public synchronized IddkResult loadGallery(HIRICAMM hiricamm, ArrayList<String> ids,
            IddkInteger numOfIds, IddkInteger usedSlots, IddkInteger maxSlots) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // Unlike the gallery info calls, no check requires at least one output.
        error = getGalleryInfoCommand(hiricamm, (short) FirmwareCommand.GAL_LoadGallery,
                (short) 59, ids, numOfIds, usedSlots, maxSlots);
        return error;
    }

    /**
     * Sends the lock command with no payload and no status data.
     */
    public synchronized IddkResult lockDevice(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error = fwProtocol.executeSimple((short) FirmwareCommand.MAN_LockDevice, 0, 0, hiricamm.getHandle());
        return error;
    }

    /**
     * Logs in with a role byte followed by the ID plus NUL; for ID "abc" the command length is 5.
     */
    public synchronized IddkResult login(HIRICAMM hiricamm, String id, IddkSystemRole role) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (id == null || role == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        index = validateId(id);
        error.setValue(index);

        if (index != 0) {
            UsbLog.writeToFile(
                    String.format("login(). Validate ID failed: '%s'", id), UsbLog.LEVEL_IDDK);
            return error;
        }

        // Written straight into the command block; bb.position() is the role byte plus the
        // terminated ID.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(role.byteValue());
        bb.put(id.getBytes());
        bb.put((byte) 0);

        error = fwProtocol.executeSimple((short) FirmwareCommand.MAN_Login, bb.position(),
                0, hiricamm.getHandle());

        return error;
    }

    /**
     * Sends the logout command with no payload.
     */
    public synchronized IddkResult logout(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error = fwProtocol.executeSimple((short) FirmwareCommand.MAN_Logout, 0, 0, hiricamm.getHandle());
        return error;
    }

    /**
     * Opens a device by name and returns its handle through hiricamm. An already open name returns
     * DEVICE_ALREADY_OPEN with the existing handle. After a successful open it reads the firmware
     * version, stores it in gFirmwareVersion and refuses unsupported main versions. Only
     * communication standard 1 can open devices.
     */
    public IddkResult openDevice(String szDevName, HIRICAMM hiricamm) {
        synchronized (this) {
            IddkResult error = new IddkResult(IddkResult.IDDK_OK);

            if (gUsbController == null) {
                error.setValue(IddkResult.IDDK_FAILED);
                return error;
            }

            if (szDevName == null || szDevName.isEmpty() || hiricamm == null) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }

            if (gIddkConfig.getCommStd().getValue() == 1) {
                ArrayList<String> dstDevList = new ArrayList<String>();

                // With no scan yet, it scans first. scanDevices also closes all devices and
                // empties both open lists.
                if (gNumOfDevices == 0) {
                    error = scanDevices(dstDevList);
                    if (error.getValue() != IddkResult.IDDK_OK) {
                        return error;
                    }

                    if (dstDevList.size() == 0) {
                        error.setValue(IddkResult.IDDK_DEVICE_NOT_FOUND);
                        return error;
                    }
                }

                // Matching by name returns the registered handle rather than opening the device
                // again.
                for (int i = 0; i < gOpenDevices.size(); i++) {
                    if (gOpenDevices.get(i).equals(szDevName)) {
                        error.setValue(IddkResult.IDDK_DEVICE_ALREADY_OPEN);
                        hiricamm.setHandle(gDeviceHandles.get(i).intValue());
                        return error;
                    }
                }

                // Checked after the duplicate test, so reopening a registered name still succeeds
                // when two are open.
                if (gOpenDevices.size() >= MAX_OF_DEVICE_OPEN) {
                    error.setValue(IddkResult.IDDK_TOO_MANY_OPEN_DEVICES);
                    return error;
                }

                // The controller returns 0 on success, -7 for denied access and -8 for a missing
                // device; any other value maps to open failed.
                int nResult = gUsbController.openDevice(szDevName);
                if (nResult == 0) {
                    int descriptor = gUsbController.getDeviceDescriptor(szDevName);
                    if (descriptor == -1) {
                        error.setValue(IddkResult.IDDK_DEVICE_OPEN_FAILED);
                        return error;
                    }

                    gOpenDevices.add(szDevName);
                    gDeviceHandles.add(descriptor);
                    hiricamm.setHandle(descriptor);
                } else if (nResult == -7) {
                    // Access and not-found errors get their own result codes so callers can tell
                    // them apart from a generic failure.
                    error.setValue(IddkResult.IDDK_DEVICE_ACCESS_DENIED);
                } else if (-8 == nResult) {
                    error.setValue(IddkResult.IDDK_DEVICE_NOT_FOUND);
                } else {
                    error.setValue(IddkResult.IDDK_DEVICE_OPEN_FAILED);
                }
            } else {
                error.setValue(IddkResult.IDDK_DEVICE_OPEN_FAILED);
            }

            if (error.getValue() == IddkResult.IDDK_OK) {
                // checking for fw version and sub fw version
                IddkInteger fwVersion = new IddkInteger();
                IddkInteger subFwVersion = new IddkInteger();

                // Reset before reading, so a failed read leaves version 0 and the lowest-version
                // code paths for later calls.
                gFirmwareVersion = 0;
                error = readFirmwareVersion(hiricamm, fwVersion, subFwVersion);
                if (error.getValue() == IddkResult.IDDK_OK) {
                    // A non-zero sub version takes the place of the main version. For example,
                    // main 0x00030017 with sub 0x00040002 gives 0x00040002.
                    gFirmwareVersion = subFwVersion.getValue() == 0 ? fwVersion
                            .getValue() : subFwVersion.getValue();

                    // The protocol gets only the sub version, which is 0 when none was read.
                    fwProtocol.setFirmwareVersion(subFwVersion.getValue());

                    fwVersion.setValue(gFirmwareVersion);
                    // Main version is the upper 16 bits, so 0x00040002 gives 4, found in
                    // gSupportedDeviceVersions.
                    int nMainVersion = (fwVersion.getValue() & 0xFFFF0000) >> 16;

                    // Versions whose upper 16 bits are zero skip the support check entirely.
                    if ((gFirmwareVersion & 0xFFFF0000) > 0) {
                        error.setValue(IddkResult.IDDK_VERSION_INCOMPATIBLE);
                        for (int i = 0; i < gSupportedDeviceVersions.length; i++) {
                            if (nMainVersion == gSupportedDeviceVersions[i]) {
                                error.setValue(IddkResult.IDDK_OK);
                                break;
                            }
                        }
                    }
                }
            }

            if (error.getValue() == IddkResult.IDDK_OK) {
                // Runs only after a successful version check: sets the binocular flag and
                // optionally resets the device.
                setOpeningDev(hiricamm);
            }

            return error;
        }
    }

    /**
     * Requires an initialized camera. It sends the operate-capture command, then stops and drops
     * the worker thread without stopping the capture on the device.
     */
    public synchronized IddkResult operateCapture(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (!checkIfDeviceInit()) {
            error.setValue(IddkResult.IDDK_SE_NOT_INIT);
            return error;
        }

        error = fwProtocol.executeSimple((short) FirmwareCommand.SE_OperateCapture, 0, 0, hiricamm.getHandle());

        // The thread is stopped after the command is sent, whatever the command's result.
        if (gCaptureThread != null) {
            gCaptureThread.stopThread(-1);
        }
        gCaptureThread = null;

        return error;
    }

    /**
     * Supports only the soft reset, sent as ioctl 18 with an empty data object; every other code
     * returns unsupported. Unlike most calls, this one takes no instance lock.
     */
    public IddkResult recovery(HIRICAMM hiricamm, IddkRecoveryCode recoveryCode) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
        } else if (findDeviceHandle(hiricamm) < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
        } else if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
        } else if (recoveryCode == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
        } else if (recoveryCode.getValue() == IddkRecoveryCode.IDDK_SOFT_RESET) {
            // A negative ioctl return is reported as a device I/O failure.
            if (gUsbController.ioclt(18,
                    new UsbDataObject(), hiricamm.getHandle()) < 0) {
                error.setValue(IddkResult.IDDK_DEVICE_IO_FAILED);
            }
        } else {
            error.setValue(IddkResult.IDDK_UNSUPPORTED_COMMAND);
        }

        return error;
    }

    /**
     * Sends two flag bytes, reset-all and reset-model, each 1 when requested, with a receive
     * timeout of 200, then sets the timeout back to 10.
     */
    public synchronized IddkResult resetCertificates(HIRICAMM hiricamm, boolean bResetAll, boolean bResetModel) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        fwProtocol.setRxTimeout((byte) 200);

        // Both bytes start at 0 so that an unrequested reset is sent as 0.
        byte buff[] = new byte[2];
        buff[1] = buff[0] = 0;
        if (bResetAll) {
            buff[0] = (byte) 0x01;
        }
        if (bResetModel) {
            buff[1] = (byte) 0x01;
        }

        fwProtocol.setCommandBlkData(buff, buff.length);
        error = fwProtocol.executeSimple((short) FirmwareCommand.CAM_ResetCertificates, 2, 0, hiricamm.getHandle());

        fwProtocol.setRxTimeout((byte) 10);

        return error;
    }

    /**
     * Scans for devices into the caller's list and records the count. When a scan runs, it also
     * closes every device and clears both open lists, so every earlier handle becomes invalid. A
     * failed scan empties the caller's list.
     */
    public synchronized IddkResult scanDevices(ArrayList<String> pszDevList) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        // Reset before any check, so an early return still leaves the count at 0 and the next
        // openDevice scans again.
        gNumOfDevices = 0;

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        if (pszDevList == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (gIddkConfig.getCommStd().getValue() == 2) {
            error.setValue(IddkResult.IDDK_UNSUPPORTED_COMMAND);
            return error;
        }

        // 0 means the scan worked; an empty result is then reported as device-not-found.
        int nResult = gUsbController.scanDevice(pszDevList);
        if (nResult == 0) {
            gNumOfDevices = pszDevList.size();
            if (pszDevList.size() == 0) {
                error.setValue(IddkResult.IDDK_DEVICE_NOT_FOUND);
            }
        } else {
            error.setValue(IddkResult.IDDK_DEV_RUNTIME_EXCEPTION);
            pszDevList.clear();
        }

        // Closing and forgetting all devices happens after every scan that reached the controller,
        // whether it succeeded or failed.
        gUsbController.closeDevices();
        gOpenDevices.clear();
        gDeviceHandles.clear();

        return error;
    }

    /**
     * Validates the configuration for the firmware version, serializes it in the layout
     * getDeviceConfig reads, and uploads it through gIOBuffer. The payload is 20 bytes for older
     * firmware, 42 for newer firmware and 46 with power management. The command block holds only
     * the payload length.
     */
    public synchronized IddkResult setDeviceConfig(HIRICAMM hiricamm, IddkDeviceConfig config) {
        UsbLog.writeToFile("-->setDeviceConfig", UsbLog.LEVEL_IDDK);
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            UsbLog.writeToFile("setDeviceConfig(). INVALID HANDLE", UsbLog.LEVEL_IDDK);
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (config == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // Encryption mode must be 0 or 1.
        if (config.getEncryptionMode() != 0
                && config.getEncryptionMode() != 1) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // allowed range 0.8 to 1.1
        if (config.getDeduplicationThreshold() < 0.8F
                || config.getDeduplicationThreshold() > 1.1F) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // allowed range 0.8 to 1.1
        if (config.getAuthenThreshold() < 0.8F
                || config.getAuthenThreshold() > 1.1F) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Stream scale must be 1, 2, 4, 8 or 16, and stream format must be 2.
        if (config.getStreamScale() != 1 && config.getStreamScale() != 2 && config.getStreamScale() != 4
                && config.getStreamScale() != 8 && config.getStreamScale() != 16) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Any stream format other than 2 is refused.
        if (config.getStreamFormat() != 2) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (config.getCompressionQuality() < 1
                || config.getCompressionQuality() > 100) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Newer firmware also checks flow control (0 or 1) and, when margin checking is on, both
        // ratios in (0, 1].
        if (gFirmwareVersion > 0x0002001B) {
            if (config.getFlowControl() != 1 && config.getFlowControl() != 0) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
            if (config.isCheckImageMargin() == true) {
                if (config.getLeftRightRatio() <= 0 || config.getLeftRightRatio() > 1.0 ||
                    config.getTopBottomRatio() <= 0 || config.getTopBottomRatio() > 1.0) {
                    error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                    return error;
                }
            }
        }

        // Sleep mode must be 1, 2 or 4, and the timeout either 0 or at least 10. Both are checked
        // only for firmware with power management.
        if (gFirmwareVersion >= FW_VERSION_THAT_HAVE_PM) {
            if (config.getSleepMode() != 1 &&
                config.getSleepMode() != 2 &&
                config.getSleepMode() != 4) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
            // For example, 0 and 10 pass, while 5 and -1 are refused.
            if (config.getSleepTimeout() < 0 || (config.getSleepTimeout() > 0 && config.getSleepTimeout() < 10)) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // 46 bytes fit the largest layout; ByteBuffer.allocate zero-fills, so skipped reserved
        // bytes are sent as zeros.
        ByteBuffer bb = ByteBuffer.allocate(46);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.put(config.getEncryptionMode());
        bb.put((byte) (config.isEnableDeduplication() ? 1 : 0));
        bb.putFloat(config.getDeduplicationThreshold());
        bb.putFloat(config.getAuthenThreshold());
        bb.put((byte)(config.isSupervisedEnrollment() ? 1 : 0));
        bb.put((byte)(config.isDataClosure() ? 1 : 0));
        bb.put((byte)(config.isEnableStream() ? 1 : 0));
        bb.put(config.getStreamScale());
        bb.put(config.getStreamFormat());
        bb.put(config.getCompressionQuality());
        // Field order and widths match getDeviceConfig's reads exactly; changing one side means
        // changing the other.
        bb.putInt(config.getBaudrate());
        if (gFirmwareVersion > 0x0002001B) {
            bb.put(config.getFlowControl());
            bb.put((byte) (config.isCheckImageMargin() ? 1 : 0));
            bb.putFloat(config.getLeftRightRatio());
            bb.putFloat(config.getTopBottomRatio());
            // The sleep fields go only to firmware with power management, as getDeviceConfig reads
            // them.
            if (gFirmwareVersion >= FW_VERSION_THAT_HAVE_PM) {
                bb.put((byte)(config.isEnableDeepsleepInterrupt() ? 1 : 0));
                bb.put(config.getSleepMode());
                ByteBuffer bb1 = ByteBuffer.allocate(4);
                bb1.order(ByteOrder.LITTLE_ENDIAN);
                bb1.putInt(config.getSleepTimeout());
                // Only the low two bytes of the timeout are sent, for example 300 is sent as 0x2C
                // 0x01.
                bb.put(bb1.get(0));
                bb.put(bb1.get(1));
            }
            // Skips the 12 reserved bytes; they stay zero from the allocation.
            bb.position(bb.position() + 12);
        }
        // After flip, limit is the payload size: 20, 42 or 46 bytes depending on firmware.
        bb.flip();

        // The payload is copied out before the same buffer is reused, so the next write cannot
        // corrupt it.
        System.arraycopy(bb.array(), 0, gIOBuffer.data, 0, bb.limit());
        gIOBuffer.length = bb.limit();
        // Writes the payload length into the first 4 bytes of the same backing array, over bytes
        // already copied to gIOBuffer.
        bb.putInt(bb.limit());
        bb.flip();

        // Those first 4 bytes, the length, become the whole command block, matching command length
        // 4.
        fwProtocol.setCommandBlkData(bb.array(), 4);

        error = fwProtocol.executeWithInput((short) FirmwareCommand.CAM_SetDeviceConfig, 4, 0, gIOBuffer, hiricamm.getHandle());
        if (error.getValue() != IddkResult.IDDK_OK) {
            return error;
        }

        UsbLog.writeToFile("<--setDeviceConfig", UsbLog.LEVEL_IDDK);
        return error;
    }

    /**
     * Sets a user's role: a role byte followed by the ID plus NUL, sent as a command of ID length
     * + 2 bytes. For ID "abc" that is 5 bytes.
     */
    public synchronized IddkResult setUserRole(HIRICAMM hiricamm, String id, IddkSystemRole role) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (id == null || role == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        index = validateId(id);
        error.setValue(index);

        if (index != 0) {
            UsbLog
                    .writeToFile(String.format(
                            "setUserRole(). Validate ID failed: '%s'", id),
                            UsbLog.LEVEL_IDDK);
            return error;
        }

        // gIOBuffer.length only holds the command size here; no bulk data is sent.
        gIOBuffer.length = id.length() + 2;

        ByteBuffer bb = ByteBuffer.allocate((int) gIOBuffer.length);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(role.byteValue());
        bb.put(id.getBytes());
        bb.put((byte) 0);
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.limit());
        error = fwProtocol.executeSimple((short) FirmwareCommand.MAN_SetUserRole, (int) gIOBuffer.length,
                0, hiricamm.getHandle());

        return error;
    }

    /**
     * Switches LED id 4 off, then sends a 5-byte block: the sleep code byte and a little-endian
     * wake-time int. On success it waits 1.5 s while still holding the instance lock, and closes
     * the device for deep sleep.
     */
    public synchronized IddkResult sleepDevice(HIRICAMM hiricamm, IddkSleepCode sleepCode, int wakeTime) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (sleepCode == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        if (sleepCode.getValue() != IddkSleepCode.IDDK_PM_STANDBY
            && sleepCode.getValue() != IddkSleepCode.IDDK_PM_SLEEP
            && sleepCode.getValue() != IddkSleepCode.IDDK_PM_DEEPSLEEP) {
            error.setValue(IddkResult.IDDK_UNSUPPORTED_COMMAND);
            return error;
        }

        // need to turn off led
        controlLed(hiricamm, new IddkLedId(4), false, 1000);

        // 1 + 4 = 5 bytes, matching the command length below.
        ByteBuffer bb = ByteBuffer.allocate(5);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(sleepCode.byteValue());
        bb.putInt(wakeTime);
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.array().length);
        error = fwProtocol.executeSimple((short) FirmwareCommand.PM_Sleep, 5, 0, hiricamm.getHandle());
        // The wait and the close happen only when the device accepted the sleep command.
        if (error.getValue() == IddkResult.IDDK_OK) {
            try {
                // wait 1.5 s
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // After deep sleep the handle is unregistered, so later calls with it return invalid
            // handle until the device is opened again.
            if (sleepCode.getValue() == IddkSleepCode.IDDK_PM_DEEPSLEEP) {
                closeDevice(hiricamm);
            }
        }

        return error;
    }

    /**
     * Starts a capture. It needs an initialized camera. It stops any worker thread and current
     * capture first, then validates the parameters and sends a 7-byte block: mode, image count
     * short, quality, operation mode, spoofing flag and eye. Only with a callback does it start
     * the worker that runs captureProcess.
     */
    public synchronized IddkResult startCapture(
            HIRICAMM hiricamm, IddkCaptureMode captureMode,int outputImageCount, IddkQualityMode qualityMode,
            IddkCaptureOperationMode operationMode, IddkEyeSubType captureWhich, boolean nEnableSpoofingDetection, IddkCaptureProc callback) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (!checkIfDeviceInit()) {
            error.setValue(IddkResult.IDDK_SE_NOT_INIT);
            return error;
        }

        if (captureMode == null || qualityMode == null || operationMode == null || captureWhich == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Any earlier worker is stopped before a new capture begins, so two loops never share
        // gCaptureInfo.
        if (gCaptureThread != null) {
            gCaptureThread.stopThread(-1);
        }

        // Called before validation, so even a call rejected below ends a capture in progress; when
        // nothing is capturing this returns an ignored start/stop failure.
        stopCapture(hiricamm);

        // Operator-initiated auto capture needs firmware newer than 0x0002001B. Mono devices
        // accept only the unknown eye, and the image count must be 1 to 600.
        if ((operationMode.getValue() != IddkCaptureOperationMode.IDDK_AUTO_CAPTURE && operationMode
                .getValue() != IddkCaptureOperationMode.IDDK_OPERATOR_INITIATED_AUTO_CAPTURE)
                ||
                (qualityMode.getValue() != IddkQualityMode.IDDK_QUALITY_NORMAL &&
                 qualityMode.getValue() != IddkQualityMode.IDDK_QUALITY_HIGH &&
                 qualityMode.getValue() != IddkQualityMode.IDDK_QUALITY_VERY_HIGH) ||
                outputImageCount <= 0 || outputImageCount > MAX_TIMES_FRAMES_CAPTURE ||
                (captureMode.getValue() != IddkCaptureMode.IDDK_TIMEBASED &&
                captureMode.getValue() != IddkCaptureMode.IDDK_FRAMEBASED) ||
                (gFirmwareVersion <= 0x0002001B &&
                 operationMode.getValue() == IddkCaptureOperationMode.IDDK_OPERATOR_INITIATED_AUTO_CAPTURE) ||
                ((!mIsBinoDevice && captureWhich.getValue() != IddkEyeSubType.IDDK_UNKNOWN_EYE) ||
                 (mIsBinoDevice &&
                  (captureWhich.getValue() != IddkEyeSubType.IDDK_LEFT_EYE &&
                   captureWhich.getValue() != IddkEyeSubType.IDDK_RIGHT_EYE &&
                   captureWhich.getValue() != IddkEyeSubType.IDDK_UNKNOWN_EYE &&
                   captureWhich.getValue() != IddkEyeSubType.IDDK_BOTH_EYE)))
            ) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // Cleared before the request is built, so a failed start leaves no callback set.
        gCaptureInfo.callback = null;
        gCaptureInfo.userData = null;

        // 1 + 2 + 1 + 1 + 1 + 1 = 7 bytes, matching the command length passed below.
        ByteBuffer bb = ByteBuffer.allocate(7);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte)(captureMode.getValue()));

        gCaptureInfo.captureMode = captureMode.getValue();

        // The count goes out as a little-endian short; 600, the largest allowed, fits.
        bb.putShort((short)outputImageCount);

        bb.put((byte)(qualityMode.getValue()));
        bb.put((byte)(operationMode.getValue()));
        gCaptureInfo.operationMode = operationMode.getValue();

        bb.put((byte)(nEnableSpoofingDetection ? 1 : 0));
        gCaptureInfo.captureFlag = (byte)(nEnableSpoofingDetection ? 1 : 0);

        bb.put((byte)captureWhich.getValue());
        gCaptureInfo.eyeType = (byte)captureWhich.getValue();
        bb.flip();

        fwProtocol.setCommandBlkData(bb.array(), bb.limit());
        // Streaming is set before the command, so the worker asks for frames from its first pass.
        gCaptureInfo.streaming = true;

        gCaptureInfo.callback = callback;

        error = fwProtocol.executeSimple((short) FirmwareCommand.SE_StartCapture, 7, 0, hiricamm.getHandle());
        if (error.getValue() != IddkResult.IDDK_OK)
            return error;

        // Set only after the device accepted the start; getStreamImage_ex and stopCapture depend
        // on it.
        gCaptureInfo.capturing = true;

        // Without a callback no worker runs; the caller polls getStreamImage and getCaptureStatus
        // itself.
        if (gCaptureInfo.callback != null) {
            if (gCaptureThread == null) {
                gCaptureThread = new FirmwareThread();
            }

            // If the thread cannot start, the capture just begun on the device is stopped and a
            // thread failure is returned.
            if (!gCaptureThread.startThread(gCaptureProc, this, hiricamm)) {
                error.setValue(IddkResult.IDDK_THREAD_FAILED);
                stopCapture(hiricamm);
            }
        }

        return error;
    }

    /**
     * Stops the capture on the device when one is marked active, then stops and drops the worker
     * thread in every case. With no active capture it returns a start/stop failure but still stops
     * the thread.
     */
    public synchronized IddkResult stopCapture(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (!checkIfDeviceInit()) {
            error.setValue(IddkResult.IDDK_SE_NOT_INIT);
            return error;
        }

        // The flag is cleared before the command, so a failed stop still ends frame fetching in
        // getStreamImage_ex.
        if (gCaptureInfo.capturing) {
            gCaptureInfo.capturing = false;
            error = fwProtocol.executeSimple((short) FirmwareCommand.SE_StopCapture, 0, 0, hiricamm.getHandle());
        } else {
            error.setValue(IddkResult.IDDK_SE_STARTSTOP_CAPTURE_FAILED);
        }

        // Happens after the stop command, so the worker sees capturing false and its status polls
        // can pick up the final status first.
        if (gCaptureThread != null) {
            gCaptureThread.stopThread(-1);
        }
        gCaptureThread = null;

        return error;
    }

    /**
     * Forwards to sendEnrollIdCommand with command code 36867, the counterpart of enrollAsAdmin's
     * code.
     */
    public synchronized IddkResult unenrollAdmin(HIRICAMM hiricamm, String id) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // ID validation and the NUL-terminated command block are handled by sendEnrollIdCommand.
        error = sendEnrollIdCommand(hiricamm, 36867, id);
        return error;
    }

    /**
     * A null ID removes every enrollment; otherwise the validated ID plus NUL is sent to remove
     * that one ID.
     */
    public synchronized IddkResult unenrollTemplate(HIRICAMM hiricamm, String id) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        // The unenroll-all command has no payload, so no ID check applies.
        if (id == null) {
            error = fwProtocol.executeSimple((short) FirmwareCommand.GAL_UnenrollAll, 0, 0,
                    hiricamm.getHandle());
        } else {
            error.setValue(validateId(id));
            if (error.getValue() != IddkResult.IDDK_OK) {
                return error;
            }

            // Written in place in the command block; bb.position() is the terminated ID length.
            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
            bb.put(id.getBytes());
            bb.put((byte) 0);

            IddkResult ret = fwProtocol.executeSimple((short) FirmwareCommand.GAL_Unenroll, bb.position(),
                    0, hiricamm.getHandle());
            error = ret;
        }
        return error;
    }

    /**
     * Sends the unlock command with no payload.
     */
    public synchronized IddkResult unlockDevice(HIRICAMM hiricamm) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        error = fwProtocol.executeSimple((short) FirmwareCommand.MAN_UnlockDevice,
                0, 0, hiricamm.getHandle());
        return error;
    }

    /**
     * Replaces the camera certificate. The command block holds two little-endian ints, the old and
     * new lengths. gIOBuffer carries the old certificate followed directly by the new one: with
     * lengths 100 and 200, the new one starts at byte 100 and 300 bytes are sent.
     */
    public synchronized IddkResult updateCameraCertificate(HIRICAMM hiricamm, IddkDataBuffer oldCertificateData, IddkDataBuffer newCertificateData) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);

        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }
        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (oldCertificateData == null || newCertificateData == null || newCertificateData.getData() == null
                || oldCertificateData.getData() == null) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        // 8 bytes in all, two lengths, so bb.position() is 8 when the command is sent.
        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(oldCertificateData.getData().length);
        bb.putInt(newCertificateData.getData().length);

        // Both certificates are copied into the shared array back to back; the device splits them
        // using the two lengths.
        System.arraycopy(oldCertificateData.getData(), 0, gIOBuffer.data, 0, oldCertificateData.getData().length);
        System.arraycopy(newCertificateData.getData(), 0, gIOBuffer.data, oldCertificateData.getData().length, newCertificateData.getData().length);
        gIOBuffer.length = oldCertificateData.getData().length + newCertificateData.getData().length;

        // The receive timeout is set to 10 both before and after the exchange.
        fwProtocol.setRxTimeout((byte) 10);
        error = fwProtocol.executeWithInput(
                (short) FirmwareCommand.CAM_UpdateCameraCertificate, bb.position(),
                0, gIOBuffer, hiricamm.getHandle());
        fwProtocol.setRxTimeout((byte) 10);

        return error;
    }

    /**
     * Uploads a customer certificate of at most 700416 bytes by lending its array to gIOBuffer.
     * The command block holds only the length.
     */
    public synchronized IddkResult updateCustomerCertificate(HIRICAMM hiricamm, IddkDataBuffer certificate) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (certificate == null || certificate.getData() == null
                || (certificate.getData().length > 700416)) {
            error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
            return error;
        }

        ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(certificate.getData().length);

        // The shared array is restored after the exchange whatever its result.
        byte[] temp = gIOBuffer.data;
        gIOBuffer.data = certificate.getData();
        gIOBuffer.length = gIOBuffer.data.length;

        fwProtocol.setRxTimeout((byte) 10);
        error = fwProtocol.executeWithInput((short) FirmwareCommand.CAM_UpdateCustomerCertificate, 4, 0,
                gIOBuffer, hiricamm.getHandle());
        fwProtocol.setRxTimeout((byte) 10);

        gIOBuffer.data = temp;
        return error;
    }

    /**
     * Updates nonvolatile user info. Null info sends a simple command with a 4-byte zero block.
     * Otherwise the data, 1 to 700416 bytes, is staged in gIOBuffer with its length as the command
     * block.
     */
    public synchronized IddkResult updateNonvolatileInfo(HIRICAMM hiricamm, IddkDataBuffer info) {
        IddkResult error = new IddkResult(IddkResult.IDDK_OK);
        if (gUsbController == null) {
            error.setValue(IddkResult.IDDK_FAILED);
            return error;
        }

        int index = findDeviceHandle(hiricamm);
        if (index < 0) {
            error.setValue(IddkResult.IDDK_INVALID_HANDLE);
            return error;
        }

        if (!gUsbController.checkIfDeviceOpened()) {
            error.setValue(IddkResult.IDDK_DEVICE_NOT_OPEN);
            return error;
        }

        if (info != null) {
            if (info.getData() == null
                    || info.getData().length > 700416
                    || info.getData().length <= 0) {
                error.setValue(IddkResult.IDDK_INVALID_PARAMETER);
                return error;
            }
        }

        // Four zero bytes act as the length field when no data is given.
        if (info == null) {
            byte[] activationOption = new byte[4];
            fwProtocol.setCommandBlkData(activationOption, activationOption.length);
            error = fwProtocol.executeSimple((short) FirmwareCommand.CAM_UpdateUserNonvolatileInfo, 4, 0, hiricamm.getHandle());
        } else {
            // The command block holds the data length; the data itself is copied into gIOBuffer
            // for the bulk send.
            ByteBuffer bb = ByteBuffer.wrap(fwProtocol.getCommandBlkData());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(info.getData().length);

            if (info.getData().length > 0) {
                System.arraycopy(info.getData(), 0, gIOBuffer.data, 0, info.getData().length);
                gIOBuffer.length = info.getData().length;
            }
            error = fwProtocol.executeWithInput((short) FirmwareCommand.CAM_UpdateUserNonvolatileInfo, 4, 0, gIOBuffer, hiricamm.getHandle());
        }
        return error;
    }
}
