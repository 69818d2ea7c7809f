package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.List;

import app.config.RamStatic;
import app.db.CustomPayMethodDao;
import app.db.ProductAttributeDao;
import app.db.ProductAttributeMappingDao;
import app.db.ProductDao;
import app.db.TicketDao;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductAttributeMapping;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** The till of the pay tests: its catalogue and pay methods, and the way from sign-in to the pay screen of a sale. */
public final class Till {

    private Till() {
    }

    /**
     * A Taiwan till using e-invoices, with its invoice server stand-in (invoice.url) and an invoice of an earlier sale that
     * was not sent yet (state 1), as the device keeps it.
     */
    public static stubs.invoice.InvoiceServerStub eInvoiceTill(long invoiceUid, long ticketUid, String number) throws java.io.IOException {
        setUp();
        java.util.Locale.setDefault(java.util.Locale.TAIWAN);
        settings().putBoolean("useEInvoice", true).commit();
        stubs.invoice.InvoiceServerStub server = stubs.invoice.InvoiceServerStub.start(0);
        System.setProperty("invoice.url", server.url());
        app.db.InvoiceDao.getInstance().insert(new cn.valririo.www.mo.MiRleInvoiceData(invoiceUid, ticketUid, number, "11412",
                "{\"Invoice\":{\"A1\":\"C0401\",\"A2\":\"" + number + "\"}}", "2025-12-01 10:00:00", 1));
        return server;
    }

    /** A till (posMode) whose device keeps one weighed product and the pay methods Cash (code 1), WeChat (code 13) and Card (-2009). */
    public static void setUp() {
        scaleBarcodeTill();
        // The test's own product and pay methods, kept on the device before the sign-in (the session's download adds the
        // stand-in's catalogue beside them; its Cash and WeChat have these uids and codes).
        SdkProduct rye = product(70001L, "Rye loaf", "12345", "12.00");
        // A till sells a product with a barcode at its second sell price.
        rye.setSellPrice2(new BigDecimal("12.00"));
        ProductDao.getInstance().saveProduct(rye);
        CustomPayMethodDao.getInstance().save(method(1L, 1, "Cash"));
        CustomPayMethodDao.getInstance().save(method(2L, 13, "WeChat"));
        // The card terminal on the serial port (the pay screen pays code -2009 on it).
        CustomPayMethodDao.getInstance().save(method(3L, -2009, "Card"));
    }

    /** A till (posMode) with the device's scale barcode format (settings index 2: FFWWWWWNNNNNC, code then weight in grams). */
    public static void scaleBarcodeTill() {
        DeviceUtil.setEnabled("posMode", true);
        settings().putInt("barcodeFormatIndex", 2).commit();
    }

    /** The device's settings as SettingsStore keeps them (read at the session start), to edit before the sign-in. */
    public static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    }

    /** A product of the shop's catalogue at this sell price, on sale with 10 in stock; not kept on the device yet. */
    public static SdkProduct product(long uid, String name, String barcode, String sellPrice) {
        SdkProduct product = new SdkProduct(uid);
        product.setName(name);
        product.setBarcode(barcode);
        product.setSellPrice(new BigDecimal(sellPrice));
        product.setStock(new BigDecimal("10"));
        product.setEnable(1);
        return product;
    }

    /** The product is sold at the price of the day (a product attribute priceChanging/isCurrent, uid attributeUid, mapped to it). */
    public static void priceOfTheDay(long productUid, long attributeUid) {
        SdkProductAttribute current = new SdkProductAttribute();
        current.setUid(attributeUid);
        current.setAttributeGroup("priceChanging");
        current.setAttributeName("isCurrent");
        current.setAttributeValue("1");
        ProductAttributeDao.getInstance().save(current);
        SdkProductAttributeMapping mapping = new SdkProductAttributeMapping();
        mapping.setUid(attributeUid + 1);
        mapping.setProductUid(productUid);
        mapping.setProductAttributeUid(attributeUid);
        ProductAttributeMappingDao.getInstance().save(mapping);
    }

    public static SdkCustomerPayMethod method(long uid, int code, String name) {
        SdkCustomerPayMethod method = new SdkCustomerPayMethod();
        method.setUid(uid);
        method.setCode(code);
        method.setName(name);
        // No start or end date: the method has no time limit (stored as NULL).
        method.setEnable(1);
        return method;
    }

    /** Signs in, scans 1.5 kg of rye at 12.00 (18.00) into the sale and taps the cart's pay button. */
    public static MainActivity payScreenOfOneSale() {
        // Scale code 21 | product code 12345 | weight 01500 g | check digit.
        return payScreenOfOneSale("2112345015007");
    }

    /** Signs in, scans this scale code of rye into the sale and taps the cart's pay button. */
    static MainActivity payScreenOfOneSale(String scaleCode) {
        return payScreen(() -> { }, scaleCode);
    }

    /** Signs in, then does what signedIn says (e.g. to the signed-in cashier), scans these scale codes into the sale and taps the cart's pay button. */
    public static MainActivity payScreen(Runnable signedIn, String... scaleCodes) {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        signedIn.run();
        for (String scaleCode : scaleCodes) {
            BarcodeScanner.scan(scaleCode);
        }
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == scaleCodes.length);
        openPayScreen(sale);
        return sale;
    }

    /** Taps the cart's pay button; returns once the pay screen shows its pay methods. */
    public static void openPayScreen(MainActivity sale) {
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) != null
                && sale.findViewById(R.id.pay_method_gv) != null);
    }

    /** On the pay screen the member balance (code 2) asks for the member: looked up by this phone, chosen on its profile. */
    public static void chooseMember(MainActivity sale, String phone) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (Integer.valueOf(2).equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getCode())) {
                methods.getAdapter().getView(i, null, methods).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lookup = (AlertDialog) fragment(sale, CustomerLoginDialogFragment.class).getDialog();
        firstField(lookup.getWindow().getDecorView()).setText(phone);
        lookup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> fragment(sale, CustomerDetailFragment.class) != null
                && fragment(sale, CustomerDetailFragment.class).getView() != null);
        fragment(sale, CustomerDetailFragment.class).getView().findViewById(R.id.choose_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static EditText firstField(View view) {
        return first(view, EditText.class);
    }

    /** The first view of this type in the view or below it, or null. */
    public static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pays the open pay screen in cash (the first pay method). */
    public static void payInCash(MainActivity sale) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        ((TextView) methods.getAdapter().getView(0, null, methods)).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays the open pay screen in cash (the first pay method), the cashier typing the cash taken and confirming it on the keyboard. */
    public static void payInCash(MainActivity sale, String cashTaken) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        taken.setText(cashTaken);
        taken.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
    }

    /** The one ticket the till stored. */
    public static Ticket onlyTicket() {
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        return tickets.get(0);
    }

    /** The body of the first request on a path ending so, once the backend stand-in received it. */
    public static String sentRequest(String path) {
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith(path)));
        return request(path);
    }

    /** The body of the first request on a path ending so after the backend stand-in's first `before` requests, once it came. */
    public static String sentRequest(String path, int before) {
        Backend.waitFor(() -> Backend.get().requests().stream().skip(before).anyMatch(r -> r.path.endsWith(path)));
        return Backend.get().requests().stream().skip(before).filter(r -> r.path.endsWith(path)).findFirst().get().body;
    }

    /** The body of the first request the backend stand-in received on a path ending so. */
    public static String request(String path) {
        return Backend.get().requests().stream().filter(r -> r.path.endsWith(path)).map(r -> r.body)
                .findFirst().orElseThrow(() -> new AssertionError("no request to " + path));
    }
}
