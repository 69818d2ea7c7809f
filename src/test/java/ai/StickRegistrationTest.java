package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import ai.image.AiImageUtils;
import app.db.AiImageDao;
import app.rods.CalculateRodsManager;
import callback.CommonApiListener;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.BakeryKitchenSellFragment;
import testing.Backend;

/**
 * On the compute stick, a recognised product that the user replaces by hand on the AI screen is registered on
 * the stick as the product picked, the picture the stick answers with is kept in the model pictures, and the picture is
 * sent to the store's learning list.
 */
@RunWith(RobolectricTestRunner.class)
public class StickRegistrationTest {

    private static final String CROISSANT_PICTURE = "6901001&abcdefghijklmnopqrstuvwxyz01-1.jpg";

    @Rule
    public final AiBench bench = new AiBench();

    @Test
    public void aCroissantReplacedByPainAuChocolatIsRegisteredOnTheStickAsPainAuChocolat() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeCalculateRods, "croissants.png");
        File learned = new File(AiImageUtils.sdcardRootPath, CROISSANT_PICTURE); // the stick has learned one croissant picture
        Files.copy(new File("stubs/ai-data/croissants.png").toPath(), learned.toPath());
        // The callback's success needs no action, and error rethrows the message as an assertion
        // error.
        AiImageUtils.compressAndRegisterImages(Collections.singletonList(learned.getPath()), new CommonApiListener() {
            @Override
            public void success() {
            }

            @Override
            public void error(String msg) {
                throw new AssertionError(msg);
            }
        });

        AiActivity ai = AiBench.openAi(menu);
        AiBench.detect(ai);
        RecyclerView recognised = ai.findViewById(R.id.productRv);
        // containsAll only checks that both texts appear somewhere in the list, not that they sit
        // in the same row.
        assertTrue(AiBench.texts(recognised).containsAll(java.util.Arrays.asList("Croissant", "2")));

        // Position 0 is the first recognised row; its replace icon opens the sell fragment that is
        // then found by its class-name tag.
        recognised.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.replace_iv).performClick();
        AiBench.idle(50);
        Fragment sell = ai.getSupportFragmentManager().findFragmentByTag(BakeryKitchenSellFragment.class.getName());
        ((EditText) sell.requireView().findViewById(R.id.search_et)).setText("chocolat");
        AiBench.idle(50);
        ((RecyclerView) sell.requireView().findViewById(R.id.product_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AiBench.idle(50);

        String moved = "6901002" + CROISSANT_PICTURE.substring(7);
        // The stick registration, the file and the upload are checked only once the picture row
        // with the new id exists.
        Backend.waitFor(() -> !AiImageDao.getInstance().queryImages("imageId=?", new String[]{moved}, null).isEmpty());
        assertEquals(moved, CalculateRodsManager.getInstance().registeredPicture("6901002"));
        // No picture may remain under the old barcode, so the registration was moved rather than
        // copied.
        assertNull(CalculateRodsManager.getInstance().registeredPicture("6901001"));
        assertTrue(new File(AiImageUtils.modelPicturePath, moved).isFile());
        // The upload is matched by path suffix and by substrings of the JSON body, so the other
        // fields and the key order do not matter.
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("pos/v1/Product/AiImageUpload")
                && r.body.contains("\"barcode\":\"6901002\"") && r.body.contains("\"operateType\":\"2\"")));
    }
}
