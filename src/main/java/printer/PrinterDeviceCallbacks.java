/*
 * Declares the device and storage access that the printer layer asks the app for through
 * PrinterManager's static deviceCallbacks field; while that field is null, PrinterManager skips
 * loading cloud printers and saving task records.
 */
package printer;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintTaskEntity;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.mo.SdkPrinterJob;

/**
 * Device and storage access the printer layer asks the app for.
 */
public interface PrinterDeviceCallbacks {
    List<String> getSerialPorts();

    void clearPrintJobs();

    void insertPrintJob(SdkPrinterJob job);

    void saveCloudPrinter(SdkCloudPrinter cloudPrinter);

    String getUsbDeviceKey(UsbDevice usbDevice);

    /**
     * PrinterManager saves one entity for each printer on each send attempt, with status 3 when
     * the print succeeded and 4 when it failed.
     */
    void savePrintTask(PrintTaskEntity entity);

    void updatePrintJob(SdkPrinterJob job);

    /**
     * PrinterManager.start passes "printType=?" with {"2"}, so each ? in selection takes the next
     * selectionArgs value.
     */
    ArrayList<SdkCloudPrinter> queryCloudPrinters(String selection, String[] selectionArgs);

    List<SdkPrinterJob> queryPrintJobs(String selection, String[] selectionArgs);
}
