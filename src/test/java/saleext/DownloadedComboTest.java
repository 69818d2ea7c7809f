package saleext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.config.RamStatic;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;
import testing.Screens;

/**
 * A new user's till (only the till switch set) shows the combo that the catalogue download brought
 * (its promotion rule, group and entry) in the combo category, its product in the downloaded unit, and sells it: picked
 * on its page, it is a combo row of the sale, paid at its combo price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class DownloadedComboTest {

    @Test
    public void theDownloadedComboIsPickedIntoTheSaleAndPaidAtItsComboPrice() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        // The stand-in's "Morning set" (5.00): its butter croissant picked, then added.
        ComboChoiceTest.addCombo(main, "Morning set", "Butter croissant");
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(97201L, RamStatic.PosSession.sellingData.products.get(0).getGroupUid());
        SaleGridTest.find(main.getWindow().getDecorView(), R.id.sale_ls, "Morning set");
        // The croissant is counted in the downloaded piece unit.
        assertEquals("pcs", RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getBaseUnitName());

        // Paid in cash, the combo counts at its combo price: the ticket stored and uploaded at 5.00.
        int before = Backend.get().requests().size();
        Till.openPayScreen(main);
        Till.payInCash(main, "5");

        assertEquals(0, new BigDecimal("5").compareTo(Till.onlyTicket().getSdkTicket().getTotalAmount()));
        String upload = Till.sentRequest("ticket/addTickets", before);
        assertTrue(upload, upload.contains("\"totalAmount\":5.0,") && upload.contains("\"productUid\":96003"));
    }
}
