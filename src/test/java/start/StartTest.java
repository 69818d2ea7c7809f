package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The program's start: the launcher signs in against the backend stand-in and opens the production home, which shows
 * the entries that the backend's answers allow; on a till, the sale screen with the catalogue downloaded. Prints the
 * texts of the screen reached and writes its picture to target/start/menu.png (sale.png on a till).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void signInOpensTheProductionHomeWithTheEntriesTheBackendAllows() throws IOException {
        BackendStub backend = Backend.get();
        MenuActivity menu = Screens.menu();
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("account/SignIn/") && r.body.contains("\"account\":\"demo\"")));
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("vipUser/getVipUserInfo"))
                && menu.findViewById(R.id.menu_reservation_ll).getVisibility() == View.VISIBLE);
        // The paid-service lookup answers "not open": the process, rough and AI-plan entries stay hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_rough_ll).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_ai_plan_ll).getVisibility());
        assertEquals(menu.getString(R.string.kitchen_type_name_back),
                ((TextView) menu.findViewById(R.id.kitchen_type_name_tv)).getText().toString());

        show(menu, "target/start/menu.png");
    }

    /**
     * On a till (posMode set before the sign-in) the sign-in opens the sale screen, whose grid shows the products
     * downloaded from the backend stand-in. Prints its texts and writes its picture to target/start/sale.png.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void signInOnATillOpensTheSaleScreenWithTheDownloadedProducts() throws IOException {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            collectTexts(sale.getWindow().getDecorView(), texts);
            return texts.contains("Sourdough loaf") && texts.contains("Celebration cake");
        });
        assertEquals(4, ((RecyclerView) sale.findViewById(R.id.product_rv)).getAdapter().getItemCount());
        show(sale, "target/start/sale.png");
    }

    /** Prints the texts shown on the activity's screen and writes its picture to the file. */
    private static void show(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + "\n  " + String.join("\n  ", texts));
        File png = new File(file);
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void anEmptyAccountKeepsTheSignInScreenWithItsMessage() {
        WelcomeActivity welcome = Screens.signIn("", "secret");
        assertEquals(welcome.getString(R.string.account_required),
                ((TextView) welcome.findViewById(R.id.message_tv)).getText().toString());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
