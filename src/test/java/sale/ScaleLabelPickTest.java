package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.ProductDao;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * A scale label whose five digits find two products waits for the product picked for it; that product
 * takes the label's weight, and a product added after it is sold as itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleLabelPickTest {

    @Test
    public void aLabelOfTwoProductsWeighsOnlyTheProductPickedForIt() {
        new SaleTest().tillWithCatalogue();
        // A second product whose barcode also holds the label's five digits: the label finds both.
        ProductDao.getInstance().saveProduct(Till.product(70002L, "Rye roll", "512345", "3.00"));
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        BarcodeScanner.scan("2112345015007");
        // The rye loaf is picked for the label, then a roll is added on its own.
        BarcodeScanner.scan("12345");
        BarcodeScanner.scan("512345");
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(2, lines.size());
        assertEquals(0, new BigDecimal("1.5").compareTo(lines.get(0).getQty()));
        assertEquals("Rye roll", lines.get(1).getSdkProduct().getName());
        assertEquals(0, BigDecimal.ONE.compareTo(lines.get(1).getQty()));
        assertNull(lines.get(1).getScaleBarCode());
    }
}
