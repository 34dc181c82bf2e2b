/*
 * Stand-in for a USB iris camera (vendor 0x1F63), the device the iris library drives. It is a
 * Robolectric shadow of UsbDeviceConnection (use with @Config(shadows = IrisCamera.class)) that
 * answers the camera firmware's protocol from its own state: 88-byte command blocks (signature
 * 0xADDE3201, little-endian) come in on the bulk OUT endpoint, followed there by the data phase
 * of a command that sends some (the device configuration); an 88-byte status block echoing
 * the command, its status and data area, then any data phase the command reads, go out on the
 * bulk IN endpoint; the firmware version comes by control transfer. attach() puts a camera in
 * Robolectric's UsbManager with permission granted.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class IrisCamera {

    static final int SIGNATURE = 0xADDE3201;
    static final int BLOCK = 88;
    static final int DATA_AREA = 76;

    /** The camera attached now; null when none is. */
    public static IrisCamera.Device attached;
    private static int nextDescriptor = 40;

    /** What the camera is and holds. */
    public static class Device {
        public int productId = 0xF001;
        public String serialNumber = "IRS" + (100000 + new java.util.Random().nextInt(900000));
        public short deviceTypeId = 0x0201;
        public int firmwareVersion = 0x00040005;
        public int width = 640;
        public int height = 480;
        /** A command the firmware answers with failStatus instead of doing it; 0 for none. */
        public int failCommand;
        public int failStatus = 0x1005;

        /** The configuration block as last set; getting it reads these bytes back. */
        byte[] config = new byte[0];
        /** Bytes of a configuration data phase still to come in; 0 when none is. */
        int configExpected;
        boolean initialized;
        boolean capturing;
        boolean imageReady;
        int statusPolls;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final ArrayDeque<Byte> toHost = new ArrayDeque<>();
        UsbDevice usbDevice;

        /** The test pattern the sensor sees: a diagonal gradient. */
        public byte pixel(int x, int y) {
            return (byte) ((x + y) & 0xFF);
        }
    }

    /** Attaches a new camera to the phone, permission granted, and returns it. */
    public static Device attach(Context context) {
        Device device = new Device();
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "camera", 0xFF, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        device.usbDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1F63, device.productId, 0, 0, 0,
                "camera maker", "iris camera", "1.0", new UsbConfiguration[] {configuration}, device.serialNumber,
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device.usbDevice, true);
        attached = device;
        return device;
    }

    private final int descriptor = nextDescriptor++;
    private boolean open = true;

    @Implementation
    protected int getFileDescriptor() {
        // Each connection gets the next number counting up from 40, not an open native descriptor
        // as the platform class returns.
        return descriptor;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        // Succeeds whenever a camera is attached, whatever interface or force is passed, whereas
        // the platform class asks the kernel for exclusive access and can fail.
        return attached != null;
    }

    @Implementation
    protected void close() {
        // Only marks this connection closed so later transfers return -1; nothing is released,
        // unlike the platform class.
        open = false;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        if (attached == null || !open) {
            return -1;
        }
        if (requestType == 0xC1 && (request == 2 || request == 225) && buffer != null && length >= 4) {
            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).putInt(request == 2 ? attached.firmwareVersion : 0);
            return 4;
        }
        return requestType == 0x41 || requestType == 0x02 ? 0 : -1;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        Device device = attached;
        if (device == null || !open) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            device.received.write(buffer, 0, length);
            if (device.configExpected > 0) {
                if (device.received.size() >= device.configExpected) {
                    device.config = Arrays.copyOf(device.received.toByteArray(), device.configExpected);
                    device.received.reset();
                    device.configExpected = 0;
                    reply(device, (short) 0x10C1, 0, new byte[DATA_AREA], new byte[0]);
                }
            } else if (device.received.size() >= BLOCK) {
                byte[] block = device.received.toByteArray();
                device.received.reset();
                command(device, ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN));
            }
            return length;
        }
        // With nothing queued this returns -1 at once and the timeout is never used, while the
        // platform class waits up to the timeout for data.
        if (device.toHost.isEmpty()) {
            return -1;
        }
        int count = 0;
        while (count < length && !device.toHost.isEmpty()) {
            buffer[count++] = device.toHost.poll();
        }
        return count;
    }

    private static void command(Device device, ByteBuffer block) {
        if (block.getInt() != SIGNATURE) {
            return;
        }
        block.getInt();
        short command = block.getShort();
        block.getShort();
        byte[] in = new byte[DATA_AREA];
        block.get(in);
        ByteBuffer status = ByteBuffer.allocate(DATA_AREA).order(ByteOrder.LITTLE_ENDIAN);
        byte[] payload = new byte[0];
        int code = 0;
        int which = command & 0xFFFF;
        if (which == device.failCommand) {
            code = device.failStatus;
        } else if (which == 0x1005) { // CAM_GetDeviceInfo
            payload = deviceInfo(device);
        } else if (which == 0x2003) { // SE_InitCamera
            device.initialized = true;
            status.putInt(device.width).putInt(device.height);
        } else if (which == 0x2009) { // SE_StartCapture
            if (device.initialized) {
                device.capturing = true;
                device.imageReady = false;
                device.statusPolls = 0;
            } else {
                code = 0x3001;
            }
        } else if (which == 0x200E) { // SE_GetCaptureStatus: ready, capturing, then complete
            if (device.capturing && ++device.statusPolls >= 3) {
                device.capturing = false;
                device.imageReady = true;
            }
            status.put((byte) (device.capturing ? device.statusPolls : device.imageReady ? 3 : 0));
        } else if (which == 0x200C) { // SE_GetResultImage
            if (device.imageReady && in[1] == 2) {
                payload = image(device, in[0]);
            } else {
                code = device.imageReady ? 0x3009 : 0x3005;
            }
        } else if (which == 0x10C1) { // CAM_SetDeviceConfig: its bytes follow as a data phase
            device.configExpected = ByteBuffer.wrap(in).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } else if (which == 0x10C0) { // CAM_GetDeviceConfig
            payload = device.config;
        } else if (which == 0x200A) { // SE_StopCapture
            device.capturing = false;
        } else if (which == 0x2007) { // SE_DeinitCamera
            device.initialized = false;
            device.capturing = false;
        } else if (which != 0x5001 && which != 0x200B && which != 0x9005) { // LED, clear, logout
            code = 0x1009;
        }
        if (payload.length > 0) {
            status.putInt(0, payload.length);
        }
        reply(device, command, code, status.array(), payload);
    }

    /** Queues a status block, then any data phase, for the host to read. */
    private static void reply(Device device, short command, int code, byte[] status, byte[] payload) {
        ByteBuffer reply = ByteBuffer.allocate(BLOCK).order(ByteOrder.LITTLE_ENDIAN);
        reply.putInt(SIGNATURE).putInt(BLOCK).putShort(command).putShort((short) code).put(status);
        for (byte b : reply.array()) {
            device.toHost.add(b);
        }
        for (byte b : payload) {
            device.toHost.add(b);
        }
    }

    private static void putText(ByteBuffer buffer, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        buffer.putInt(bytes.length).put(bytes);
    }

    private static byte[] deviceInfo(Device device) {
        ByteBuffer info = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        putText(info, "iris camera");
        putText(info, device.serialNumber);
        info.putShort(device.deviceTypeId).putInt(device.width).putInt(device.height);
        putText(info, "sensor");
        info.putInt(0).putInt(0);
        putText(info, "optics");
        info.putInt(0).putInt(0);
        info.putInt(device.firmwareVersion >> 16).putInt(device.firmwareVersion & 0xFFFF).putInt(0);
        byte[] bytes = new byte[info.position()];
        System.arraycopy(info.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    private static byte[] image(Device device, byte kind) {
        ByteBuffer image = ByteBuffer.allocate(10 + device.width * device.height).order(ByteOrder.LITTLE_ENDIAN);
        image.put(kind).put((byte) 2).putInt(device.width).putInt(device.height);
        for (int y = 0; y < device.height; y++) {
            for (int x = 0; x < device.width; x++) {
                image.put(device.pixel(x, y));
            }
        }
        return image.array();
    }
}
