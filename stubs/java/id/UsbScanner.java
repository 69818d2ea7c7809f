// Stand-in for the USB RFID reader (a device with its vendor SDK); no reader is attached here, so tags come only from scanEpc.
package id;

import app.scan.BaseScanner;

/** The USB RFID reader: device type 1 of the reader setting. */
public class UsbScanner extends BaseScanner {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getMinCount() {
        return 0;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public boolean isConnected() {
        return started;
    }
}
