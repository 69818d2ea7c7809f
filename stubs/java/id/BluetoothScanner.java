// Stand-in for the Bluetooth RFID reader (a device with its vendor SDK); no reader is attached here, so tags come only from scanEpc.
package id;

import app.scan.BaseScanner;

/** The Bluetooth RFID reader: device type 2 of the reader setting. */
public class BluetoothScanner extends BaseScanner {

    @Override
    public int getType() {
        return 2;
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
