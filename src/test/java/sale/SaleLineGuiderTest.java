package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.GuiderDao;
import app.db.ProductAttributeDao;
import app.db.ProductAttributeMappingDao;
import app.db.ProductDao;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductAttributeMapping;
import stubs.scanner.BarcodeScanner;
import testing.Screens;

/**
 * Issue 7 job 2: on the product detail that the sale chain opens, the cashier picks the line's sales guide from the
 * shop's guiders; the line goes into the sale with that guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLineGuiderTest {

    @Test
    public void theGuiderPickedOnTheDetailGoesWithTheLine() {
        DeviceUtil.setEnabled("posMode", true);
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("barcodeFormatIndex", 2).commit();
        // The catalogue as the device keeps it: a cake sold at the price of the day, and the shop's sales guides.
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
        SdkGuider anna = new SdkGuider(90001L);
        anna.setName("Anna");
        anna.setJobNumber("07");
        GuiderDao.getInstance().save(anna);
        SdkGuider ben = new SdkGuider(90002L);
        ben.setName("Ben");
        ben.setJobNumber("08");
        GuiderDao.getInstance().save(ben);

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2123456010008");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof ProductDetailFragment);
        ProductDetailFragment detail = (ProductDetailFragment) sale.currentFragment;

        // The guide row opens the shop's guiders; the cashier ticks the second and confirms.
        detail.getView().findViewById(R.id.guider_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof PopupGuiderSelector);
        ListView guiders = findList(sale.currentFragment.getView());
        assertEquals(2, guiders.getAdapter().getCount());
        assertEquals("08 Ben", guiders.getAdapter().getItem(1));
        shadowOf(guiders).performItemClick(1);
        sale.currentFragment.getView().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ben", ((TextView) detail.getView().findViewById(R.id.guider_tv)).getText().toString());

        ((TextView) detail.getView().findViewById(R.id.price_et)).setText("20.00");
        detail.getView().findViewById(R.id.add_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(1, lines.size());
        assertEquals(1, lines.get(0).getSdkGuiders().size());
        assertEquals(90002L, lines.get(0).getSdkGuiders().get(0).getUid());
        assertEquals("Ben", lines.get(0).getSdkGuiders().get(0).getName());
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
