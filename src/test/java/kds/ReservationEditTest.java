package kds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.KitchenOrderDao;
import app.kds.KitchenOrderProcessor;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;

/**
 * Cake reservations: a stored order that the poll brings again with another quantity (the order handler's message
 * 1007, "items whose quantity changed have the new quantity written back") keeps the new quantity in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationEditTest {

    @Test
    public void aPolledOrderWithAChangedQuantityIsStoredWithIt() {
        MainProcessActivity screen = Kds.openReservations("806");
        // Order 3001 of the poll's answer, its cake now ordered twice.
        String edited = "{\"uid\": 3001, \"markNo\": 0, \"orderState\": 0, \"appointmentUid\": 4001, \"account\": \"demo\","
                + " \"numberName\": \"Y3001\", \"orderType\": \"reservation\", \"datetime\": \"2026-12-16 08:30:00\","
                + " \"reservationTime\": \"2026-12-17 15:00:00\", \"storeName\": \"North store\", \"remarks\": \"write Happy Birthday\","
                + " \"productItems\": [{\"uid\": 30011, \"productUid\": 8101, \"name\": \"Strawberry cake 8in\", \"qty\": 2}]}";
        new KitchenOrderProcessor(screen).processOrder(edited, 2, null);
        Kds.waitAdvancing(() -> order3001().getIsEditReservationOrder() == 1);
        assertEquals("2", order3001().getProductItems().get(0).getQty().stripTrailingZeros().toPlainString());
    }

    private static KitchenOrderMo order3001() {
        return KitchenOrderDao.getInstance().query("uid=?", new String[]{"3001"}).get(0);
    }
}
