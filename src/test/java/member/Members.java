package member;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.CustomPayMethodDao;
import app.db.ProductDao;
import app.vallador.SettingsStore;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkProduct;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * The till of the member tests and the way from sign-in to a member: a sale's pay screen, the member balance pay
 * method (code 2), which asks for the member first, the member looked up by phone, and the member's profile.
 */
final class Members {

    /** The member the backend stand-in finds (pos/v1/customer/queryCustomerPageByEqualsCondition). */
    static final long MEMBER_UID = 880001L;
    static final String MEMBER_PHONE = "13800000001";

    private Members() {
    }

    /** A till (posMode) whose device keeps one weighed product and the pay methods Cash (1) and Member balance (2). */
    static void setUp() {
        Backend.get();
        DeviceUtil.setEnabled("posMode", true);
        // A pet shop (industry 5): the profile lists the member's pets. Nothing in this build loads the industry.
        AppConfig.industryType = 5;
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
        CustomPayMethodDao.getInstance().save(method(1L, 1, "Cash"));
        CustomPayMethodDao.getInstance().save(method(2L, 2, "Member balance"));
    }

    static SdkCustomerPayMethod method(long uid, int code, String name) {
        SdkCustomerPayMethod method = new SdkCustomerPayMethod();
        method.setUid(uid);
        method.setCode(code);
        method.setName(name);
        method.setEnable(1);
        method.setStartDateTime(new Date(System.currentTimeMillis() - 86400000L));
        method.setEndDateTime(new Date(System.currentTimeMillis() + 365 * 86400000L));
        return method;
    }

    /** Signs in, scans 1.5 kg of rye into the sale and taps the cart's pay button; returns the sale screen. */
    static MainActivity payScreen() {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> fragment(sale, PayFragment.class) != null && sale.findViewById(R.id.pay_method_gv) != null);
        return sale;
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
        android.app.AlertDialog dialog = (android.app.AlertDialog) lookup.getDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(phone);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> fragment(sale, CustomerDetailFragment.class) != null
                && fragment(sale, CustomerDetailFragment.class).getView() != null);
        return fragment(sale, CustomerDetailFragment.class);
    }

    /** From the start to the profile of the member found by phone. */
    static CustomerDetailFragment profile(MainActivity sale) {
        return lookUp(sale, memberBalance(sale), MEMBER_PHONE);
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    static <V extends View> void collect(View view, Class<V> type, List<V> out) {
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
    static void tap(View view) {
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
