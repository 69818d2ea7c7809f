package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ai.image.AiImageUtils;
import app.db.DataBaseHelper;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import testing.Backend;

/**
 * The AI licence check stays in force. In the scale (fresh/flowers) mode the detector asks VipService for the
 * fresh-AI service (2002); the device holds no service dates and the backend answers "not open", so the check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AiActivationTest {

    @Rule
    public final AiBench bench = new AiBench();

    @Test
    public void theScaleDetectorIsRefusedWithoutTheFreshAiService() throws Exception {
        AiActivity ai = AiBench.openAi(AiImageUtils.modeFlowersV1, "croissants.png");
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("pos/v1/user/queryVipUser")
                && r.body.contains("2002")) && ShadowToast.getTextOfLatestToast() != null);
        AiBench.idle(2000); // the camera would have started and a detection been asked for

        assertEquals(ai.getString(R.string.service_not_open, "生鲜AI半自助"), ShadowToast.getTextOfLatestToast());
        java.util.List<?> services = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"2002"});
        assertTrue(services == null || services.isEmpty());
        assertTrue(ai.getAiProducts().isEmpty());
    }
}
