/*
 * Builds each slip job from fixed data and checks the exact strings its toPrintStrings returns for
 * the printer given. The products helper gives every product-based job the same single line: Rye
 * at 12.5, quantity 2, amount 25. Several jobs close their list with a "finish" entry, and the
 * column checks count on the 32-column line width.
 */
package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.MultiProductQrReceipt;
import cn.valririo.www.hardware.printer.oject.ProductReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.ProductSummaryPrinter;
import cn.valririo.www.hardware.printer.oject.QueueTicketJob;
import cn.valririo.www.hardware.printer.oject.StockDeliveryReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.sorting.StockFlowCheckDelivery;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import print.receipt.NetworkPrinter;
import print.receipt.Printer;
import queue.QueueInfo;

/** Product, queue and delivery slips print the data they are made with, laid out for a 32-column receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class SlipContentTest {

    /**
     * Handed to each toPrintStrings call as the printer the lines are laid out for.
     */
    private final Printer printer = new NetworkPrinter(0, "127.0.0.1");

    @Test
    public void theProductReceiptPrintsOneBlockPerPieceSold() {
        // Only flag 1 of the eleven is set, so each block holds just the name line before its
        // "finish".
        boolean[] nameOnly = new boolean[11];
        nameOnly[1] = true;
        String name = ManagerApp.getInstance().getString(R.string.table_receipt_name) + " Rye";
        // Quantity 2 gives two blocks, one per piece sold.
        assertEquals(Arrays.asList(name, "finish", name, "finish"),
                new ProductReceiptPrinter(products(), nameOnly, null, null).toPrintStrings(printer));
    }

    @Test
    public void theNumberSlipPrintsItsNumberAndPriceAndAmountInTheirColumns() {
        // A static switch: the finally block puts it back so later tests see the product list
        // hidden again.
        AppConfig.showProductList = true;
        try {
            List<String> lines = new ProductSummaryPrinter("A12", products()).toPrintStrings(printer);
            // The first line ends with the number the slip was made with.
            assertTrue(lines.get(0), lines.get(0).endsWith(": A12\n"));
            // The price ends the first 20 columns, the amount ends the line.
            assertTrue(lines.toString(), lines.contains("                12.5          25\n"));
        } finally {
            AppConfig.showProductList = false;
        }
    }

    @Test
    public void theQueueSlipPrintsThePrefixedNumber() {
        QueueInfo info = new QueueInfo();
        info.setPrefix("A");
        info.setNumber("12");
        // Prefix "A" and number "12" print joined, as "A12".
        assertTrue(String.join("", new QueueTicketJob(info).toPrintStrings(printer)).contains("A12"));
    }

    @Test
    public void theDeliverySlipPrintsItsNameAndNumberAsQrCode() {
        StockFlowCheckDelivery delivery = new StockFlowCheckDelivery();
        delivery.setShowName("North store");
        delivery.setDeliveryNo("D001");
        // Blank line, name, blank line, then the delivery number wrapped in the QR marker.
        assertEquals(Arrays.asList("\n", "North store", "\n", "#QRC{D001}", "finish"),
                new StockDeliveryReceipt(delivery).toPrintStrings(printer));
    }

    @Test
    public void theMultiProductLabelFillsShopCountAndTotal() {
        // The template's three placeholders come out as the shop name "North", 1 and the total
        // amount 25.
        assertEquals(Arrays.asList("North 1 25", "finish"),
                new MultiProductQrReceipt(products(), "#{店名} #{总件数} #{总金额}", "North").toPrintStrings(printer));
    }

    private static List<Product> products() {
        SdkProduct rye = new SdkProduct(1L);
        rye.setName("Rye");
        rye.setSellPrice(new BigDecimal("12.5"));
        // Quantity 2 at 12.5: the amount 25 is set to match.
        Product product = new Product(rye, new BigDecimal("2"));
        product.setAmount(new BigDecimal("25"));
        return Collections.singletonList(product);
    }
}
