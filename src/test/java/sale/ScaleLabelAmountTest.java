package sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * ScaleBarcodeUtil's rule for a label with weight and amount (format FFWWWWWNNNNNEEEEEC): when the
 * label's amount is not price x weight, the line gets the manual discount that makes it cost the label's amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleLabelAmountTest {

    @Test
    public void aLabelsAmountBelowPriceTimesWeightIsTakenAsADiscount() {
        new SaleTest().tillWithCatalogue();
        // The device's scale barcode format (settings index 3: code, weight in grams, then the amount).
        Till.settings().putInt("barcodeFormatIndex", 3).commit();
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        // 2 kg of rye at 12.00 (24.00) labelled 18.
        BarcodeScanner.scan("211234502000000187");
        shadowOf(Looper.getMainLooper()).idle();

        Product line = RamStatic.PosSession.sellingData.products.get(0);
        assertEquals(0, new BigDecimal("2").compareTo(line.getQty()));
        assertEquals(0, new BigDecimal("75").compareTo(line.getManualDiscount()));
        assertEquals(line.getAmount().toPlainString(), 0, new BigDecimal("18").compareTo(line.getAmount()));
    }
}
