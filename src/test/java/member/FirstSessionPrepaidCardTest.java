package member;

import static org.junit.Assert.assertNotEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.PrepaidCardRuleDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * On a new till's first session (only the till switch set), the bar's "Buy prepaid card" offers the pay
 * methods that the catalogue download brought, and a card under the store's downloaded rule is sold for cash, granted by
 * the store's manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSessionPrepaidCardTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("first-session-prepaid-card.bin");

    @Test
    public void aCardIsSoldForCashOnTheFirstSession() {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // The catalogue download has landed (its prepaid card rules are kept after the pay methods).
        Backend.waitFor(() -> PrepaidCardRuleDao.getInstance().findByUid(9201L) != null);
        PrepaidCardFragment buy = PrepaidCardSaleTest.buyScreen(sale);
        assertNotEquals(0, ((RecyclerView) buy.getView().findViewById(R.id.pay_method_rv)).getAdapter().getItemCount());

        PrepaidCardSaleTest.sellCardForCash(sale, buy, printer, "8001", "2468");
    }
}
