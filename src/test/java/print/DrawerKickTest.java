package print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import print.receipt.NetworkPrinter;
import stubs.printer.PrinterStub;
import testing.Backend;

/** The cash drawer job on the network receipt printer: the ESC/POS pulse goes out byte for byte. */
@RunWith(RobolectricTestRunner.class)
public class DrawerKickTest {

    @Test
    public void theDrawerJobSendsEscP0With25And250() throws Exception {
        PrinterStub printer = PrinterStub.start(0, null);
        PrinterConfig.ipPort = printer.getPort();
        try {
            assertTrue(new NetworkPrinter(0, "127.0.0.1").print(DrawerOpenReceipt.getInstance()));
            Backend.waitFor(() -> printer.received().length >= 5);
            // ESC p, pin 2, on 25 x 2 ms, off 250 x 2 ms: the last one a single byte, not text in the printer's code page.
            assertArrayEquals(new byte[]{0x1b, 'p', 0, 25, (byte) 250}, printer.received());
        } finally {
            PrinterConfig.ipPort = 0;
            printer.stop();
        }
    }
}
