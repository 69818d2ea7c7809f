package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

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
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import stubs.backend.BackendStub;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * The sale chain's rules (SaleChainBuilder) on a till: who may sell, a serial-numbered product, a
 * product that keeps no stock, a price of the day typed once in the sale; and the scanner's search: a product's own
 * barcode, scale codes that the barcode search (ProductSearchHandler) refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SaleChainTest {

    @Before
    public void till() {
        Till.scaleBarcodeTill();
    }

    private static void product(long uid, String name, String barcode) {
        ProductDao.getInstance().saveProduct(Till.product(uid, name, barcode, "30.00"));
    }

    private static MainActivity lastScreen;

    /**
     * The sale screen that the sign-in opens; the one of the test before stops hearing the bus (a scan would
     * otherwise be added by both), as when it closes.
     */
    public static MainActivity saleScreen(Activity welcome) {
        if (lastScreen != null) {
            BusProvider.getInstance().unregister(lastScreen);
        }
        return lastScreen = Screens.next(welcome, MainActivity.class);
    }

    private static void sql(String sql, Object... args) {
        DatabaseHelper.getDatabase().execSQL(sql, args);
    }

    private static int lines() {
        return RamStatic.PosSession.sellingData.products.size();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aSerialNumberedProductNeedsASerialInStockAndStopsForItsDetail() throws Exception {
        // The till sells by serial number (device feature sn); the phone is kept by serial (common attribute enableSN).
        DeviceUtil.setEnabled("sn", true);
        product(70101L, "Phone", "P70101");
        sql("INSERT INTO productCommonAttribute (productUid, enableSN) VALUES (?, ?)", 70101L, 1);
        // Its only serial is one already sold (state 2).
        sql("INSERT INTO productSN (uid, productUid, sn, state) VALUES (?, ?, ?, ?)", 90001L, 70101L, "SN-A", 2);
        MainActivity main = saleScreen(Screens.signIn("demo", "secret"));
        int before = lines();

        SaleGridTest.tapProduct(main, "Phone");
        assertEquals(string(R.string.sn_is_sold_out), ShadowToast.getTextOfLatestToast());
        assertEquals(before, lines());

        // A serial in stock (state 1): the product stops in the chain and its detail opens for the cashier.
        sql("INSERT INTO productSN (uid, productUid, sn, state) VALUES (?, ?, ?, ?)", 90002L, 70101L, "SN-B", 1);
        SaleGridTest.tapProduct(main, "Phone");
        assertTrue(main.currentFragment instanceof ProductDetailFragment);
        assertEquals("Phone", ((TextView) main.currentFragment.getView().findViewById(R.id.name_tv)).getText().toString());
        assertEquals(before, lines());
    }

    @Test
    public void aProductThatKeepsNoStockIsSoldWithNoneInStock() throws Exception {
        // A service: none in stock, and it keeps no stock (noStock 1).
        SdkProduct wrapping = Till.product(70201L, "Gift wrapping", "P70201", "2.00");
        wrapping.setStock(BigDecimal.ZERO);
        wrapping.setNoStock(1);
        ProductDao.getInstance().saveProduct(wrapping);
        MainActivity main = saleScreen(Screens.signIn("demo", "secret"));
        int before = lines();

        SaleGridTest.tapProduct(main, "Gift wrapping");

        assertEquals(before + 1, lines());
        assertEquals(70201L, RamStatic.PosSession.sellingData.products.get(before).getSdkProduct().getUid());
    }

    @Test
    public void aMasterAccountMayNotSell() throws Exception {
        product(70301L, "Oat loaf", "P70301");
        // The backend signs in the shop's master account.
        BackendStub backend = Backend.answering("myshop/v1/account/SignIn", "{\"account\":\"boss\",\"userId\":1001,"
                + "\"isMaster\":true,\"valririoTocken\":{\"accessToken\":\"t\",\"refreshToken\":\"r\",\"expiresIn\":7200}}");
        try {
            MainActivity main = saleScreen(Screens.signInHere("boss", "secret"));
            int before = lines();

            SaleGridTest.tapProduct(main, "Oat loaf");

            assertEquals(string(R.string.manager_account_can_not_sale), ShadowToast.getTextOfLatestToast());
            assertEquals(before, lines());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void scaleCodesAgainstTheFormatOrWithoutWeightAddNothing() {
        product(70401L, "Spelt loaf", "24680");
        saleScreen(Screens.signIn("demo", "secret"));
        int before = lines();

        // No weight: the code is refused with the scale code error.
        BarcodeScanner.scan("2124680000003");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.scale_barcode_error), ShadowToast.getTextOfLatestToast());
        // An 18-digit code under the 13-digit format, and a code of a product not in the catalogue.
        BarcodeScanner.scan("212468001500012007");
        BarcodeScanner.scan("2176543015007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, lines());

        BarcodeScanner.scan("2124680015007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, lines());
    }

    @Test
    public void aScannedBarcodeOfAProductIsTakenAsItIsNotAsAScaleCode() {
        product(70501L, "Milk", "6901234567892");
        product(70502L, "Gum", "96385074");
        saleScreen(Screens.signIn("demo", "secret"));
        int before = lines();

        BarcodeScanner.scan("6901234567892");
        BarcodeScanner.scan("96385074");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 2, lines());
        assertEquals(70501L, RamStatic.PosSession.sellingData.products.get(before).getSdkProduct().getUid());
        assertEquals(0, BigDecimal.ONE.compareTo(RamStatic.PosSession.sellingData.products.get(before).getQty()));
        assertEquals(70502L, RamStatic.PosSession.sellingData.products.get(before + 1).getSdkProduct().getUid());
    }

    @Test
    public void aPriceOfTheDayTypedInTheSaleIsTakenAgainWhenTheProductIsTappedAgain() throws Exception {
        // Fish is sold at the price of the day (attribute priceChanging/isCurrent) and has no price of its own.
        SdkProduct fish = Till.product(70601L, "Fresh fish", "P70601", "0");
        fish.setSellPrice2(BigDecimal.ZERO);
        ProductDao.getInstance().saveProduct(fish);
        Till.priceOfTheDay(70601L, 80601L);
        MainActivity main = saleScreen(Screens.signIn("demo", "secret"));
        int before = lines();

        // The first time the price step opens the detail, where the cashier types the price of the day.
        SaleGridTest.tapProduct(main, "Fresh fish");
        SaleLineDetailTest.addAtPrice(main.currentFragment.getView(), "18.00");
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(before + 1, lines());

        // The second time it goes straight in at that price.
        SaleGridTest.tapProduct(main, "Fresh fish");
        BigDecimal total = BigDecimal.ZERO;
        for (Product line : RamStatic.PosSession.sellingData.products.subList(before, lines())) {
            total = total.add(line.getAmount());
        }
        assertEquals(total.toPlainString(), 0, new BigDecimal("36.00").compareTo(total));
    }
}
