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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import app.db.CashierDao;
import app.db.CategoryDao;
import app.db.CategoryOptionTable;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkProduct;
import testing.Backend;
import testing.Screens;

/**
 * Issue 7 jobs 1 and 2: on the sale screen the product grid lists the products of the category tapped; a product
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
        CashierDao.getInstance().createTable();
        DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO cashier (uid, jobNumber, content) VALUES (?, ?, ?)",
                new Object[]{5001L, "9001", "{\"uid\":5001,\"jobNumber\":\"9001\",\"name\":\"Manager\",\"password\":\"1234\","
                        + "\"sdkCashierAuths\":[1533391464052506157]}"});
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
        SdkProduct product = new SdkProduct(uid);
        product.setName(name);
        product.setBarcode("B" + uid);
        product.setCategoryUid(categoryUid);
        product.setSellPrice(new BigDecimal(price));
        product.setStock(new BigDecimal("10"));
        product.setEnable(1);
        ProductDao.getInstance().saveProduct(product);
    }

    @Test
    public void aProductTappedInTheGridBecomesASaleLineThatItsDeleteButtonRemoves() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View root = main.getWindow().getDecorView();

        // The grid opens on all products; tapping a category lists its products only.
        assertNotNull(find(root, R.id.product_rv, "Rye loaf"));
        GridView categories = root.findViewById(R.id.category_gv);
        View cakes = cellOf(categories, find(root, R.id.category_gv, "Cakes"));
        categories.performItemClick(cakes, categories.getPositionForView(cakes), 0L);
        View cake = find(root, R.id.product_rv, "Cheese cake");
        RecyclerView grid = root.findViewById(R.id.product_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        itemOf(cake).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(70002L, RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getUid());
        ListView saleList = root.findViewById(R.id.sale_ls);
        View line = find(root, R.id.sale_ls, "Cheese cake");
        assertEquals(1, saleList.getAdapter().getCount());

        // The line's delete button asks for a manager's grant; once given, the line is gone from the sale and the list.
        // A moment after the tap on the grid, so the delete tap is no double tap.
        Thread.sleep(600);
        cellOf(saleList, line).findViewById(R.id.del_iv).performClick();
        authorize(main, "9001", "1234");

        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
        assertEquals(0, ((ListView) root.findViewById(R.id.sale_ls)).getAdapter().getCount());
    }

    /** The view showing the text inside the view with this id, once it is laid out. */
    public static View find(View root, int containerId, String text) {
        View[] found = new View[1];
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View container = root.findViewById(containerId);
            return container != null && (found[0] = findText(container, text)) != null;
        });
        return found[0];
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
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

    /** Enters a cashier's job number and password in the open permission dialog and confirms it. */
    public static void authorize(MainActivity activity, String jobNumber, String password) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        AuthDialogFragment auth = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthDialogFragment) {
                auth = (AuthDialogFragment) f;
            }
        }
        assertNotNull("no permission dialog", auth);
        AlertDialog dialog = (AlertDialog) auth.getDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(jobNumber);
        fields.get(1).setText(password);
        // The manager types for a while: the deletion that the grant runs again is no double tap.
        Thread.sleep(600);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
