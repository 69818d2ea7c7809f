package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.CustomPayMethodDao;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * The profile's recharge button, granted by the manager, opens the recharge; the cashier types 50 on the
 * keypad and confirms with the default pay method (cash; the member balance is not offered); the backend validates and
 * books the recharge and the receipt printer prints the recharge receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("recharge.bin");

    @Before
    public void till() {
        Members.rechargeTill();
        // Member balance is marked for recharges too; the recharge leaves the balance itself (code 2) out.
        SdkCustomerPayMethod balance = Till.method(4L, 2, "Member balance");
        balance.setUseForRecharge(1);
        CustomPayMethodDao.getInstance().save(balance);
    }

    @Test
    public void theManagerGrantsARechargeOfFiftyPaidInCash() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        AlertDialog grant = Members.grantedRecharge(sale, profile.getView().findViewById(R.id.recharge_btn));
        CustomerRechargeFragment recharge = Members.fragment(sale, CustomerRechargeFragment.class);
        RecyclerView methods = recharge.getView().findViewById(R.id.pay_method_rv);
        assertEquals(1, methods.getAdapter().getItemCount());

        Members.typeRecharge(recharge, R.id.num_5, R.id.num_0);
        assertEquals("50", Members.text(recharge.getView(), R.id.recharge_tv));
        Members.tap(recharge.getView().findViewById(R.id.ok_btn));

        Members.grantPayment(sale, grant);
        String body = Till.sentRequest("auth/pad/customer/recharge/");
        assertTrue(body, body.contains(String.valueOf(Members.MEMBER_UID)) && body.contains("50"));
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("auth/pad/customer/recharge/validate")));
        // The recharge receipt on the receipt printer, with the member and the amount.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("50.00"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).contains("Alice"));
    }
}
