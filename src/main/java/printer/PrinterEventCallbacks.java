/*
 * Declares the events and services that the printer layer asks the app for through
 * PrinterManager's static eventCallbacks field; PrinterManager.start calls notifyInit only when
 * that field is set.
 */
package printer;

import android.content.Intent;
import android.graphics.Point;

import print.receipt.Printer;

/**
 * Events the printer layer sends to the app.
 */
public interface PrinterEventCallbacks {
    void postSettingEvent(int type, long uid, int value);

    void post(Object event);

    void sendBroadcast(Intent intent);

    void runInBackground(Runnable runnable);

    void showToast(String msg);

    void notifyInit();

    boolean hasCashBox();

    Point getPreviewSize();

    void openDrawer();

    void showAmountToast(int amount, int type);

    boolean onDeviceEvent(Printer printer, int deviceType, String deviceName);
}
