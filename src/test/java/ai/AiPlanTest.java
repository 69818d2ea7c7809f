package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.AiPlanActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import testing.Backend;
import testing.Screens;

/** The AI plan page opens the backend's H5 page in the WebView, signed in with an OAuth token. */
@RunWith(RobolectricTestRunner.class)
public class AiPlanTest {

    @Test
    public void thePlanPageLoadsTheH5PageThroughTheTokenSignOn() throws Exception {
        MenuActivity menu = Screens.menu();
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("vipUser/getVipUserInfo"))
                && menu.findViewById(R.id.menu_reservation_ll).getVisibility() == View.VISIBLE);
        // The entry is behind the paid-service check (getVipUserInfo answers "not open", so menu_ai_plan_ll stays
        // hidden): the test starts from behind it, opening the page with the Intent the entry's click sends.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_ai_plan_ll).getVisibility());
        AiPlanActivity plan = Robolectric.buildActivity(AiPlanActivity.class, new Intent(menu, AiPlanActivity.class)).setup().get();

        android.webkit.WebView web = ((com.tencent.smtt.sdk.WebView) plan.findViewById(R.id.webview)).getSystemWebView();
        Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("cloud-erp/oauth/token")
                && r.body.contains("\"account\":\"demo\"")));
        String page = URLEncoder.encode("https://kds.example/app/cake_kds/#/production/ai-plan", "UTF-8");
        assertEquals(Backend.get().getUrl() + "/cloud-erp/oauth/sso?token=stub-oauth-token&redirect=" + page,
                shadowOf(web).getLastLoadedUrl());
    }
}
