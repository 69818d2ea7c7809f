package saleext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.CategoryDao;
import app.db.CategoryOptionTable;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import app.db.PromotionComboSearcher;
import cn.leapad.valririo.sync.entity.SyncPromotionOptionPackage;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.combo.ComboSelectFragmentNew2;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkPromotionCombo;
import pay.Till;
import sale.SaleGridTest;
import testing.Screens;

/**
 * Combo choice on the grid. The catalogue's combo category (uid -998) lists the combos on sale; a
 * combo tapped opens its combo page with its entries; a combo with no entries stays closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ComboChoiceTest {

    private static void sql(String sql, Object... args) {
        DatabaseHelper.getDatabase().execSQL(sql, args);
    }

    /** A till whose catalogue has the combo category with the combos "Breakfast set" (a milk bun to pick) and "Empty set". */
    public static void comboTill() {
        Till.setUp();
        SdkCategory combos = new SdkCategory(-998L);
        combos.setName("Combos");
        combos.setEnable(1);
        CategoryDao.getInstance().save(combos);
        SdkCategoryOption option = new SdkCategoryOption();
        option.setSdkCategory(combos);
        option.setCategoryOrder(1);
        CategoryOptionTable.getInstance().saveOption(option);
        // The combo rule, on sale over a long span, with two combos: one of coffee and a bun, one with no entries.
        sql("INSERT INTO promotionrule (uid, type, enable, name, startDatetime, endDatetime) VALUES (?, ?, ?, ?, ?, ?)",
                90101L, "promotioncombo", 1, "Combos", "2000-01-01 00:00:00", "2999-12-31 23:59:59");
        sql("INSERT INTO promotioncombogroup (uid, promotionRuleUid, comboName, comboPrice, showInCategory) VALUES (?, ?, ?, ?, ?)",
                91101L, 90101L, "Breakfast set", "9.90", 1);
        sql("INSERT INTO promotioncombogroup (uid, promotionRuleUid, comboName, comboPrice, showInCategory) VALUES (?, ?, ?, ?, ?)",
                91102L, 90101L, "Empty set", "5.00", 1);
        SdkProduct bun = Till.product(71701L, "Milk bun", "P71701", "4.00");
        ProductDao.getInstance().saveProduct(bun);
        SyncPromotionOptionPackage pack = new SyncPromotionOptionPackage();
        pack.setUid(92101L);
        pack.setPackageName("Bread");
        pack.setOptionQuantity(BigDecimal.ONE);
        SdkPromotionCombo entry = new SdkPromotionCombo();
        entry.setUid(93101L);
        entry.setPromotionComboGroupUid(91101L);
        entry.setPromotionOptionPackageUid(92101L);
        entry.setSdkProduct(bun);
        entry.setSyncPromotionOptionPackage(pack);
        entry.setSdkPromotionComboGroup(app.db.PromotionComboManager.getInstance().getByUid(91101L));
        entry.setSdkPromotionRule(new cn.valririo.www.vo.SdkPromotionRule(90101L));
        PromotionComboSearcher.getInstance().save(entry);
    }

    /** Taps the combo in the grid's combo category, picks the product on its combo page and adds the combo to the sale. */
    public static void addCombo(MainActivity main, String combo, String product) throws InterruptedException {
        SaleGridTest.tapCategory(main, "Combos");
        SaleGridTest.tapProduct(main, combo);
        View page = main.currentFragment.getView();
        SaleGridTest.find(page, R.id.option_combo_elv, product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.add_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aComboTappedInTheComboCategoryOpensItsComboPage() throws Exception {
        comboTill();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SaleGridTest.tapCategory(main, "Combos");

        // The combo with no entries: nothing opens.
        SaleGridTest.tapProduct(main, "Empty set");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.combo_product_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(!(main.currentFragment instanceof ComboSelectFragmentNew2));

        SaleGridTest.tapProduct(main, "Breakfast set");

        assertTrue(main.currentFragment instanceof ComboSelectFragmentNew2);
        assertEquals("Breakfast set", ((TextView) main.currentFragment.getView().findViewById(R.id.name_tv)).getText().toString());
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
    }
}
