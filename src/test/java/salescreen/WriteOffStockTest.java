/*
 * Checks that the write-off refuses to pick more than a product has in stock when the store does
 * not let stock fall below zero. A plum tart with 0.5 in stock is saved locally and the catalogue
 * is served with that store option before signing in; then the write-off is opened from the bar
 * and the tart tapped. The refusal shows as the over-stock toast and an empty pick list.
 */
package salescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.ProductDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import member.PrepaidCardSaleTest;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;
import testing.Screens;

/** In the write-off (sale mode 7), with the store's option that stock may not fall below zero, more than the stock is not picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WriteOffStockTest {

    @Test
    public void moreThanTheStockIsNotPickedForTheWriteOff() throws Exception {
        Till.setUp();
        // The stock of 0.5 is below the one unit that a single tap picks, so the tap goes over the
        // stock.
        SdkProduct tart = Till.product(70009L, "Plum tart", "70009", "3.00");
        tart.setStock(new BigDecimal("0.5"));
        // Saved before sign-in so the tart is in the local catalogue the grid shows.
        ProductDao.getInstance().saveProduct(tart);
        // The store's options as the backend serves them: stock may not fall below zero.
        Backend.catalogueWith("\"stockBelowZero\":0", "\"stockBelowZero\":1");
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View root = main.getWindow().getDecorView();
        // Opening the bar's product discard entry puts the sale screen in write-off mode before
        // the tap.
        PrepaidCardSaleTest.barMenu(main, R.string.product_discard_str);
        shadowOf(Looper.getMainLooper()).idle();

        SaleGridTest.itemOf(SaleGridTest.find(root, R.id.product_rv, "Plum tart")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.over_stock_not_allow_discard), ShadowToast.getTextOfLatestToast());
        // The write-off's picks are held in funProducts, so an empty list means the tart was not
        // picked.
        assertTrue(RamStatic.PosSession.funProducts.isEmpty());
    }
}
