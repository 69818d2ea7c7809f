package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.db.TicketDao;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** A sale is not closed with less paid than due. */
@RunWith(RobolectricTestRunner.class)
public class AmountDueTest {

    /** 10.00 typed for 33.00 due: the pay screen says what is still to pay and stores no sale. */
    @Test
    public void lessThanTheAmountDueDoesNotCloseTheSale() {
        Till.setUp();
        MainActivity sale = Till.payScreen(() -> { }, "2112345007507", "2112345020007");
        Till.payInCash(sale, "10");

        assertEquals(sale.getString(R.string.pay_amount_not_enough, DecimalUtil.formatMoney(new BigDecimal("23"))), ShadowToast.getTextOfLatestToast());
        assertNull(TicketDao.getInstance().findLatestTicket());
        assertNotNull(sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()));
    }
}
