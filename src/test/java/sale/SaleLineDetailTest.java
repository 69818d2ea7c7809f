package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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
 * Issue 7 job 2: a current-price product scanned on the sale screen stops in the sale chain's price step, which
 * opens the product detail; the cashier enters the price there and adds the line.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLineDetailTest {

    @Test
    public void aCurrentPriceProductIsPricedOnTheDetailAndAdded() {
        DeviceUtil.setEnabled("posMode", true);
        // The device's scale barcode format (settings index 2: FFWWWWWNNNNNC, code then weight in grams).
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

        // Not added yet: the detail of the product is open for its price.
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
        assertTrue(sale.currentFragment instanceof ProductDetailFragment);
        ProductDetailFragment detail = (ProductDetailFragment) sale.currentFragment;
        assertEquals("Cream cake", ((TextView) detail.getView().findViewById(R.id.name_tv)).getText().toString());

        ((TextView) detail.getView().findViewById(R.id.price_et)).setText("18.00");
        detail.getView().findViewById(R.id.add_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        // The detail hands the priced line on with ProductPopup.add(product, false): straight into the sale, not
        // through the chain's price step again. Its amount is the typed price (a 90% manual discount on 20.00).
        assertEquals(1, lines.size());
        assertEquals(70002L, lines.get(0).getSdkProduct().getUid());
        assertEquals(0, new BigDecimal("1").compareTo(lines.get(0).getQty()));
        assertEquals(0, new BigDecimal("18.00").compareTo(lines.get(0).getAmount()));
    }
}
