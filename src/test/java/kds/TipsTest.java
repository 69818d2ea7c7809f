package kds;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;

/**
 * Operation tips, filter popup and the tone on the reservation screen: an order its sender withdraws is announced in a
 * tip (with a tone) and moves to the deleted orders; the order-store filter lists the stores and narrows the list.
 * (The keyword popup is the warehouse and template picker of PickingTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void aWithdrawnOrderIsAnnouncedAndTheStoreFilterNarrowsTheList() {
        // The device has a notification sound; the tone is a media player made for it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                "content://media/internal/audio/media/7");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MainProcessActivity screen = Kds.openReservations("803");
        Kds.waitAdvancing(() -> Kds.shown(DialogOperateTip.class) != null);   // the withdrawal comes 50 ms after the poll
        DialogOperateTip tip = Kds.shown(DialogOperateTip.class);
        assertEquals(screen.getString(R.string.reservation_invalidated_confirm, "South store"), Kds.text(tip, R.id.info_tv));
        assertEquals(1, players.size());   // the withdrawal's tone (RingtonePlayer) on the notification sound
        Kds.tap(tip.findViewById(R.id.commit_btn));
        // the counts are redone 1000 ms after the last change of the orders (new orders come 50 ms after the withdrawal)
        String deleted = screen.getString(R.string.reservation_status_del, 1);
        Kds.waitAdvancing(() -> deleted.equals(Kds.text(screen, R.id.status_del_tv)));

        Kds.tap(screen.findViewById(R.id.order_store_tv));
        assertEquals("[" + screen.getString(R.string.all_str2) + ", North store, South store]", Kds.popupRows().toString());
        Kds.pickInPopup(1);
        assertEquals(screen.getString(R.string.order_store_pre, "North store"), Kds.text(screen, R.id.order_store_tv));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.card_order_rv)).getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.reservation_status_all, 2), Kds.text(screen, R.id.status_all_tv));
    }
}
