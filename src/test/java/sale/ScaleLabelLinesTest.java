package sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * Two scale labels of one product scanned into the sale stay two lines, each with its own code and
 * weight (a scale label's line is kept apart: ScaleBarcodeUtil sets disableMergeAndSplit); the stock check counts
 * what the sale already holds of the product.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleLabelLinesTest {

    @Test
    public void twoLabelsOfOneProductStayTwoLines() {
        new SaleTest().tillWithCatalogue();
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        BarcodeScanner.scan("2112345015007");
        BarcodeScanner.scan("2112345020007");
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(2, lines.size());
        assertEquals("2112345015007", lines.get(0).getScaleBarCode());
        assertEquals(0, new BigDecimal("1.5").compareTo(lines.get(0).getQty()));
        assertEquals("2112345020007", lines.get(1).getScaleBarCode());
        assertEquals(0, new BigDecimal("2").compareTo(lines.get(1).getQty()));

        // With 4 in stock, a third label of 1.5 is refused: the stock check counts the 3.5 already in the sale.
        ProductDao.getInstance().updateStock(70001L, new BigDecimal("4"));
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lines.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.product_stock_not_enough, "Rye loaf"),
                ShadowToast.getTextOfLatestToast());
    }
}
