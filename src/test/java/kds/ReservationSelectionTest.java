package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.db.KitchenOrderDao;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.adapter.ReservationOrderAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

/**
 * Cake reservations in list mode: an order picked for a batch stays picked when the list is reloaded (a keyword typed
 * after the pick), as the screen finds it again by KitchenOrderMo's equals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationSelectionTest {

    @Test
    public void aPickedOrderStaysPickedWhenTheListIsReloaded() {
        MainProcessActivity screen = Kds.openReservations("808");
        Kds.waitAdvancing(() -> KitchenOrderDao.getInstance().getByOperatingStatus(1).size() == 1);   // the status sync
        Kds.tap(screen.findViewById(R.id.list_mode_tv));
        Kds.tap(screen.findViewById(R.id.status_received_tv));
        RecyclerView list = screen.findViewById(R.id.list_order_rv);
        ReservationOrderAdapter adapter = (ReservationOrderAdapter) list.getAdapter();
        Kds.clickRow(list, 0);
        KitchenOrderMo picked = adapter.getDatas().get(0);
        assertTrue(Kds.row(list, 0).isActivated());

        ((EditText) screen.findViewById(R.id.key_word_et)).setText("cake");
        Kds.waitAdvancing(() -> adapter.getDatas().size() == 1 && adapter.getDatas().get(0) != picked);   // reloaded 1000 ms later
        assertTrue(Kds.row(list, 0).isActivated());
    }

    /** A card shown again for an order without products keeps none of the rows of the order it showed before. */
    @Test
    public void aCardReboundToAnOrderWithoutProductsShowsNoProductRows() {
        MainProcessActivity screen = Kds.openReservations("809");
        Kds.waitAdvancing(() -> KitchenOrderDao.getInstance().getByOperatingStatus(1).size() == 1);   // the status sync
        Kds.tap(screen.findViewById(R.id.status_received_tv));
        RecyclerView cards = screen.findViewById(R.id.card_order_rv);
        ReservationOrderAdapter adapter = (ReservationOrderAdapter) cards.getAdapter();
        ViewGroup products = Kds.row(cards, 0).findViewById(R.id.product_ll);
        assertTrue(products.getChildCount() > 0);

        KitchenOrderMo order = adapter.getDatas().get(0);
        order.setProductItems(new ArrayList<>());
        adapter.onBindViewHolder((ViewHolder) cards.findViewHolderForAdapterPosition(0), 0);
        assertEquals(0, products.getChildCount());
    }
}
