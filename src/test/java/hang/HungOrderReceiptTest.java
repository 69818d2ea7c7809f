/*
 * Builds a HangTicket by hand around a SocketVallaDor with one item and mark T1, prints it as a
 * TableReceiptJob through a NetworkPrinter, and checks the text the ReceiptPrinter rule received.
 * The received bytes are read twice: as UTF-8 to wait for the product name, then as GBK for the
 * Chinese price label.
 */
package hang;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import cn.valririo.www.hardware.printer.oject.TableReceiptJob;
import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.SocketVallaDor;
import cn.valririo.www.mo.SocketVallaDorItem;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import print.receipt.NetworkPrinter;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/** A hung order as terminals send it (its lines, mark and amount) prints as a table receipt. */
@RunWith(RobolectricTestRunner.class)
public class HungOrderReceiptTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("hung-order.bin");

    @Before
    public void till() throws IOException {
        Till.setUp();
    }

    /** The receipt lists the order's line and mark, and its amount due is the order's amount. */
    @Test
    public void aHungOrderPrintsItsTableReceipt() throws Exception {
        // Signing in first brings up the sale screen; the receipt is then expected to name product
        // 70001 as Rye loaf.
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SocketVallaDorItem rye = new SocketVallaDorItem();
        rye.setProductUid(70001L);
        rye.setQuantity(new BigDecimal(2));
        rye.setDiscount(new BigDecimal(100));
        rye.setNetAmount(new BigDecimal(24));
        rye.setExistingRemarks(Collections.emptyList());
        SocketVallaDor order = new SocketVallaDor();
        order.setItems(Collections.singletonList(rye));
        order.setMarkNO("T1");
        // The order's net amount of 21 differs from the item's 24, so finding 现价：21 shows the
        // receipt takes the order's amount, not the sum of its items.
        order.setNetAmount(new BigDecimal(21));
        HangTicket hung = new HangTicket();
        hung.setSdkSocketOrder(order);

        new NetworkPrinter(0, "127.0.0.1").print(new TableReceiptJob(hung));

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        // GBK decoding is needed for the price label; the earlier wait can use UTF-8 because the
        // ASCII bytes of Rye loaf read the same in both.
        String receipt = printer.receivedText(Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("T1") && receipt.contains("现价：21"));
    }
}
