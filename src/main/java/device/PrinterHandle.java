package device;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * A printer reached through a cloud print service, known by its stored record.
 */
public interface PrinterHandle {
    SdkCloudPrinter getPrinter();
}
