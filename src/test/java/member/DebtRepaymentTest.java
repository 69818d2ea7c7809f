package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * Debt repayment: a member who may buy on credit owes 30 (balance -30); the profile's button reads
 * Payment; the manager grants it and the recharge screen opens in its payment mode with 30; paid in cash, the backend
 * books it (rechargeType 1) and the shift counts 30 repaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtRepaymentTest {

    @Before
    public void till() {
        Members.rechargeTill();
    }

    @Test
    public void theMemberPaysBackThirtyOwed() throws IOException {
        MainActivity sale = Till.payScreenOfOneSale();
        String alice = "{\"uid\":880001,\"number\":\"M0001\",\"name\":\"Alice\",\"tel\":\"13800000001\",\"money\":-30.00,"
                + "\"giftMoney\":0,\"point\":0,\"enable\":1,\"credit\":1}";
        BackendStub backend = Backend.answering("pos/v1/customer/queryCustomerPageByEqualsCondition", "{\"sdkCustomers\":[" + alice + "]}",
                "pos/v1/customer/queryCustomerByUid", alice);
        CustomerDetailFragment profile = Members.profile(sale);

        TextView payment = profile.getView().findViewById(R.id.return_card_btn);
        assertEquals(sale.getString(R.string.payment), payment.getText().toString());
        AlertDialog grant = Members.grantedRecharge(sale, payment);
        CustomerRechargeFragment repayment = Members.fragment(sale, CustomerRechargeFragment.class);
        assertEquals("30", Members.text(repayment.getView(), R.id.recharge_tv));
        Members.tap(repayment.getView().findViewById(R.id.ok_btn));

        // The signed-in cashier may not take cash: the manager grants the payment.
        Members.grantPayment(sale, grant);
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("auth/pad/customer/recharge/")));
        String body = backend.requests().stream().filter(r -> r.path.endsWith("auth/pad/customer/recharge/"))
                .findFirst().get().body;
        assertTrue(body, body.contains("880001") && body.contains("30") && body.contains("\"rechargeType\":1"));
        Backend.waitFor(() -> RamStatic.cashierData.getChargeDebtMoney().signum() > 0);
        assertEquals("30.00/1", RamStatic.cashierData.getChargeDebtMoney().setScale(2) + "/"
                + RamStatic.cashierData.getChargeDebtNum());
    }
}
