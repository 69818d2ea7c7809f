package pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.config.RamStatic;
import app.db.ClientPrintTemplateDao;
import app.db.UserOptionDao;
import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;
import testing.ReceiptPrinter;

/** Template receipts: the sale receipt is laid out by the store's own receipt template. */
@RunWith(RobolectricTestRunner.class)
public class TemplateReceiptTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("template-receipt.bin");
    private MainActivity sale;

    @After
    public void closeSale() {
        // The sale screen stops hearing the bus (the scanner) as it would on closing; the next case opens its own.
        if (sale != null) {
            BusProvider.getInstance().unregister(sale);
        }
    }

    @Test
    public void theSaleReceiptFollowsTheStoresReceiptTemplate() throws IOException {
        // The store's enabled receipt template (type 0) for the 32 columns of the receipt printer (size 0).
        String receipt = receiptOfACashSale(template(1, 0));

        // Headed by the template's first line, its ticket number filled in.
        assertTrue(receipt, receipt.matches("(?s)\\u001b@OUR TEMPLATE \\d{17}\n.*"));
        // The template's item block gives the line in the printer's columns; nothing of the built-in layout.
        assertTrue(receipt, receipt.matches("(?s).*Rye loaf +1\\.5 +18\\b.*"));
        assertFalse(receipt, receipt.contains("----------"));
    }

    /** A template for another paper width, or one switched off, is not used: the built-in layout prints. */
    @Test
    public void aTemplateOfAnotherWidthOrSwitchedOffLeavesTheBuiltInReceipt() throws IOException {
        String receipt = receiptOfACashSale(template(1, 1), template(0, 0));

        assertFalse(receipt, receipt.contains("OUR TEMPLATE"));
        assertTrue(receipt, receipt.contains("--------------------------------")
                && receipt.matches("(?s).*Rye loaf +1\\.5 +18\\b.*"));
    }

    /** A 112 mm receipt printer (64 columns) gets the built-in 110 mm layout, its return note in its own two lines. */
    @Test
    public void theBuiltIn110mmReceiptPrintsItsReturnNoteInTwoLines() throws IOException {
        Till.settings().putString("paperWidth", "112mm").commit();
        receiptOfACashSale();

        String receipt = printer.receivedText(Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("可凭本单在7个日内\n调换，感谢您的支持与配合！"));
    }

    /** The sale time at a line's end is filled in with the sale's time. */
    @Test
    public void theSaleTimeAtTheEndOfALineIsFilledIn() throws IOException {
        String receipt = receiptOfACashSale(template(1, 0, "SOLD #{销售时间}"));

        assertTrue(receipt, receipt.matches("(?s)\\u001b@SOLD \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n.*"));
    }

    private static SyncClientPrintTemplate template(int enable, int size) {
        return template(enable, size, "OUR TEMPLATE #{单据号}");
    }

    private static SyncClientPrintTemplate template(int enable, int size, String firstLine) {
        return GsonUtil.getGson().fromJson("{\"enable\":" + enable + ",\"templateType\":0,\"templateSize\":" + size
                + ",\"name\":\"Shop receipt\",\"jsonData\":\"" + firstLine + "\\r\\n#item\\r\\n"
                + "#{商品名称} #{数量} #{小计}\\r\\n#item\\r\\nTHANK YOU\\r\\n\"}", SyncClientPrintTemplate.class);
    }

    /**
     * The store's options and print templates as the device keeps them (the session start loads them; the catalogue
     * download replaces the options and brings a handover template), then a sale of 18.00 paid with 18 in cash;
     * returns the printed receipt.
     */
    private String receiptOfACashSale(SyncClientPrintTemplate... templates) throws IOException {
        Till.setUp();
        UserOptionDao.getInstance().save(GsonUtil.getGson().fromJson("{}", SyncUserOption.class));
        // Only these templates (the device's tables outlive a case).
        ClientPrintTemplateDao.INSTANCE.delete(null, null);
        for (SyncClientPrintTemplate template : templates) {
            ClientPrintTemplateDao.INSTANCE.save(template);
        }

        sale = Till.payScreenOfOneSale();
        Till.payInCash(sale, "18");

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        // The paid sale leaves the till empty.
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.isEmpty());
        return printer.receivedText(StandardCharsets.UTF_8);
    }
}
