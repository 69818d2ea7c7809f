package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import testing.Backend;
import testing.Screens;

/** The whole-order discount typed on the pay screen, refused under the signed-in cashier's lowest discount. */
@RunWith(RobolectricTestRunner.class)
public class PayDiscountTest {

    /** The pay screen of 1.5 kg of rye at 12.00 (18.00 due) for a cashier who may give no less than 90 (per cent). */
    static MainActivity payScreenOfACashierWhoseLowestDiscountIs90() {
        Till.setUp();
        return Till.payScreen(() -> {
            Screens.catalogueDownloaded();
            RamStatic.cashierData.setLoginCashier(GsonUtil.getGson().fromJson(
                    "{\"uid\":1001,\"name\":\"demo\",\"jobNumber\":\"\",\"lowestDiscount\":90}", SdkCashier.class));
        }, "2112345015007");
    }

    /** Types the text into the field and confirms it on the keyboard. */
    static void type(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 95 per cent of 18.00: 17.10 due, taken in cash and stored and uploaded as the sale's total. */
    @Test
    public void aDiscountTypedOnThePayScreenLowersWhatIsDue() {
        MainActivity sale = payScreenOfACashierWhoseLowestDiscountIs90();
        type(sale.findViewById(R.id.pay_discount_et), "95");
        EditText taken = sale.findViewById(R.id.real_take_et);
        assertEquals("17.1", taken.getText().toString().replaceAll("0*$", ""));
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        assertEquals(0, new BigDecimal("17.10").compareTo(TicketDao.getInstance().findLatestTicket().getSdkTicket().getTotalAmount()));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"totalAmount\":17.1,") && upload.contains("\"amount\":17.1,"));
    }
}
