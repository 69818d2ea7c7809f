package sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.ProductDao;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * On a till (device feature posMode) sign-in opens the sale screen; a scale barcode read by the
 * scanner is parsed (ProductSearchHandler), its product goes through the sale chain and becomes a line of the sale.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    /** Scale code 21 | product code 12345 | weight 01500 g | check digit. */
    private static final String SCALE_CODE = "2112345015007";

    @Before
    public void tillWithCatalogue() {
        Till.scaleBarcodeTill();
        // The shop's catalogue as the device keeps it (nothing in the program fills the product table yet).
        SdkProduct rye = Till.product(70001L, "Rye loaf", "12345", "15.00");
        // A till sells products with a barcode at their second price.
        rye.setSellPrice2(new BigDecimal("12.00"));
        ProductDao.getInstance().saveProduct(rye);
    }

    @Test
    public void aScannedScaleBarcodeAddsItsProductToTheSale() {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        BarcodeScanner.scan(SCALE_CODE);
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(1, lines.size());
        Product line = lines.get(0);
        assertEquals(70001L, line.getSdkProduct().getUid());
        assertEquals("Rye loaf", line.getSdkProduct().getName());
        assertEquals(0, new BigDecimal("1.5").compareTo(line.getQty()));
        assertEquals(SCALE_CODE, line.getScaleBarCode());
        assertEquals(line.getAmount().toPlainString(), 0, new BigDecimal("18.00").compareTo(line.getAmount()));
    }

    @Test
    public void aWeightBeyondTheStockIsRefusedByTheStockCheck() {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        ProductDao.getInstance().updateStock(70001L, new BigDecimal("1"));
        int before = RamStatic.PosSession.sellingData.products.size();

        BarcodeScanner.scan(SCALE_CODE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, RamStatic.PosSession.sellingData.products.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.product_stock_not_enough, "Rye loaf"),
                ShadowToast.getTextOfLatestToast());
    }
}
