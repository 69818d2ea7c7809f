// Stand-in for the USB AI box (a recognition machine plus its camera, driven over USB) and its manager; no such device is attached to this build, so it never reports ready and every detection fails.
package usb;

import cn.valririo.www.vo.ai.AiRespondData;

public class UsbDevicesManagerUtil {

    /** Answer of one detection sent to the box. */
    public interface DetectCallback {
        void error(String msg);

        void success(AiRespondData data);
    }

    /** Which of the box's two devices are present. */
    public interface DeviceStateListener {
        void onStateChanged(boolean hasMachine, boolean hasCamera);
    }

    private static final UsbDevicesManagerUtil INSTANCE = new UsbDevicesManagerUtil();

    public static UsbDevicesManagerUtil getInstance() {
        return INSTANCE;
    }

    /** True when both the machine and its camera are attached. */
    public boolean isDeviceReady() {
        return false;
    }

    /** Looks for the devices and reports what it found. */
    public void checkDevice(DeviceStateListener listener) {
        listener.onStateChanged(false, false);
    }

    /** Sends a JPEG picture to the box for recognition. */
    public void detect(byte[] jpeg, DetectCallback callback) {
        callback.error("未连接USB识别设备");
    }
}
