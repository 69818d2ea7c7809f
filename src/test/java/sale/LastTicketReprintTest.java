package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.CashierDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import app.db.TicketDao;
import app.vallador.SettingsStore;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkProduct;
import stubs.printer.PrinterStub;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * Issue 7 job 4: the sale area shows the last ticket (its amount) while the next sale is rung up; tapping it reprints
 * the ticket once a manager has granted the reprint.
 */
@RunWith(RobolectricTestRunner.class)
public class LastTicketReprintTest {

    private PrinterStub printer;

    @Before
    public void tillWithPrinter() throws IOException {
        till();
        // The shop's manager, who may reprint tickets.
        CashierDao.getInstance().createTable();
        DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO cashier (uid, jobNumber, content) VALUES (?, ?, ?)",
                new Object[]{5001L, "9001", "{\"uid\":5001,\"jobNumber\":\"9001\",\"name\":\"Manager\",\"password\":\"1234\","
                        + "\"sdkCashierAuths\":[1369619075620792870]}"});
        new File("target/printer").mkdirs();
        printer = PrinterStub.start(0, new File("target/printer/last-ticket.bin").getPath());
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printer.getPort();
    }

    /** A till that shows the last ticket, with one weighed product (rye, 12.00 a kg) and cash. */
    static void till() {
        DeviceUtil.setEnabled("posMode", true);
        // Nothing in the program loads this switch from the settings yet.
        AppConfig.lastTicketEnabled = true;
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("barcodeFormatIndex", 2).commit();
        SdkProduct rye = new SdkProduct(70001L);
        rye.setName("Rye loaf");
        rye.setBarcode("12345");
        rye.setSellPrice(new BigDecimal("12.00"));
        rye.setSellPrice2(new BigDecimal("12.00"));
        rye.setStock(new BigDecimal("10"));
        rye.setEnable(1);
        ProductDao.getInstance().saveProduct(rye);
        SdkCustomerPayMethod cash = new SdkCustomerPayMethod();
        cash.setUid(1L);
        cash.setCode(1);
        cash.setName("Cash");
        cash.setEnable(1);
        cash.setStartDateTime(new java.util.Date(0L));
        cash.setEndDateTime(new java.util.Date(4102444800000L));
        CustomPayMethodDao.getInstance().save(cash);
    }

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void theLastTicketShownWithTheNextSaleIsReprintedAfterAManagersGrant() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View lastTicket = main.findViewById(R.id.last_ticket_info_rl);
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.checkout_action_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.currentFragment.getView().findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sn = TicketDao.getInstance().findLatestTicket().getSdkTicket().getSn();
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(sn));
        int printed = printer.receivedText(StandardCharsets.UTF_8).length();

        // The next sale: its first line brings up the last ticket, 18.00 paid exactly.
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(View.VISIBLE, lastTicket.getVisibility());
        assertEquals(main.getString(R.string.last_ticket_amount_save, "$18"),
                ((TextView) main.findViewById(R.id.last_ticket_info_tv)).getText().toString());

        lastTicket.performClick();
        SaleGridTest.authorize(main, "9001", "1234");

        assertEquals(main.getString(R.string.reprint_success), ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).substring(printed).contains(sn));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).substring(printed).contains("Rye loaf"));
    }
}
