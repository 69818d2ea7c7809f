package kds;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;

/**
 * Cake reservations: the pickup-store filter lists the pickup stores of the stored orders (kept in their pickupStoreName
 * column) and narrows the list to one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupStoreFilterTest {

    @Test
    public void thePickupStoreFilterListsTheStoredOrdersPickupStores() {
        MainProcessActivity screen = Kds.openReservations("807");
        Kds.tap(screen.findViewById(R.id.get_store_tv));
        assertEquals("[" + screen.getString(R.string.all_str2) + ", North store, South store]", Kds.popupRows().toString());
        Kds.pickInPopup(2);
        assertEquals(screen.getString(R.string.get_store_pre, "South store"), Kds.text(screen, R.id.get_store_tv));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.card_order_rv)).getAdapter().getItemCount());
    }
}
