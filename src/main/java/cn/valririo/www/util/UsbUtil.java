package cn.valririo.www.util;

import android.hardware.usb.UsbDevice;

/** USB device helpers for the printer layer. */
public class UsbUtil {

    /** The key that tells one attached device from another: vendor id, product id and device path. */
    public static String getDeviceKey(UsbDevice usbDevice) {
        return usbDevice.getVendorId() + "_" + usbDevice.getProductId() + "_" + usbDevice.getDeviceName();
    }
}
