// Stand-in for the barcode scanner device: a code it reads reaches the app as a scan input event (type 1) on the bus.
package stubs.scanner;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;

public final class BarcodeScanner {

    private BarcodeScanner() {
    }

    /** The scanner reads the code. */
    public static void scan(String code) {
        InputEvent event = new InputEvent();
        event.setType(1);
        event.setData(code);
        BusProvider.getInstance().post(event);
    }
}
