package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.RamStatic;
import app.coupon.CouponRequests;
import app.db.CategoryDao;
import app.db.CategoryOptionTable;
import app.db.ProductDao;
import cn.valririo.www.mo.couponPaySwitch.V2.PrepareCouponResponse;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkProduct;
import member.Members;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * On the sale screen the product grid lists the products of the category tapped; a product
 * tapped goes through the sale chain and shows as a line of the sale list; the line's delete button, once a manager
 * has granted it, takes the line off the sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SaleGridTest {

    @Before
    public void tillWithCatalogue() {
        DeviceUtil.setEnabled("posMode", true);
        // The shop's catalogue as the device keeps it: two categories, a product in each.
        category(801L, "Bread", 1);
        category(802L, "Cakes", 2);
        product(70001L, "Rye loaf", 801L, "4.50");
        product(70002L, "Cheese cake", 802L, "22.00");
        // The shop's manager, who may delete sale lines, as the device keeps its cashiers.
        Members.manager(1533391464052506157L);
    }

    private static void category(long uid, String name, int order) {
        SdkCategory category = new SdkCategory(uid);
        category.setName(name);
        category.setEnable(1);
        CategoryDao.getInstance().save(category);
        SdkCategoryOption option = new SdkCategoryOption();
        option.setSdkCategory(category);
        option.setCategoryOrder(order);
        CategoryOptionTable.getInstance().saveOption(option);
    }

    private static void product(long uid, String name, long categoryUid, String price) {
        SdkProduct product = Till.product(uid, name, "B" + uid, price);
        product.setCategoryUid(categoryUid);
        ProductDao.getInstance().saveProduct(product);
    }

    @Test
    public void aProductTappedInTheGridBecomesASaleLineThatItsDeleteButtonRemoves() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View root = main.getWindow().getDecorView();

        // The grid opens on all products; tapping a category lists its products only.
        assertNotNull(find(root, R.id.product_rv, "Rye loaf"));
        tapCategory(main, "Cakes");
        find(root, R.id.product_rv, "Cheese cake");
        RecyclerView grid = root.findViewById(R.id.product_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        tapProduct(main, "Cheese cake");

        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(70002L, RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getUid());
        find(root, R.id.sale_ls, "Cheese cake");
        assertEquals(1, ((ListView) root.findViewById(R.id.sale_ls)).getAdapter().getCount());

        // The line's delete button asks for a manager's grant; once given, the line is gone from the sale and the list.
        deleteLine(main, "Cheese cake");

        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
        assertEquals(0, ((ListView) root.findViewById(R.id.sale_ls)).getAdapter().getCount());
    }

    @Test
    public void aRemovedCouponLineGivesBackOnlyItsOwnCouponsUse() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        tapProduct(main, "Rye loaf");
        tapProduct(main, "Cheese cake");
        // Each line came from a scanned group-buy code, each code used once; the cake's code was scanned last.
        String[] codes = {"GB-7001", "GB-7002"};
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < codes.length; i++) {
            PrepareCouponResponse coupon = new PrepareCouponResponse();
            coupon.setCouponCode(codes[i]);
            RamStatic.PosSession.sellingData.products.get(i).setThirdPartyCoupon(coupon);
            counts.put(codes[i], 1);
        }
        CouponRequests.setCouponCounts(counts);
        CouponRequests.setCurrentCode("GB-7002");

        deleteLine(main, "Rye loaf");

        assertEquals(Integer.valueOf(0), CouponRequests.getCouponCounts().get("GB-7001"));
        assertEquals(Integer.valueOf(1), CouponRequests.getCouponCounts().get("GB-7002"));
    }

    /** The view showing the text inside the view with this id, once it is laid out. */
    public static View find(View root, int containerId, String text) {
        View[] found = new View[1];
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View container = root.findViewById(containerId);
            return container != null && (found[0] = FlowSyncTest.findText(container, text)) != null;
        });
        return found[0];
    }

    /** The grid cell that holds the view. */
    public static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list or grid cell that holds the view. */
    public static View cellOf(ViewGroup list, View view) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the category in the sale screen's category grid: the product grid then lists its products. */
    public static void tapCategory(MainActivity main, String name) {
        View root = main.getWindow().getDecorView();
        GridView categories = root.findViewById(R.id.category_gv);
        View cell = cellOf(categories, find(root, R.id.category_gv, name));
        categories.performItemClick(cell, categories.getPositionForView(cell), 0L);
    }

    /** Taps the product in the sale screen's grid, a moment after any earlier tap (no double tap). */
    public static void tapProduct(MainActivity main, String name) throws InterruptedException {
        Thread.sleep(600);
        itemOf(find(main.getWindow().getDecorView(), R.id.product_rv, name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the delete button of the sale list's line showing the name, a moment after the last tap (no double tap), and
     * the manager (job number 9001, password 1234) grants it.
     */
    public static void deleteLine(MainActivity main, String name) throws InterruptedException {
        deleteLine(main, name, "9001", "1234");
    }

    /** deleteLine, granted by the cashier with this job number and password. */
    public static void deleteLine(MainActivity main, String name, String jobNumber, String password) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        View line = find(root, R.id.sale_ls, name);
        Thread.sleep(600);
        cellOf(root.findViewById(R.id.sale_ls), line).findViewById(R.id.del_iv).performClick();
        authorize(main, jobNumber, password);
    }

    /** Enters a cashier's job number and password in the open permission dialog and confirms it; returns that dialog. */
    public static AlertDialog authorize(FragmentActivity activity, String jobNumber, String password) {
        shadowOf(Looper.getMainLooper()).idle();
        AuthDialogFragment auth = Members.fragment(activity, AuthDialogFragment.class);
        assertNotNull("no permission dialog", auth);
        AlertDialog dialog = (AlertDialog) auth.getDialog();
        List<EditText> fields = new ArrayList<>();
        Members.collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(jobNumber);
        fields.get(1).setText(password);
        // The manager types for a while: the deletion that the grant runs again is no double tap.
        Members.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return dialog;
    }
}
