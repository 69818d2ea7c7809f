package member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.db.CashierDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import app.db.UserOptionDao;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerEditActivity;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;

/**
 * The till of the member tests and the way from a sale's pay screen (pay.Till) to a member: the member balance pay
 * method (code 2), which asks for the member first, the member looked up by phone, and the member's profile.
 */
public final class Members {

    /** The member the backend stand-in finds (pos/v1/customer/queryCustomerPageByEqualsCondition). */
    static final long MEMBER_UID = 880001L;
    static final String MEMBER_PHONE = "13800000001";

    private Members() {
    }

    /** The pay tests' till (one weighed product; Cash, WeChat, Card) with the pay method Member balance (code 2) and the store's options. */
    static void setUp() {
        Backend.get();
        Till.setUp();
        CustomPayMethodDao.getInstance().save(Till.method(4L, 2, "Member balance"));
        // The store's options as the device keeps them (synced; read at the session start): member sales stay in the store.
        UserOptionDao.getInstance().save(new SyncUserOption());
    }

    /**
     * The member tests' till whose manager may recharge members (permission 1376285462371437378) and take cash (the
     * method's uid, 1), and whose Cash may take recharges (the pay method's "use for recharge"; stored as 0, not for
     * recharge, unless given).
     */
    static void rechargeTill() {
        setUp();
        manager(1376285462371437378L, 1L);
        SdkCustomerPayMethod cash = Till.method(1L, 1, "Cash");
        cash.setUseForRecharge(1);
        CustomPayMethodDao.getInstance().save(cash);
    }

    /** The shop's manager (job number 9001, password 1234) as the device keeps its cashiers, with the given permissions. */
    public static void manager(long... auths) {
        StringBuilder list = new StringBuilder();
        for (long auth : auths) {
            list.append(list.length() == 0 ? "" : ",").append(auth);
        }
        CashierDao.getInstance().createTable();
        DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO cashier (uid, jobNumber, content) VALUES (?, ?, ?)",
                new Object[]{5001L, "9001", "{\"uid\":5001,\"jobNumber\":\"9001\",\"name\":\"Manager\",\"password\":\"1234\","
                        + "\"sdkCashierAuths\":[" + list + "]}"});
    }

    /** The signed-in cashier may not take cash: the manager grants the payment in the grant dialog after the given one. */
    static void grantPayment(MainActivity sale, AlertDialog first) {
        grantPayment(sale, first, "9001", "1234");
    }

    /** As grantPayment, by the manager of this job number and password. */
    static void grantPayment(MainActivity sale, AlertDialog first, String jobNumber, String password) {
        Backend.waitFor(() -> fragment(sale, AuthDialogFragment.class) != null
                && fragment(sale, AuthDialogFragment.class).getDialog() != first);
        SaleGridTest.authorize(sale, jobNumber, password);
    }

    /** Taps the profile's recharge (or payment) button, which the manager grants; returns that grant dialog once the recharge screen shows. */
    static AlertDialog grantedRecharge(MainActivity sale, View button) {
        return grantedRecharge(sale, button, "9001", "1234");
    }

    /** As grantedRecharge, by the manager of this job number and password. */
    static AlertDialog grantedRecharge(MainActivity sale, View button, String jobNumber, String password) {
        tap(button);
        AlertDialog grant = SaleGridTest.authorize(sale, jobNumber, password);
        Backend.waitFor(() -> fragment(sale, CustomerRechargeFragment.class) != null
                && fragment(sale, CustomerRechargeFragment.class).getView() != null);
        return grant;
    }

    /** Taps the recharge's amount, then these keys and OK on the keypad that opens. */
    static void typeRecharge(CustomerRechargeFragment recharge, int... keys) {
        tap(recharge.getView().findViewById(R.id.recharge_ll));
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : keys) {
            tap(keypad.findViewById(key));
        }
        tap(keypad.findViewById(R.id.commit_btn));
    }

    /**
     * Taps the profile's menu, its Edit, which the manager grants; returns the member's edit screen, opened for a result
     * (request 12354) that the profile takes back, once it shows the member's name.
     */
    static CustomerEditActivity editScreen(MainActivity sale, CustomerDetailFragment profile) {
        tap(profile.getView().findViewById(R.id.action_1_tv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.edit_ll));
        SaleGridTest.authorize(sale, "9001", "1234");
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Backend.waitFor(() -> (opened[0] = shadowOf(sale).getNextStartedActivityForResult()) != null
                && CustomerEditActivity.class.getName().equals(opened[0].intent.getComponent().getClassName()));
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, opened[0].intent).setup().get();
        Backend.waitFor(() -> "Alice".equals(((EditText) edit.findViewById(R.id.name_et)).getText().toString()));
        return edit;
    }

    /** On the pay screen, taps the member balance pay method; with no member on the sale the member lookup opens. */
    static CustomerLoginDialogFragment memberBalance(MainActivity sale) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        int position = -1;
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("Member balance".equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName())) {
                position = i;
            }
        }
        methods.getAdapter().getView(position, null, methods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(sale, CustomerLoginDialogFragment.class);
    }

    /** Types the phone into the open member lookup and searches; returns the member's profile that opens. */
    static CustomerDetailFragment lookUp(MainActivity sale, CustomerLoginDialogFragment lookup, String phone) {
        search(lookup, phone);
        Backend.waitFor(() -> fragment(sale, CustomerDetailFragment.class) != null
                && fragment(sale, CustomerDetailFragment.class).getView() != null);
        return fragment(sale, CustomerDetailFragment.class);
    }

    /** Types the phone into the open member lookup and searches. */
    static void search(CustomerLoginDialogFragment lookup, String phone) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) lookup.getDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(phone);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** From the start to the profile of the member found by phone. */
    static CustomerDetailFragment profile(MainActivity sale) {
        return lookUp(sale, memberBalance(sale), MEMBER_PHONE);
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    public static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** A tap of the user, a moment after the last one (the screens drop a second tap within half a second). */
    public static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
