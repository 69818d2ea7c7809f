package takeout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import app.config.RamStatic;
import app.db.ProductDao;
import app.db.TakeoutOrderDao;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.WebOrderFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * With the takeaway label stored on, a pickup web order waiting for checkout (state 2, delivery type
 * 2) checked out from its detail comes into the sale; paid at the till, its ticket carries the order number and the
 * takeaway label of its labelled product is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayLabelTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("takeaway-label");

    @Test
    public void aPickupOrderCheckedOutAtTheTillPrintsItsTakeawayLabel() {
        MainActivity sale = checkOutAndPayInCash();

        assertEquals("W660201", Till.onlyTicket().getSdkTicket().getWebOrderNo());
        String label = sale.getString(R.string.table_receipt_name) + "Tea";
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(label));
    }

    /** The pickup web order W660201 (state 2) checked out from its detail into the sale, paid in cash at the till. */
    static MainActivity checkOutAndPayInCash() {
        Till.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("printTakeawayLabel", true).commit();
        // A product that gets labels (attribute1 "y"), ordered once for pickup.
        SdkProduct tea = new SdkProduct(70201L);
        tea.setName("Tea");
        tea.setBarcode("70201");
        tea.setSellPrice(new BigDecimal("6.00"));
        tea.setSellPrice2(new BigDecimal("6.00"));
        tea.setStock(new BigDecimal("10"));
        tea.setEnable(1);
        tea.setAttribute1("y");
        ProductDao.getInstance().saveProduct(tea);
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(660201L);
        order.setOrderNo("W660201");
        order.setState(2);
        order.setDeliveryType(2);
        // Ordered just now (the receipt prints the platform's order time).
        order.setDatetime(new Date());
        Item item = new Item();
        item.setId(770201L);
        item.setOrderId(660201L);
        item.setProductUid(70201L);
        item.setProductName("Tea");
        item.setProductQuantity(BigDecimal.ONE);
        order.setOrderItems(new ArrayList<>());
        order.getOrderItems().add(item);
        TakeoutOrderDao.getInstance().insertOrder(order);
        // A new order waiting to be accepted: the bar's message item opens the web orders.
        ProductOrderAndItems waiting = new ProductOrderAndItems();
        waiting.setId(660200L);
        waiting.setOrderNo("W660200");
        waiting.setOrderItems(new ArrayList<>());
        TakeoutOrderDao.getInstance().insertOrder(waiting);

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_msg_notify)).performClick();
        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()) != null);
        View list = sale.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()).getView();
        View[] row = new View[1];
        Backend.waitFor(() -> (row[0] = WebOrderTest.textContaining(list, "W660201")) != null);
        row[0].performClick();
        View[] checkout = new View[1];
        Backend.waitFor(() -> (checkout[0] = list.findViewById(R.id.order_checkout_tv)) != null && checkout[0].isShown());
        checkout[0].performClick();

        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()) == null);
        assertEquals("Tea", RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getName());
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) != null
                && sale.findViewById(R.id.pay_method_gv) != null);
        Till.payInCash(sale);
        return sale;
    }
}
