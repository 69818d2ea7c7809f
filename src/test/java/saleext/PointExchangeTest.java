package saleext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.config.AppConfig;
import app.config.RamStatic;
import app.db.CustomPayMethodDao;
import app.db.ProductDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import sale.SaleGridTest;

/**
 * Point exchange (AppConfig.pointExchangeEnabled, read from the store at sign-in). A product that may be
 * exchanged for points, tapped in the sale of a chosen member, stops in the sale chain for its detail, where points
 * or money is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PointExchangeTest {

    @Test
    public void aPointProductOfAMembersSaleStopsForItsDetail() throws Exception {
        Till.setUp();
        Till.settings().putBoolean("pointExchangeEnabled", true).commit();
        // A pet shop, as the member tests: the member's profile fails on its pets answer in other shops.
        AppConfig.industryType = 5;
        CustomPayMethodDao.getInstance().save(Till.method(4L, 2, "Member balance"));
        SdkProduct mug = Till.product(71501L, "Gift mug", "P71501", "5.00");
        mug.setIsPoint(1);
        ProductDao.getInstance().saveProduct(mug);
        MainActivity main = Till.payScreenOfOneSale();
        Till.chooseMember(main, "13800000001");
        while (Till.fragment(main, PayFragment.class) != null) {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        SaleGridTest.tapProduct(main, "Gift mug");

        assertTrue(main.currentFragment instanceof ProductDetailFragment);
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
    }
}
