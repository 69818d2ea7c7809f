package saleext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import sale.SaleChainTest;
import sale.SaleGridTest;
import testing.Screens;

/**
 * The sale chain's steps behind settings that the settings loader (AppConfig.loadSettings) reads from the
 * store at sign-in: stopped products, batches, package choice (business type 6), member system type, selling with no
 * stock (point exchange: PointExchangeTest). Each setting is stored as the device keeps it, then the till signs in and the
 * product is tapped in the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SaleChainSettingsTest {

    @Before
    public void till() {
        Till.setUp();
    }

    private static void product(long uid, String name, String stock) {
        SdkProduct product = Till.product(uid, name, "P" + uid, "5.00");
        product.setStock(new BigDecimal(stock));
        ProductDao.getInstance().saveProduct(product);
    }

    private static void sql(String sql, Object... args) {
        DatabaseHelper.getDatabase().execSQL(sql, args);
    }

    /**
     * The sale screen that the sign-in opens, the one of the test before closed (the session's sale is kept between the
     * tests of this class: counts are taken from the sign-in on).
     */
    private static MainActivity signIn() {
        return SaleChainTest.saleScreen(Screens.signIn("demo", "secret"));
    }

    private static int lines() {
        return RamStatic.PosSession.sellingData.products.size();
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void aProductStoppedFromSaleIsRefused() throws Exception {
        Till.settings().putBoolean("checkStoppedProduct", true).commit();
        product(71101L, "Old bun", "10");
        // Its state in the catalogue: stopped selling (isNewly 3).
        sql("INSERT INTO productCommonAttribute (productUid, isNewly) VALUES (?, ?)", 71101L, 3);
        MainActivity main = signIn();
        int before = lines();

        SaleGridTest.tapProduct(main, "Old bun");

        assertEquals(string(R.string.product_has_stopped_selling, "Old bun"), ShadowToast.getTextOfLatestToast());
        assertEquals(before, lines());
    }

    @Test
    public void aBatchProductSellsFromItsBatchesAndNotBeyondThem() throws Exception {
        Till.settings().putBoolean("useProductBatch", true).commit();
        product(71201L, "Honey jar", "10");
        sql("INSERT INTO productCommonAttribute (productUid, enableBatch) VALUES (?, ?)", 71201L, 1);
        // One batch in use, one jar left in it.
        sql("INSERT INTO productBatch (uid, productUid, batchNo, datetime, currentStock, enabled) VALUES (?, ?, ?, ?, ?, ?)",
                81201L, 71201L, "B-1", "2026-01-01 08:00:00", "1", 1);
        MainActivity main = signIn();
        int before = lines();

        SaleGridTest.tapProduct(main, "Honey jar");
        assertEquals(before + 1, lines());
        assertEquals("B-1", RamStatic.PosSession.sellingData.products.get(before).getProductBatches().get(0).getProductBatch().getBatchNo());

        // A second jar: the batch holds no more.
        SaleGridTest.tapProduct(main, "Honey jar");
        assertEquals(string(R.string.no_enough_batch_to_sale), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BigDecimal.ONE.compareTo(RamStatic.PosSession.sellingData.products.get(before).getQty()));
    }

    @Test
    public void aProductWithPackagesStopsForItsDetailInBusinessType6() throws Exception {
        Till.settings().putInt("businessType", 6).commit();
        product(71301L, "Lunch set", "10");
        sql("INSERT INTO productPackage (productUid, uid, modeWay) VALUES (?, ?, ?)", 71301L, 81301L, "2");
        MainActivity main = signIn();
        int before = lines();

        SaleGridTest.tapProduct(main, "Lunch set");

        assertTrue(main.currentFragment instanceof ProductDetailFragment);
        assertEquals(before, lines());
    }

    @Test
    public void memberSystemType3MayNotBuyAPriceOfTheDayProduct() throws Exception {
        Till.settings().putInt("hysType", 3).commit();
        product(71401L, "Fresh fish", "10");
        // Sold at the price of the day (attribute priceChanging/isCurrent).
        sql("INSERT INTO productAttribute (uid, attributeGroup, attributeName, attributeValue) VALUES (?, ?, ?, ?)",
                81401L, "priceChanging", "isCurrent", "1");
        sql("INSERT INTO productAttributeMapping (uid, productUid, productAttributeUid) VALUES (?, ?, ?)", 81402L, 71401L, 81401L);
        MainActivity main = signIn();
        int before = lines();

        SaleGridTest.tapProduct(main, "Fresh fish");

        assertEquals(string(R.string.hys_can_not_buy_current_price), ShadowToast.getTextOfLatestToast());
        assertEquals(before, lines());
    }

    @Test
    public void aProductWithNoneInStockIsSoldWhenSellingWithNoStockIsAllowed() throws Exception {
        Till.settings().putBoolean("allowNoStockSale", true).commit();
        product(71601L, "Last loaf", "0");
        MainActivity main = signIn();
        int before = lines();

        SaleGridTest.tapProduct(main, "Last loaf");

        assertEquals(before + 1, lines());
        assertEquals(71601L, RamStatic.PosSession.sellingData.products.get(before).getSdkProduct().getUid());
    }
}
