package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.ProductAttributeDao;
import app.db.ProductAttributeMappingDao;
import app.db.ProductDao;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductAttributeMapping;
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * Issue 7 job 2: the cake sold at the price of the day, scanned by its scale code, stops in the sale chain's price
 * step on the product detail; there the cashier steps the quantity with the + and - buttons before adding the line.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLineQtyTest {

    @Test
    public void theQuantityIsSteppedOnTheDetail() {
        DeviceUtil.setEnabled("posMode", true);
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("barcodeFormatIndex", 2).commit();
        // The catalogue as the device keeps it: a cake sold at the price of the day (attribute priceChanging/isCurrent).
        SdkProduct cake = new SdkProduct(70002L);
        cake.setName("Cream cake");
        cake.setBarcode("23456");
        cake.setSellPrice(new BigDecimal("20.00"));
        cake.setSellPrice2(new BigDecimal("20.00"));
        cake.setStock(new BigDecimal("10"));
        cake.setEnable(1);
        ProductDao.getInstance().saveProduct(cake);
        SdkProductAttribute current = new SdkProductAttribute();
        current.setUid(80001L);
        current.setAttributeGroup("priceChanging");
        current.setAttributeName("isCurrent");
        current.setAttributeValue("1");
        ProductAttributeDao.getInstance().save(current);
        SdkProductAttributeMapping mapping = new SdkProductAttributeMapping();
        mapping.setUid(80002L);
        mapping.setProductUid(70002L);
        mapping.setProductAttributeUid(80001L);
        ProductAttributeMappingDao.getInstance().save(mapping);

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2123456010008");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof ProductDetailFragment);
        View detail = sale.currentFragment.getView();
        TextView qty = detail.findViewById(R.id.qty_et);
        assertEquals("1", qty.getText().toString());

        // + twice and - once: two cakes.
        tap(detail.findViewById(R.id.add_ib));
        tap(detail.findViewById(R.id.add_ib));
        tap(detail.findViewById(R.id.subtract_ib));
        assertEquals("2", qty.getText().toString());
        ((TextView) detail.findViewById(R.id.price_et)).setText("20.00");
        detail.findViewById(R.id.add_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(1, lines.size());
        assertEquals(70002L, lines.get(0).getSdkProduct().getUid());
        assertEquals(0, new BigDecimal("2").compareTo(lines.get(0).getQty()));
        assertEquals(lines.get(0).getAmount().toPlainString(), 0, new BigDecimal("40.00").compareTo(lines.get(0).getAmount()));
    }

    /** A tap, then the main thread runs what it posted (the binding lets the next tap through only then). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
