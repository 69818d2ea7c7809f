/*
 * Pays the one-item sale of 18.00 entirely by prepaid card. A custom pay method named "预付卡" is
 * saved before each test. openCardPay finds that method in the pay grid by its name and waits for
 * the card screen; PrepaidCardPayUseTest reuses it. The test first confirms with no card, then
 * searches P0001, confirms, and accepts the warning dialog. It then checks the amounts on the pay
 * screen, the stored card cost and the uploaded ticket.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import app.db.CustomPayMethodDao;
import app.db.PrepaidCardCostDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardPayFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import pay.Till;
import testing.Backend;

/**
 * A sale paid by prepaid card: the pay screen's prepaid card method (the backend's "预付卡") opens the
 * prepaid card pay screen; confirming with no card is refused; the card typed in (P0001, 50 left) pays the 18.00, the
 * sale is stored with the card's cost and sent up with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardPayTest {

    @Before
    public void till() {
        Members.setUp();
        // openCardPay looks this method up by the name given here, not by its place in the grid.
        CustomPayMethodDao.getInstance().save(Till.method(5L, 21, "预付卡"));
    }

    @Test
    public void aPrepaidCardPaysTheSale() {
        MainActivity sale = Till.payScreenOfOneSale();
        PrepaidCardPayFragment cards = openCardPay(sale);
        Members.tap(cards.getView().findViewById(R.id.ok_btn));
        // A confirm with no card searched only shows this toast and leaves the screen open, so the
        // same screen is used for the search below.
        assertEquals(sale.getString(R.string.pls_choose_prepaid_card), ShadowToast.getTextOfLatestToast());

        ((EditText) cards.getView().findViewById(R.id.keyword_et)).setText("P0001");
        Members.tap(cards.getView().findViewById(R.id.search_btn));
        ListView list = cards.getView().findViewById(R.id.prepaid_card_list);
        // The search answer comes asynchronously; a count of exactly 1 means only P0001 matched.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Members.tap(cards.getView().findViewById(R.id.ok_btn));
        // Confirming the card raises a warning dialog whose positive button applies the card to
        // the sale.
        Members.tap(((AlertDialog) Members.fragment(sale, WarningDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        PayFragment pay = Members.fragment(sale, PayFragment.class);
        // compareTo is used because BigDecimal equals also compares scale, so 18 and 18.00 would
        // differ.
        Backend.waitFor(() -> pay.prepaidCardAmount.compareTo(new BigDecimal("18")) == 0);
        // A zero sign means nothing of the 18.00 is left for any other method.
        assertEquals(0, pay.payAmount.signum());
        Members.tap(sale.findViewById(R.id.pay_confirm_btn));

        // The sale is stored after the confirm tap, so the test waits until a cost row exists.
        // query(null, null) returns every row.
        Backend.waitFor(() -> !PrepaidCardCostDao.getInstance().query(null, null).isEmpty());
        List<PrepaidCardCost> costs = PrepaidCardCostDao.getInstance().query(null, null);
        assertEquals("P0001", costs.get(0).getCardNumber());
        // The card is charged the 18 due, not its 50 balance.
        assertEquals(0, new BigDecimal("18").compareTo(costs.get(0).getAmount()));
        String upload = Till.sentRequest("ticket/addTickets");
        // The uploaded ticket must name the card, so the backend can tie the payment to it.
        assertTrue(upload, upload.contains("\"cardNumber\":\"P0001\""));
    }

    /** On the pay screen of the sale, taps the prepaid card method; returns the prepaid card pay screen that opens. */
    static PrepaidCardPayFragment openCardPay(MainActivity sale) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        // Every grid item is checked, and each one named "预付卡" is clicked.
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("预付卡".equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName())) {
                // A null convertView makes the adapter build a fresh row. performClick reaches
                // that row's own click listener, not the grid's item-click listener.
                methods.getAdapter().getView(i, null, methods).performClick();
            }
        }
        // The fragment is added asynchronously and has no view until it is created, so both
        // conditions are awaited.
        Backend.waitFor(() -> Members.fragment(sale, PrepaidCardPayFragment.class) != null
                && Members.fragment(sale, PrepaidCardPayFragment.class).getView() != null);
        return Members.fragment(sale, PrepaidCardPayFragment.class);
    }
}
