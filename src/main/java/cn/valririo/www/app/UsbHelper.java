package cn.valririo.www.app;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.SdkUsbInfo;

/**
 * Lists the USB devices attached to the terminal as SdkUsbInfo, and which of the devices seen by the
 * previous listing have been detached since.
 */
public class UsbHelper {

    private final List<SdkUsbInfo> lastSeen = new ArrayList<>();
    private final List<SdkUsbInfo> detached = new ArrayList<>();

    public boolean isUsbEnabled() {
        return usbManager() != null;
    }

    /** The attached devices, in the order the system lists them; empty when there is no USB service. */
    public synchronized List<SdkUsbInfo> getUsbInfos() {
        List<SdkUsbInfo> infos = new ArrayList<>();
        UsbManager manager = usbManager();
        if (manager != null && manager.getDeviceList() != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                infos.add(toInfo(device));
            }
        }
        detached.clear();
        for (SdkUsbInfo old : lastSeen) {
            if (!contains(infos, old)) {
                detached.add(old);
            }
        }
        lastSeen.clear();
        lastSeen.addAll(infos);
        return infos;
    }

    /** The devices of the previous listing that the latest listing no longer showed. */
    public synchronized List<SdkUsbInfo> getDetachedUsbInfos() {
        return new ArrayList<>(detached);
    }

    public static SdkUsbInfo toInfo(UsbDevice device) {
        SdkUsbInfo info = new SdkUsbInfo();
        info.setVendorId(device.getVendorId());
        info.setProductId(device.getProductId());
        info.setDeviceName(device.getDeviceName());
        info.setVendorName(device.getManufacturerName() + "");
        info.setProductName(device.getProductName() + "");
        info.setSerialNumber(device.getSerialNumber());
        return info;
    }

    private static boolean contains(List<SdkUsbInfo> infos, SdkUsbInfo info) {
        for (SdkUsbInfo other : infos) {
            if (other.getVendorId() == info.getVendorId() && other.getProductId() == info.getProductId()
                    && String.valueOf(other.getDeviceName()).equals(String.valueOf(info.getDeviceName()))) {
                return true;
            }
        }
        return false;
    }

    private static UsbManager usbManager() {
        ManagerApp app = ManagerApp.getInstance();
        return app == null ? null : (UsbManager) app.getSystemService(Context.USB_SERVICE);
    }
}
