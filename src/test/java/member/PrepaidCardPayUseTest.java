/*
 * Types the card's use twice on P0001's row through the keypad dialog, first 10 and then 20. It
 * checks that the row shows the 18 due and that the card then pays and stores 18. The test reuses
 * openCardPay from PrepaidCardPayTest. typeUse opens the keypad, presses the keys in order and
 * commits.
 */
package member;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.db.CustomPayMethodDao;
import app.db.PrepaidCardCostDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardPayFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * The sale of PrepaidCardPayTest paid by the card P0001 (50 left), its use typed on the card's row: 10 is kept; 20, above
 * the 18.00 due, is taken as the 18 that the row then shows, and the card pays the 18.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardPayUseTest {

    @Before
    public void till() {
        Members.setUp();
        // This is the same method as in PrepaidCardPayTest, because openCardPay finds it by this
        // name.
        CustomPayMethodDao.getInstance().save(Till.method(5L, 21, "预付卡"));
    }

    @Test
    public void aUseTypedAboveTheAmountDueIsChargedAsTheAmountShown() {
        MainActivity sale = Till.payScreenOfOneSale();
        PrepaidCardPayFragment cards = PrepaidCardPayTest.openCardPay(sale);
        ((EditText) cards.getView().findViewById(R.id.keyword_et)).setText("P0001");
        Members.tap(cards.getView().findViewById(R.id.search_btn));
        ListView list = cards.getView().findViewById(R.id.prepaid_card_list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // One row view is built from the adapter and kept, so both entries and the read below act
        // on the same view.
        View row = list.getAdapter().getView(0, null, list);
        // 10 is within both the 50 left and the 18.00 due.
        typeUse(row, R.id.num_1, R.id.num_0);
        // 20 is within the 50 balance but above the 18.00 due.
        typeUse(row, R.id.num_2, R.id.num_0);
        // The row shows 18 after the 20, so the use is limited to the amount due.
        assertEquals("18", Members.text(row, R.id.sellprice_tv));
        Members.tap(cards.getView().findViewById(R.id.ok_btn));
        Members.tap(((AlertDialog) Members.fragment(sale, WarningDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        PayFragment pay = Members.fragment(sale, PayFragment.class);
        // The wait is only for a positive amount, so the exact check below fails visibly instead
        // of timing out if the 20 got through.
        Backend.waitFor(() -> pay.prepaidCardAmount.signum() > 0);
        // compareTo ignores scale, so 18.00 counts as 18.
        assertEquals(0, new BigDecimal("18").compareTo(pay.prepaidCardAmount));
        Members.tap(sale.findViewById(R.id.pay_confirm_btn));
        Backend.waitFor(() -> !PrepaidCardCostDao.getInstance().query(null, null).isEmpty());
        // The stored cost is 18, not the 20 typed.
        assertEquals(0, new BigDecimal("18").compareTo(PrepaidCardCostDao.getInstance().query(null, null).get(0).getAmount()));
    }

    /** Taps the row's use, then these keys and OK on the keypad that opens. */
    private static void typeUse(View row, int... keys) {
        // Tapping the row's use opens a keypad dialog.
        Members.tap(row.findViewById(R.id.sellprice_tv));
        // The keypad is taken as the newest dialog, so it must be read right after the tap, before
        // any other dialog shows.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : keys) {
            // Keys are pressed in the order given, so num_1 then num_0 enter 10.
            Members.tap(keypad.findViewById(key));
        }
        // Nothing is applied to the row until the keypad's commit button is pressed.
        Members.tap(keypad.findViewById(R.id.commit_btn));
    }
}
