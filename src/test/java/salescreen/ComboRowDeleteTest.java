package salescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import sale.SaleGridTest;
import saleext.ComboChoiceTest;
import testing.Screens;

/**
 * A combo picked from the grid is one row of the sale list (its lines carry the combo's group uid); the row's delete
 * button, once a manager grants it, takes the whole combo off the sale (SellingManager.deleteGroup).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ComboRowDeleteTest {

    @Test
    public void aComboRowIsTakenOffTheSaleWholeByItsDeleteButton() throws Exception {
        ComboChoiceTest.comboTill();
        Members.manager(1533391464052506157L);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View root = main.getWindow().getDecorView();
        // The combo page: the milk bun picked for its bread, then added.
        ComboChoiceTest.addCombo(main, "Breakfast set", "Milk bun");
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(91101L, RamStatic.PosSession.sellingData.products.get(0).getGroupUid());

        SaleGridTest.deleteLine(main, "Breakfast set");

        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
        assertTrue(RamStatic.PosSession.groupProducts.isEmpty());
        assertEquals(0, ((ListView) root.findViewById(R.id.sale_ls)).getAdapter().getCount());
    }
}
