/*
 * Checks the hand-pick path. After a detection that finds nothing, the add button opens the sell
 * fragment and a search narrows the synced products. Picking one closes the fragment and adds it
 * to the recognised list with a quantity of one.
 */
package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ai.image.AiImageUtils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.BakeryKitchenSellFragment;

/** The camera shows nothing the model knows, so the user picks the product by hand on the sell page. */
@RunWith(RobolectricTestRunner.class)
public class ManualPickTest {

    @Rule
    public final AiBench bench = new AiBench();

    @Test
    public void aProductPickedByHandJoinsTheRecognisedListWithOnePiece() throws Exception {
        AiActivity ai = AiBench.openAi(AiImageUtils.modeBakeV4, "empty-tray.png");
        AiBench.detect(ai); // the tray shows nothing the model knows
        RecyclerView recognised = ai.findViewById(R.id.productRv);
        // An empty frame may leave the list with no adapter at all, so both cases count as nothing
        // recognised.
        assertTrue(recognised.getAdapter() == null || recognised.getAdapter().getItemCount() == 0);

        ai.findViewById(R.id.addBtn).performClick();
        AiBench.idle(50);
        Fragment sell = ai.getSupportFragmentManager().findFragmentByTag(BakeryKitchenSellFragment.class.getName());
        ((EditText) sell.requireView().findViewById(R.id.search_et)).setText("chocolat");
        AiBench.idle(50);
        RecyclerView found = sell.requireView().findViewById(R.id.product_rv);
        // Of the two synced products only Pain au chocolat contains "chocolat", so exactly one
        // result is expected once the search has run.
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        AiBench.idle(50);

        assertFalse(ai.isFinishing());
        // Looking the fragment up by class name again returns null, which shows the pick removed
        // it.
        assertNull(ai.getSupportFragmentManager().findFragmentByTag(BakeryKitchenSellFragment.class.getName()));
        assertEquals(1, recognised.getAdapter().getItemCount());
        assertTrue(AiBench.texts(recognised).containsAll(Arrays.asList("Pain au chocolat", "1")));
    }
}
